/*
 * Lets the user edit one of three things, chosen by the EditMode passed under "order": a travel's
 * name and description, one picture's description, or one picture's location. configViews reads
 * the extras, then sets the title, hides the areas the mode does not use and prefills the fields
 * from the extras. The check button returns the trimmed text with setResult(RESULT_OK) under keys
 * that depend on the mode. In PIC_LOCATION mode the name field becomes a search box: each
 * non-blank change sends a keyword request through RequestManager, resLocList shows the found
 * locations through LocAdapter, and tapping one returns that Location instead of typed text.
 */
package com.syvarex.yizhouyou.travel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.adapter.LocAdapter;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.bean.Location;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 编辑名称和描述以及编辑图片位置的页面
 * 
 */
@ContentView(R.layout.activity_edit_travelogue_info)
public class EditNoteInfoActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	/**
	 * Extra keys: ORDER carries the EditMode, IMAGE_KEY the ImageItem whose location is being
	 * edited.
	 */
	public static final String ORDER = "order";
	public static final String IMAGE_KEY = "image_key";

	public enum EditMode {
		NAME_DESC, PIC_DESC, PIC_LOCATION
	}

	private EditMode mEditMode;
	private Bundle bundle;
	@ViewInject(R.id.lv_images)
	private ListView lv_images;
	@ViewInject(R.id.et_name)
	private EditText mName;
	@ViewInject(R.id.et_desc)
	private EditText mDesc;
	@ViewInject(R.id.clear_name)
	private ImageView mClearName;
	@ViewInject(R.id.select_location_area)
	private RelativeLayout mSelectLocationArea;
	@ViewInject(R.id.edit_name_area)
	private RelativeLayout mEditnameArea;
	@ViewInject(R.id.edit_desc_area)
	private RelativeLayout mEditdescArea;
	@ViewInject(R.id.lv_image_location)
	private ListView lvLocation;

	private List<Location> locList;
	private ImageItem recItem;

	private LocAdapter locAdapter;

	@Override
	public void configViews() {
		bundle = getIntent().getExtras();
		// The mode is read first because the header, the visibility and the prefill all branch on
		// it.
		mEditMode = (EditMode) bundle.getSerializable(ORDER);
		initHeader(mEditMode);
		// showOrHidden runs before echo so that, in PIC_LOCATION mode, the watcher is already
		// installed and recItem set when echo fills in the saved location name, which starts a
		// search for it straight away.
		showOrHidden(mEditMode);
		echo(mEditMode, bundle);
	}

	/**
	 * 根据模式显示不同的界面布局
	 * 
	 * @param mEditMode
	 */
	private void showOrHidden(EditMode mEditMode) {
		if (mEditMode == EditMode.NAME_DESC) {
			// 编辑名称和描述
			mSelectLocationArea.setVisibility(View.GONE);
		} else if (mEditMode == EditMode.PIC_DESC) {
			// 编辑单张图片描述
			mEditnameArea.setVisibility(View.GONE);
			mSelectLocationArea.setVisibility(View.GONE);
			mDesc.setHint(R.string.pic_desc_hint);
		} else if (mEditMode == EditMode.PIC_LOCATION) {
			// 修改图片地理位置
			mEditdescArea.setVisibility(View.GONE);
			mSelectLocationArea.setVisibility(View.VISIBLE);
			recItem = (ImageItem) bundle.getSerializable(IMAGE_KEY);
			mName.setHint(R.string.pic_loc_keyword_hint);
			Logger.d(TAG, "recItem " + recItem.toString());
			// 监听文字改变
			mName.addTextChangedListener(watcher);
		}
	}

	// 监听搜索框的改变
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 清楚以前加载的数据
			if (locAdapter != null) {
				locList.clear();
				locAdapter.setmLocations(locList);
				locAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Whitespace is trimmed and blank input sends no request; for example "  lake "
			// searches for "lake", while clearing the field only empties the list.
			String keyword = s.toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				httpGetLocationInfo(keyword, recItem);
			}
		}

	};

	// 选择的地址
	@OnItemClick(R.id.lv_image_location)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list has no header, so position indexes locList directly.
		Location loc = locList.get(position);
		Logger.d(TAG, " 选择的地址 loc =" + loc.toString());
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("image_loc_bean", loc);
		// "local" marks a location picked from the search results, against "user" for text
		// confirmed with the right button.
		bundle.putString("image_loc_from", "local");
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();

	}

	/**
	 * 根据搜索到关键字获取地理相关信息
	 * 
	 * @param keywords
	 */
	private void httpGetLocationInfo(String keywords, ImageItem item) {

		RequestInfo requestInfo = new RequestInfo();
		String param = "?keyword=" + Uri.encode(keywords);
		// Coordinates are added only when the item exists and both values are non-zero; an item at
		// latitude 30.25 and longitude 0 sends the keyword alone.
		if (item != null && item.latitude != 0 && item.longitude != 0) {
			param += "&lat=" + item.latitude + "&lng=" + item.longitude;
		}
		requestInfo.url = "http://api.travel.example/app/common/rpaddr.json" + param;
		// No progress dialog, since a request goes out on every text change.
		requestInfo.showDialog = false;
		Logger.d(TAG, "request search keyword url : " + requestInfo.url);
		RequestManager.newInstance().requestData(this, requestInfo,
				resLocList);
	}

	/**
	 * 获取搜索关键字后的结果处理
	 */
	private IResponse resLocList = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Results are used when the response's URL is not the search endpoint or its return
			// code is 0. A null location list keeps the previous locList, and an empty one leaves
			// the list as onTextChanged cleared it.
			if (!responseInfo.getUrl().contains("http://api.travel.example/app/common/rpaddr.json")
					|| responseInfo.getRetCode() == 0) {
				Logger.d(TAG, " detail keywords res Result : "
						+ responseInfo.getResult());
				Logger.d(TAG, " detail keywords res Url : "
						+ responseInfo.getUrl());
				if (responseInfo.getLocationList() != null) {
					locList = responseInfo.getLocationList();
				}
				// 设置适配器
				if (locList != null && locList.size() > 0) {
					if (locAdapter == null) {
						locAdapter = new LocAdapter(mContext, locList);
						lvLocation.setAdapter(locAdapter);
					} else {
						locAdapter.setmLocations(locList);
						locAdapter.notifyDataSetChanged();
					}

				}
			}

		}

		@Override
		public void actionCancel() {
		}

		@Override
		public void handleException() {
		}

	};

	/**
	 * 回显编辑的信息内容
	 * 
	 * @param mEditMode
	 * @param bundle
	 */
	private void echo(EditMode mEditMode, Bundle bundle) {
		if (mEditMode == EditMode.NAME_DESC) {
			String name = bundle.getString("name");
			String desc = bundle.getString("desc");
			if (!TextUtils.isEmpty(name)) {
				mName.setText(name);
			}
			if (!TextUtils.isEmpty(desc)) {
				mDesc.setText(desc);
			}
		} else if (mEditMode == EditMode.PIC_DESC) {
			String desc = bundle.getString("image_desc");
			if (!TextUtils.isEmpty(desc)) {
				mDesc.setText(desc);
			}

		} else if (mEditMode == EditMode.PIC_LOCATION) {
			String location = bundle.getString("image_loc_name");
			if (!TextUtils.isEmpty(location)) {
				mName.setText(location);
			}
		}
	}

	private void initHeader(EditMode mEditMode) {

		// 15 dp is converted to pixels so the close icon's padding scales with screen density.
		int padding = ConvertUtils.dipTopx(mContext, 15);
		leftNav.setPadding(padding, padding, padding, padding);
		leftNav.setImageResource(R.drawable.cross_btn_selector);
		rightNav.setImageResource(R.drawable.check_btn_selector);

		if (mEditMode == EditMode.NAME_DESC) {
			mTitle.setText(R.string.edit_name_and_desc_title);
		} else if (mEditMode == EditMode.PIC_DESC) {
			mTitle.setText(R.string.edit_pic_desc_title);
		} else if (mEditMode == EditMode.PIC_LOCATION) {
			mTitle.setText(R.string.edit_pic_location_title);
		}
	}

	@OnClick({ R.id.iv_left_nav, R.id.iv_right_nav, R.id.clear_name })
	public void onClickViews(View view) {
		switch (view.getId()) {
		case R.id.iv_left_nav:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			break;

		case R.id.iv_right_nav:
			// 返回带有编辑信息的数据
			Intent data = new Intent();
			if (mEditMode == EditMode.NAME_DESC) {
				data.putExtra("name", mName.getText().toString().trim());
				data.putExtra("desc", mDesc.getText().toString().trim());
			} else if (mEditMode == EditMode.PIC_DESC) {
				data.putExtra("image_desc", mDesc.getText().toString().trim());
			} else if (mEditMode == EditMode.PIC_LOCATION) {
				data.putExtra("image_loc_name", mName.getText().toString()
						.trim());
				data.putExtra("image_loc_from", "user");
			}
			// 设置返回
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.clear_name:
			// 清空名称
			mName.setText("");
			break;

		default:
			break;
		}
	}
}
