/*
 * Section view for an image picker: a title, a select-all checkbox and a non-scrolling grid whose
 * adapter reports selection changes. init wires both directions. Tapping the checkbox tells the
 * ImageGridAdapter to select or inverse all, and the adapter's ISelectAll callback sets the
 * checkbox and isSelectAll to match. Injection here runs after super.onFinishInflate, and init
 * must not be called before it.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.adapter.ImageGridAdapter;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImageSortItem extends RelativeLayout {
	
	@ViewInject(R.id.item_title)
	private TextView imageSortTitle ;

    /**
     * Mirrors the checkbox state as last set by either the checkbox tap or the adapter callback.
     */
    private boolean isSelectAll;
    
    public boolean isSelectAll() {
		return isSelectAll;
	}

	public void setSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

	@ViewInject(R.id.gv_noscroll)
	private NoScrollGridView gv_noscroll ;
	
	@ViewInject(R.id.item_top)
	private RelativeLayout ll_top;
	
	@ViewInject(R.id.selectAll)
	private CheckBox selectAll;
	
	public ImageSortItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageSortItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageSortItem(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this,this);
	}
	
	public void init(Context mContext,String title,final ImageGridAdapter imageGridAdapter){
		imageSortTitle.setText(title);
		// Adapter callbacks set the checkbox and isSelectAll together. setChecked does not fire
		// the click listener below, so these updates do not call back into the adapter.
		imageGridAdapter.setISelectAll(new ImageGridAdapter.ISelectAll() {
			@Override
			public void onSelectAll() {
				selectAll.setChecked(true);
				setSelectAll(true);
			}
			@Override
			public void onNotSelectAll() {
				selectAll.setChecked(false);
				setSelectAll(false);
			}
		});
		gv_noscroll.setAdapter(imageGridAdapter);
		// Pauses image loading while the grid is scrolled or flung.
		gv_noscroll.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		selectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked already reflects the toggle caused by this tap. Checked means select
				// everything; unchecked calls inverseAll.
				if (selectAll.isChecked()) {
					imageGridAdapter.selectAll();
					setSelectAll(true);
				}else{
					imageGridAdapter.inverseAll();
					setSelectAll(false);
				}
			}
		});
	}
	
	public void setItemMarTop(int pixel){
		// The header row gets new layout params with full width and a fixed 50 dp height, then the
		// top margin in pixels.
		MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dipTopx(getContext(), 50));
		marginLayoutParams.setMargins(0, pixel, 0, 0);
		ll_top.setLayoutParams(new LayoutParams(marginLayoutParams));
	}
	
	public void doCheckAll(boolean b){
		// Sets only the checkbox, leaving isSelectAll and the adapter unchanged.
		selectAll.setChecked(b);
	}

}
