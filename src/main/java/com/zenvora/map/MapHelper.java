/*
 * Both methods write the view's DisplayState in place, then run the view's scrollWithReview with
 * no extra movement and request a redraw. A missing image leaves everything as it was.
 */
package com.zenvora.map;

/**
 * Fits a map view's image to the screen: to the screen's width, and scrolled to its bottom edge.
 */
public class MapHelper {

	/** scales the image so that its width equals screenWidth, and picks the level for that scale */
	public static void setMapViewFitWidth(MapView mapView, int screenWidth) {
		IMapImage image = mapView.getMapImage();
		// A zero origin width would divide by zero below, so the state is left untouched.
		if (image == null || image.getOriginWidth() <= 0) {
			return;
		}
		DisplayState state = mapView.getDisplayState();
		// Example: an origin width of 2000 and a screenWidth of 1080 give a scale of 0.54.
		state.scale = (float) screenWidth / image.getOriginWidth();
		image.setLevel(image.calcuLevel(state.scale, mapView), mapView);
		mapView.scrollWithReview(0, 0);
		mapView.invalidate();
	}

	/** scrolls the image so that its bottom edge is at the bottom of the display */
	public static void setMapViewDisplayBottom(MapView mapView) {
		IMapImage image = mapView.getMapImage();
		if (image == null) {
			return;
		}
		DisplayState state = mapView.getDisplayState();
		// getHeight is the height at the current scale. Example: an image 3000 pixels high on a
		// display 1920 high gives starty 1080.
		state.starty = image.getHeight(mapView) - mapView.getDisplayHeight();
		mapView.scrollWithReview(0, 0);
		mapView.invalidate();
	}
}
