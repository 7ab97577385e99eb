/*
 * Mutable point in image pixels, tagged with the detail level its coordinates belong to.
 */
package com.zenvora.map.point;

/**
 * A point on the map image, in pixels of the image at detail level level.
 */
public class MapPoint {
	public int level;
	public int x;
	public int y;

	public MapPoint() {
	}

	public MapPoint(int level) {
		this.level = level;
	}

	public MapPoint(int level, int x, int y) {
		this.level = level;
		this.x = x;
		this.y = y;
	}

	/**
	 * Overwrites this instance in place, so a caller can reuse one object.
	 */
	public void copy(MapPoint other) {
		level = other.level;
		x = other.x;
		y = other.y;
	}

	/**
	 * Equal only when level and both coordinates match. A null argument gives false.
	 */
	public boolean valueEqual(MapPoint other) {
		return other != null && level == other.level && x == other.x && y == other.y;
	}
}
