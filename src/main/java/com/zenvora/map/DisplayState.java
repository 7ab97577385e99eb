/*
 * Plain mutable state that a map view and its helpers read and write directly; no method here
 * checks or clamps any value.
 */
package com.zenvora.map;

/**
 * How a map image is shown: its scale, the offset of the display's top-left corner in the scaled
 * image, and the screen point a pinch scales around.
 */
public class DisplayState {
	public float scale = 1.0f;
	public float startx;
	public float starty;
	public float scale_focus_x;
	public float scale_focus_y;
}
