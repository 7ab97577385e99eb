/*
 * Custom Android view that draws a map image that can be scrolled and zoomed, with overlays
 * painted on top of it. Every touch event goes to a pinch detector, and it reaches a gesture
 * detector only while no pinch is in progress. Scrolls move the offset in the shared DisplayState,
 * pinches change its scale around a focus point, and taps become map and geographic points handed
 * to every overlay. fromPixel and toPixel convert between screen pixels and map points using the
 * padding, the scroll offset and the scale, and both need a map image to be set. When a pinch
 * ends, the image is asked for the level that suits the final scale.
 */
package com.zenvora.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zenvora.map.point.GeoPoint;
import com.zenvora.map.point.MapPoint;
import com.zenvora.map.point.Projection;
import com.velsalin.tour.utils.GetSystem;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View implements IMapView {

    /**
     * Holds the scroll offset (startx, starty) in scaled image pixels, the scale and the pinch
     * focus; the methods below change it in place rather than replacing it.
     */
    protected DisplayState mDisplayState = new DisplayState();
    protected Projection mProjection;
    protected IMapImage mMapImage;

    /**
     * Drawn and tapped in list order, so an overlay added later paints over earlier ones.
     */
    protected List<IOverlay> mOverlays = new ArrayList<IOverlay>();

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    GestureDetector mGestureDetector;
    ScaleGestureDetector mScaleDetector;

    /**
     * Called by each constructor, so both detectors exist before any touch event arrives.
     */
    void init(Context context) {
        mGestureDetector = new GestureDetector(context, gestureListener);
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        IMapImage image = getMapImage();
        if (image != null) {
            image.drawImage(canvas, this);
        }

        List<IOverlay> overlays = mOverlays;
        if (overlays != null && overlays.size() > 0) {
            int N = overlays.size();
            for (int i = 0; i < N; i++) {
                IOverlay overlay = overlays.get(i);
                overlay.draw(canvas, this);
            }
        }
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Milliseconds compared against last_scroll_time in onScroll before a scroll is applied.
        private static final long scroll_call_interval = 20;
        private long last_scroll_time = -1;

        // Returning true for the down event keeps the detector reporting the scroll and tap events
        // that follow in the same gesture.
        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        // The distances are the change since the previous scroll event and are positive when the
        // finger moves left or up, so adding them to the offset makes the content follow the
        // finger.
        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
                                float distanceX, float distanceY) {

            long cur = System.currentTimeMillis();
            if (cur - last_scroll_time > scroll_call_interval) {
                boolean changed = scrollWithReview(distanceX, distanceY);
                if (changed) {
                    invalidate();
                }
            }

            return false;
        }

        // Consumed with no movement, so a fling produces no momentum scrolling.
        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1,
                               float arg2, float arg3) {
            return true;
        }

        // Each overlay gets the same screen point, map point and geographic point; the geographic
        // point is null when no projection is set. Returns true only when there are overlays and a
        // map image.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            List<IOverlay> overlays = mOverlays;
            if (overlays != null && overlays.size() > 0) {
                int x = (int) arg0.getX();
                int y = (int) arg0.getY();
                Point screen_point = new Point(x, y);
                MapPoint mp = fromPixel(screen_point);
                if (mp != null) {
                    GeoPoint gp;
                    if (getProjection() == null) {
                        gp = null;
                    } else {
                        gp = getProjection().fromPixels(mp);
                    }
                    int N = overlays.size();
                    for (int i = 0; i < N; i++) {
                        IOverlay overlay = overlays.get(i);
                        overlay.onTap(gp, mp, screen_point, MapView.this);
                    }

                    return true;
                }
            }

            return false;
        }

    };

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

        private static final long scale_call_interval = 20;

        private long last_scale_time = -1;

        // getScaleFactor is relative to the previous scale event, so updateScale multiplies it
        // into the accumulated scale rather than assigning it.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            long cur = System.currentTimeMillis();
            if (cur - last_scale_time > scale_call_interval) {
                boolean changed = updateScale(detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                if (changed) {
                    invalidate();
                }
            }

            return true;
        }

        // Records the starting focus so that the first updateScale of the pinch anchors on where
        // the fingers first met.
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            DisplayState state = getDisplayState();
            state.scale_focus_x = detector.getFocusX();
            state.scale_focus_y = detector.getFocusY();
            return true;
        }

        // Only the level is switched here; the scale reached during the pinch is passed to the
        // image to choose it.
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            IMapImage image = getMapImage();
            if (image != null) {
                float scale = getDisplayState().scale;
                int level = image.calcuLevel(scale, MapView.this);
                image.setLevel(level, MapView.this);
                invalidate();
            }
        }

    };

    /**
     * Moves the offset by the given distances and then clamps it, returning whether the truncated
     * offset changed. Passing zeros just re-clamps, as updateScale does after a zoom.
     */
    public boolean scrollWithReview(float distanceX, float distanceY) {
        IMapImage image = getMapImage();
        DisplayState state = getDisplayState();

        boolean changed = false;

        if (image != null) {
            int oldx = (int) state.startx;
            int oldy = (int) state.starty;

            state.startx += distanceX;
            state.starty += distanceY;

            // check scroll range
            int img_width = image.getWidth(this);
            int img_height = image.getHeight(this);
            int dis_width = getDisplayWidth();
            int dis_height = getDisplayHeight();

            int minx, maxx, miny, maxy;
            // An image narrower than the view is centred with a fixed negative offset: image 800
            // and view 1000 give minx = maxx = -100. A wider image of 1500 may scroll from 0 to
            // 500.
            if (img_width <= dis_width) {
                minx = (img_width - dis_width) / 2;
                maxx = minx;
            } else {
                minx = 0;
                maxx = img_width - dis_width;
            }

            if (img_height <= dis_height) {
                miny = (img_height - dis_height) / 2;
                maxy = miny;
            } else {
                miny = 0;
                maxy = img_height - dis_height;
            }

            if (state.startx > maxx) {
                state.startx = maxx;
            }
            if (state.starty > maxy) {
                state.starty = maxy;
            }
            if (state.startx < minx) {
                state.startx = minx;
            }
            if (state.starty < miny) {
                state.starty = miny;
            }

            // Compares the clamped float offset with the truncated old value, so a sub-pixel move
            // can still report a change.
            changed = (state.startx != oldx || state.starty != oldy);
        }

        return changed;
    }

    /**
     * Multiplies the scale by the factor, clamps it to 0.1 through 10, and shifts the offset so
     * that the map point under the old focus stays under that same screen position.
     */
    public boolean updateScale(float scale, float focusx, float focusy) {
        DisplayState state = getDisplayState();

        float old = state.scale;
        int oldScreenFocusx = (int) state.scale_focus_x;
        int oldScreenFocusy = (int) state.scale_focus_y;
        Point tmp = new Point(oldScreenFocusx, oldScreenFocusy);
        // Taken at the old scale and offset, before either one changes.
        MapPoint oldFocus = fromPixel(tmp);

        state.scale_focus_x = focusx;
        state.scale_focus_y = focusy;
        state.scale *= scale;

        float min_scale = 0.1f;
        float max_scale = 10f;
        if (state.scale < min_scale) {
            state.scale = min_scale;
        } else if (state.scale > max_scale) {
            state.scale = max_scale;
        }

        boolean changed = false;
        // A change under 0.01 reports no change, but the new scale and focus stay stored in the
        // state.
        if (Math.abs(old - state.scale) < 0.01) {
            // don't update
        } else {
            // Example with no padding, offset 0 and scale 1 going to 2: focus (100,100) is map
            // point (100,100), toPixel now gives (200,200), and startx becomes 0 + 200 - 100 =
            // 100, which puts it back at (100,100).
            if (oldFocus != null) {
                Point newP = toPixel(oldFocus);

                if (newP != null) {
                    state.startx = state.startx + newP.x - oldScreenFocusx;
                    state.starty = state.starty + newP.y - oldScreenFocusy;
                }
            }

            scrollWithReview(0, 0);
            changed = true;
        }

        return changed;
    }

    @Override
    public MapPoint fromPixel(Point screenPoint) {
        IMapImage image = getMapImage();
        MapPoint point = null;
        if (image != null) {
            int dis_startx = getStartDisplayX();
            int dis_starty = getStartDisplayY();

            DisplayState state = getDisplayState();
            point = new MapPoint(image.getLevel());
            int startx = (int) state.startx;
            int starty = (int) state.starty;
            float scale = state.scale;

            int x = screenPoint.x - dis_startx + startx;
            int y = screenPoint.y - dis_starty + starty;

            point.x = (int) (x / scale);
            point.y = (int) (y / scale);

        }

        return point;
    }

    @Override
    public Point toPixel(MapPoint mapPoint) {
        IMapImage image = getMapImage();

        if (image != null) {
            int level = image.getLevel();
            if (level == mapPoint.level) {
                int dis_startx = getStartDisplayX();
                int dis_starty = getStartDisplayY();

                DisplayState state = getDisplayState();
                float scale = state.scale;
                int startx = (int) state.startx;
                int starty = (int) state.starty;
                int x = (int) (mapPoint.x * scale);
                int y = (int) (mapPoint.y * scale);
                x -= startx;
                y -= starty;

                x += dis_startx;
                y += dis_starty;

                return new Point(x, y);
            }
        }

        return null;
    }

    @Override
    public boolean pixelVisiable(Point screenPoint) {
        // check the pixel of screenPoint whether needed drawing.
        int x = screenPoint.x;
        int y = screenPoint.y;

        int dis_startx = getStartDisplayX();
        int dis_starty = getStartDisplayY();

        if (x < dis_startx) {
            return false;
        }
        if (y < dis_starty) {
            return false;
        }

        if (x > dis_startx + getDisplayWidth()) {
            return false;
        }
        if (y > dis_starty + getDisplayHeight()) {
            return false;
        }

        return true;
    }

    /**
     * Nothing in this class assigns it, so big always passes a factor of 1.2 and small a factor of
     * 0.8.
     */
    private float fScale = 1.0f;

    /**
     * Zooms about the centre of the device display as reported by GetSystem, not the centre of
     * this view, and is still subject to the 0.1 to 10 clamp.
     */
    public void big() {
        getDisplayState().scale_focus_x = GetSystem.getInstance().getDisplayWidth(getContext()) / 2;
        getDisplayState().scale_focus_y = GetSystem.getInstance().getDisplayHeight(getContext()) / 2;
        updateScale((float) (fScale + 0.2), GetSystem.getInstance().getDisplayWidth(getContext()) / 2,
                GetSystem.getInstance().getDisplayHeight(getContext()) / 2);
        invalidate();
    }

    public void small() {
        getDisplayState().scale_focus_x = GetSystem.getInstance().getDisplayWidth(getContext()) / 2;
        getDisplayState().scale_focus_y = GetSystem.getInstance().getDisplayHeight(getContext()) / 2;
        updateScale((float) (fScale - 0.2), GetSystem.getInstance().getDisplayWidth(getContext()) / 2,
                GetSystem.getInstance().getDisplayHeight(getContext()) / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handler = false;

        handler |= mScaleDetector.onTouchEvent(event);

        boolean gHandler = false;
        if (!mScaleDetector.isInProgress()) {
            gHandler = mGestureDetector.onTouchEvent(event);
        }

        return handler || gHandler;
    }

    /**
     * The map area starts inside the padding, and every coordinate conversion adds or removes this
     * origin.
     */
    @Override
    public int getStartDisplayX() {
        return getPaddingLeft();
    }

    @Override
    public int getStartDisplayY() {
        return getPaddingTop();
    }

    @Override
    public int getDisplayWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public int getDisplayHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public Projection getProjection() {
        return mProjection;
    }

    @Override
    public void setProjection(Projection p) {
        mProjection = p;
    }

    @Override
    public IMapImage getMapImage() {
        return mMapImage;
    }

    @Override
    public void setMapImage(IMapImage image) {
        mMapImage = image;
    }

    @Override
    public DisplayState getDisplayState() {
        return mDisplayState;
    }

    @Override
    public void addOverlay(IOverlay overlay) {
        if (overlay != null) {
            mOverlays.add(overlay);
        }
    }

    @Override
    public void removeOverlay(IOverlay overlay) {
        mOverlays.remove(overlay);
    }

}
