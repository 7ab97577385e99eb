/*
 * Custom view that draws a horizontal row of indicator dots from two bitmaps: the white one at
 * selectedPosition and the grey one everywhere else. Measured size comes from the white bitmap
 * alone, so both images are drawn on its grid. Set the count before layout, then call
 * setSelectedPosition to move the highlight and redraw.
 */
package com.syvarex.yizhouyou.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.syvarex.yizhouyou.R;

public class Dots extends View {

	int count = 0;
	Bitmap selectedBitmap;
	Bitmap	normalBitmap;
	int selectedPosition = 0;
	int heigh;
	int width;
	Matrix m;
	
	public Dots(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDrawable();
	}

	public Dots(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawable();
	}

	public Dots(Context context) {
		super(context);
		initDrawable();		
	}

	void initDrawable(){
		m=new Matrix();
		selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pack_dot_white);
		normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pack_dot_grey);
		// These bitmap dimensions drive both the measured size and each dot's offset.
		width = selectedBitmap.getWidth();
		heigh = selectedBitmap.getHeight();
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
		m.reset();
		invalidate();
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Here width still means the field (the bitmap width), with 30 px between dots: 3 dots of
		// 20 px give 3*20 + 2*30 = 120, and a count of 0 gives -30, which is clamped to 0.
		int wi = Math.max(0, (count * width) + ((count-1)*30));
		int width = MeasureSpec.makeMeasureSpec(wi, MeasureSpec.EXACTLY);
		int heigh = MeasureSpec.makeMeasureSpec(this.heigh, MeasureSpec.EXACTLY);
		super.onMeasure(width, heigh);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		for(int i=0;i<count;i++){
			// Dot i starts at x = i*(width+30), the same spacing onMeasure reserves. A
			// selectedPosition outside 0..count-1 leaves every dot grey.
			m.setTranslate((width*i)+(i*30), 0);
			if(selectedPosition==i){
				canvas.drawBitmap(selectedBitmap, m, null);
			}else{
				canvas.drawBitmap(normalBitmap, m, null);
			}
		}
	}
	
}
