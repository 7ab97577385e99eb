/*
 * Draws a large picture as a scaled thumbnail with full-resolution tile images laid over it, each
 * tile read from a PNG file in a directory whose name gives the tile's origin, size and level.
 * drawImage first stretches the visible part of the thumbnail, then, when the shared BitmapCache
 * is big enough for the tiles the view needs, maps the visible area into picture pixels and draws
 * every cached tile. Tiles missing from the cache have their paths pushed to a LoadCenter; the
 * LoadListener methods background and loaded decode a file through the cache and invalidate the
 * view, so a later draw finds it cached. All instances share one BitmapCache singleton, counted
 * under the class lock and released by onDestroy when the last instance goes.
 */
package com.zenvora.mapimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.zenvora.map.DisplayState;
import com.zenvora.map.IMapImage;
import com.zenvora.map.IMapView;

import java.io.File;

/**
 * split the big big picture to small pictures
 * 
 */
public class SplitMapImage implements IMapImage,LoadCenter.LoadListener<Bitmap>
{

	// split the picture width and height
	protected final int split_width, split_height;

	// whole picture width and height
	protected final int whole_width, whole_height;

	// thumb Bitmap
	protected final Bitmap thumbBitmap;
	/**
	 * Folder holding the tile files whose names getImageFileName builds.
	 */
	protected final File mImageDir;

	// the MapView showing this image
	private IMapView mapView;

	/**
	 * Scratch rectangles that splitAndDrawRects overwrites for every tile; they carry nothing from
	 * one draw to the next.
	 */
	Rect splitSrc = new Rect();
	Rect splitDst = new Rect();
	Rect splitDrawSrc = new Rect();
	Rect splitCoverDst = new Rect();
	/**
	 * srcRect is in unscaled picture pixels and dstRect in view pixels, both set by setSrcDstRect;
	 * srcSingle and dstSingle play the same role for the thumbnail.
	 */
	private Rect srcRect, dstRect;
	private Rect srcSingle, dstSingle;
    protected final LoadCenter<Bitmap> loadCenter;
	/**
	 * Static, so it is shared by all instances; it ends each drawImage true only if that draw went
	 * through the tile path.
	 */
	public static Boolean touchSize = false;
	// number of live images sharing the BitmapCache singleton
	private static int sInstanceCount = 0;
	/**
	 * Keeps a repeated onDestroy from decrementing the shared count twice.
	 */
	private boolean mDestroyed = false;

	/**
	 * MapView register the Map
	 * 
	 * @param mapView
	 *            register MapView
	 * @param imageDir
	 *            split pictures folder
	 * @param thumbFile
	 *            thumb file path
	 * @param split_width
	 *            every picture
	 * @param split_height
	 * @param whole_width
	 *            Big picture width
	 * @param whole_height
	 *            Big picture height
	 */
	public SplitMapImage(Context context,IMapView mapView, File imageDir, String thumbFile, int split_width, int split_height,
			int whole_width, int whole_height)
	{
		this.mapView = mapView;
		this.split_width = split_width;
		this.split_height = split_height;

		this.whole_width = whole_width;
		this.whole_height = whole_height;

		mImageDir = imageDir;
		// thumb Bitmap load
		thumbBitmap = BitmapFactory.decodeFile(thumbFile);

		// Example: with maxMemory of 16 MiB and 256x256 tiles, 16777216 / 3 / 262144 gives 21
		// tiles; 256 MiB gives 341, which the cap below lowers to 36. When maxMemory reports
		// Long.MAX_VALUE the default of 36 stays.
		long max = Runtime.getRuntime().maxMemory();
		int max_size = 36;
		if (max != Long.MAX_VALUE)
		{
			// a third of the memory, divided by the bytes of one split picture
			max_size = (int) (max / 3 / (split_width * split_height * 4));
		}
		if (max_size > 36)
		{
			max_size = 36;
		}
		// createInstance builds the cache only for the first live instance, so the max_size
		// computed by later instances is not used; the counter records how many instances rely on
		// it.
		synchronized (SplitMapImage.class)
		{
			BitmapCache.createInstance(context,max_size);
			sInstanceCount++;
		}


		srcRect = new Rect();
		dstRect = new Rect();
		srcSingle = new Rect();
		dstSingle = new Rect();

        // This image is the listener that the load center reports back to.
        loadCenter = new LoadCenter<Bitmap>(this);
	}

	private int getThumbWidth()
	{
		// Zero when the thumbnail file could not be decoded.
		return thumbBitmap != null ? thumbBitmap.getWidth() : 0;
	}

	private int getThumbHeight()
	{
		return thumbBitmap != null ? thumbBitmap.getHeight() : 0;
	}

	/**
	 * get the android view's scale width , depend on scale
	 */
	@Override
	public int getWidth(IMapView mapView)
	{
		// Example: a 4000-pixel-wide picture at scale 0.5 is 2000 view pixels wide.
		int width = getOriginWidth();
		DisplayState state = mapView.getDisplayState();
		return (int) (width * state.scale);
	}

	@Override
	public int getHeight(IMapView mapView)
	{
		int height = getOriginHeight();
		DisplayState state = mapView.getDisplayState();
		return (int) (height * state.scale);
	}

	@Override
	public int getOriginWidth()
	{
		return whole_width;
	}


	@Override
	public int getOriginHeight()
	{
		return whole_height;
	}

	/**
	 * Only one level exists: the level is always 0 and setLevel changes nothing.
	 */
	@Override
	public int calcuLevel(float scale, IMapView mapView)
	{
		return 0;
	}

	@Override
	public void setLevel(int level, IMapView mapView)
	{
		
	}

	@Override
	public int getLevel()
	{
		return 0;
	}

	/**
	 * create the SplitImageFile String
	 * 
	 * @param startx
	 * @param starty
	 * @param sizex
	 * @param sizey
	 * @return
	 */
	private String getImageFileName(int startx, int starty, int sizex, int sizey)
	{
		// Example: the tile at 512,256 of size 256x256 becomes "512,256,256,256,0.png"; edge tiles
		// carry their clipped size in the name.
		String name = startx + "," + starty + "," + sizex + "," + sizey + "," + getLevel() + ".png";
		File image = new File(mImageDir, name);
		return image.getAbsolutePath();
	}

	private String getImageFileImage(Rect rect)
	{
		return getImageFileName(rect.left, rect.top, rect.width(), rect.height());
	}

	/**
	 * get load bitmap from BitmapCache
	 * 
	 * @param startx
	 * @param starty
	 * @param sizex
	 * @param sizey
	 * @return
	 */
	private Bitmap getImageBitmap(int startx, int starty, int sizex, int sizey)
	{
		String imageFile = getImageFileName(startx, starty, sizex, sizey);
		BitmapCache cache = BitmapCache.getInstance();
		return cache.getCacheBitmap(imageFile);
	}

	private Bitmap getImageBitmap(Rect splitSrc)
	{
		return getImageBitmap(splitSrc.left, splitSrc.top, splitSrc.width(), splitSrc.height());
	}

	/**
	 * state.startx/starty are the scroll offsets into the scaled picture; a value of zero or less
	 * means the picture's edge lies inside the display, shifted right or down by that amount.
	 */
	private void setSrcDstRect(IMapView mapView)
	{
		DisplayState state = mapView.getDisplayState();
		int img_width = getWidth(mapView);
		int img_height = getHeight(mapView);
		int dis_width = mapView.getDisplayWidth();
		int dis_height = mapView.getDisplayHeight();
		int dis_startx = mapView.getStartDisplayX();
		int dis_starty = mapView.getStartDisplayY();
		int startx = (int) state.startx;
		int starty = (int) state.starty;
		float scale = state.scale;

		// source rect and destination rect, for the problem from float to int.
		if (startx <= 0)
		{
			// Example: scale 0.5, startx 100, dis_startx 0, display 800 wide, scaled width 2000
			// gives dstRect.left 0 and srcRect.left 200.
			dstRect.left = dis_startx - startx;
			srcRect.left = 0;
		}
		else
		{
			dstRect.left = dis_startx;
			srcRect.left = (int) (startx / scale);
		}
		// If more scaled picture remains than the display shows, stop at the display edge;
		// otherwise stop at the picture's end. In the example 1900 > 800, so dstRect.right is 800
		// and srcRect.right is 200 + 1600 = 1800.
		if ((img_width - startx) > dis_width)
		{
			dstRect.right = dis_startx + dis_width;
		}
		else
		{
			if (startx <= 0)
			{
				dstRect.right = dstRect.left + img_width;
			}
			else
			{
				dstRect.right = dstRect.left + (img_width - startx);
			}
		}
		int show_width = dstRect.width();
		srcRect.right = srcRect.left + (int) (show_width / scale);

		if (starty <= 0)
		{
			srcRect.top = 0;
			dstRect.top = dis_starty - starty;
		}
		else
		{
			dstRect.top = dis_starty;
			srcRect.top = (int) (starty / scale);
		}
		if ((img_height - starty) > dis_height)
		{
			dstRect.bottom = dis_starty + dis_height;
		}
		else
		{
			if (starty <= 0)
			{
				dstRect.bottom = dstRect.top + img_height;
			}
			else
			{
				dstRect.bottom = dstRect.top + (img_height - starty);
			}
		}
		int show_height = dstRect.height();
		srcRect.bottom = srcRect.top + (int) (show_height / scale);
	}

	/**
	 * Draw the cached split pictures covering the shown area, and submit
	 * loading of the ones not in cache
	 * 
	 * @param canvas
	 */
	private void splitAndDrawRects(Canvas canvas)
	{
		// Tile indices covering the source area; in the example with 256-pixel tiles, columns 0 to
		// 7.
		int startSplitXIndex = srcRect.left / split_width;
		int startSplitYIndex = srcRect.top / split_height;

		int endSplitXIndex = srcRect.right / split_width;
		int endSplitYIndex = srcRect.bottom / split_height;

		BitmapCache cache = BitmapCache.getInstance();
		int max_cache_size = cache.getMaxSize();
		// The count uses the indices before the partial-tile increments below; when it exceeds the
		// cache size nothing is drawn and only the thumbnail shows.
		int need_split_size = (endSplitXIndex - startSplitXIndex + 1) * (endSplitYIndex - startSplitYIndex + 1);
		if (max_cache_size >= need_split_size)
		{

			float widthScale = dstRect.width() / (float) (srcRect.width());
			float heightScale = dstRect.height() / (float) (srcRect.height());

			// A source edge inside a tile needs that tile too; 1800 % 256 is 8, so the exclusive
			// end becomes 8.
			if (srcRect.right % split_width != 0)
			{
				endSplitXIndex++;
			}

			if (srcRect.bottom % split_height != 0)
			{
				endSplitYIndex++;
			}

			int lastDstx, lastDsty;
			// Widens dstRect outward to whole tile borders; with widthScale 0.5 the left becomes 0
			// - 200 * 0.5 = -100 and the right 800 + (2048 - 1800) * 0.5 = 924.
			splitCoverDst.left = (int) (dstRect.left - (srcRect.left - split_width * startSplitXIndex) * widthScale);
			splitCoverDst.right = (int) (dstRect.right + (split_width * endSplitXIndex - srcRect.right) * widthScale);

			splitCoverDst.top = (int) (dstRect.top - (srcRect.top - split_height * startSplitYIndex) * heightScale);
			splitCoverDst.bottom = (int) (dstRect.bottom + (split_height * endSplitYIndex - srcRect.bottom) * heightScale);

			lastDstx = splitCoverDst.left;

			for (int x = startSplitXIndex; x < endSplitXIndex; x++)
			{
				splitSrc.left = split_width * x;
				// The last column is clipped to the picture; for a 4000-wide picture, tile 15
				// starts at 3840 > 3744 and is 160 wide.
				if (splitSrc.left > whole_width - split_width)
				{
					splitSrc.right = whole_width;
				}
				else
				{
					splitSrc.right = splitSrc.left + split_width;
				}

				// Each tile starts where the previous one ended, so rounding to int leaves no gaps
				// between tiles.
				splitDst.left = lastDstx;
				splitDst.right = (int) (splitDst.left + splitSrc.width() * widthScale);

				lastDsty = splitCoverDst.top;
				for (int y = startSplitYIndex; y < endSplitYIndex; y++)
				{
					splitSrc.top = split_height * y;
					if (splitSrc.top > whole_height - split_height)
					{
						splitSrc.bottom = whole_height;
					}
					else
					{
						splitSrc.bottom = splitSrc.top + split_height;
					}

					splitDst.top = lastDsty;
					splitDst.bottom = (int) (splitDst.top + splitSrc.height() * heightScale);

					// A cache miss queues the file path; once loaded invalidates the view, the
					// next draw finds the bitmap.
					Bitmap bitmap = getImageBitmap(splitSrc);
					if (bitmap != null)
					{
						splitDrawSrc.left = 0;
						splitDrawSrc.top = 0;
						splitDrawSrc.right = bitmap.getWidth();
						splitDrawSrc.bottom = bitmap.getHeight();
						canvas.drawBitmap(bitmap, splitDrawSrc, splitDst, null);
					}
					else            //submit load
					{
						String value = getImageFileImage(splitSrc);
                        loadCenter.pushLoad(value);
					}

					lastDsty = splitDst.bottom;
				}

				lastDstx = splitDst.right;
			}

		}
	}

	/**
	 * Estimates the tiles visible at the current scale, one extra per axis for partial tiles;
	 * example: an 800x1280 display with 256-pixel tiles at scale 0.5 needs 7 * 11 = 77, not under
	 * 36, so only the thumbnail is drawn, while at scale 2 it needs 2 * 3 = 6.
	 */
	private boolean judgeNeedDrawSplitImage(IMapView mapView)
	{
		int dis_width = mapView.getDisplayWidth();
		int dis_height = mapView.getDisplayHeight();
		BitmapCache cache = BitmapCache.getInstance();
		int max_size = cache.getMaxSize();
		float scale = mapView.getDisplayState().scale;
		int scale_split_width = (int) (split_width * scale);
		int scale_split_height = (int) (split_height * scale);
		int width_count = (dis_width / scale_split_width) + 1;
		int height_count = (dis_height / scale_split_height) + 1;

		return width_count * height_count < max_size;
	}

	/*
	 * draw the thumb image over the shown area first, then draw the split
	 * images over it when the cache can hold the split images that are shown
	 */
	@Override
	public void drawImage(Canvas canvas, IMapView mapView)
	{
		// The thumbnail goes first so areas whose tiles are still loading show its blurred
		// content.
		drawSingleImage(canvas, mapView);

		touchSize = false;
		// judge whether the cache can hold the shown split images
		if (judgeNeedDrawSplitImage(mapView))
		{
			touchSize = true;
			setSrcDstRect(mapView);
			splitAndDrawRects(canvas);
		}
	}

	@Override
	public void onDestroy()
	{
		// Same lock as the constructor, so counting and releasing the singleton cannot interleave.
		synchronized (SplitMapImage.class)
		{
			if (mDestroyed)
			{
				return;
			}
			mDestroyed = true;
			sInstanceCount--;
			// the shared cache is released only when no image uses it any more
			if (sInstanceCount <= 0)
			{
				// Clamped so a count that drops below zero cannot leave a negative value for later
				// instances.
				sInstanceCount = 0;
				BitmapCache.destroyInstance();
			}
		}
	}

    @Override
    public Bitmap background(String value)
    {
        // The cache may already have been released by onDestroy; then nothing is loaded.
        BitmapCache cache = BitmapCache.getInstance();
        if (cache == null)
        {
            return null;
        }
        return cache.loadFileBitmap(value);
    }

    @Override
    public void loaded(String key, Bitmap value)
    {
        // Only a map view that is an Android View can be asked to redraw.
        IMapView map = getMapView();
        if(map instanceof View)
        {
            View view = (View)map;
            view.invalidate();
        }
    }

    public void drawSingleImage(Canvas canvas, IMapView mapView)
	{
		if (thumbBitmap != null)
		{
			DisplayState state = mapView.getDisplayState();
			int img_width = getWidth(mapView);
			int img_height = getHeight(mapView);
			int dis_width = mapView.getDisplayWidth();
			int dis_height = mapView.getDisplayHeight();
			int dis_startx = mapView.getStartDisplayX();
			int dis_starty = mapView.getStartDisplayY();

			int startx = (int) state.startx;
			int starty = (int) state.starty;

			float thumbWidth = getThumbWidth();
			// Ratio of the scaled picture width to the thumbnail width, used on both axes;
			// example: scaled width 2000 with a 500-pixel thumbnail gives 4, so the same clipping
			// as setSrcDstRect maps view pixels to thumbnail pixels.
			float scale = img_width / thumbWidth;

			// source rect and destination rect, for the problem from float to
			// int.
			if (startx <= 0)
			{
				dstSingle.left = dis_startx - startx;
				srcSingle.left = 0;
			}
			else
			{
				dstSingle.left = dis_startx;
				srcSingle.left = (int) (startx / scale);
			}
			if ((img_width - startx) > dis_width)
			{
				dstSingle.right = dis_startx + dis_width;
			}
			else
			{
				if (startx <= 0)
				{
					dstSingle.right = dstSingle.left + img_width;
				}
				else
				{
					dstSingle.right = dstSingle.left + (img_width - startx);
				}
			}
			int show_width = dstSingle.width();
			srcSingle.right = srcSingle.left + (int) (show_width / scale);

			if (starty <= 0)
			{
				srcSingle.top = 0;
				dstSingle.top = dis_starty - starty;
			}
			else
			{
				dstSingle.top = dis_starty;
				srcSingle.top = (int) (starty / scale);
			}
			if ((img_height - starty) > dis_height)
			{
				dstSingle.bottom = dis_starty + dis_height;
			}
			else
			{
				if (starty <= 0)
				{
					dstSingle.bottom = dstSingle.top + img_height;
				}
				else
				{
					dstSingle.bottom = dstSingle.top + (img_height - starty);
				}
			}
			int show_height = dstSingle.height();
			srcSingle.bottom = srcSingle.top + (int) (show_height / scale);

			// Only the visible part of the thumbnail is stretched over the visible area.
			canvas.drawBitmap(thumbBitmap, srcSingle, dstSingle, null);
		}
	}

	public IMapView getMapView()
	{
		return this.mapView;
	}
}
