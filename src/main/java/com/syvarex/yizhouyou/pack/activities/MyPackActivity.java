/*
 * Lists the packs owned by the current member: each onStart posts the member id plus a sign
 * computed from the request params, then parses the reply into myPackList. fillMyPackData builds
 * one tab view per pack into galleryList and hands it to the top Gallery. Selecting or clicking a
 * tab replaces the content fragment with one chosen by that pack's type. myPackList, galleryList
 * and gallery positions share the same index, so the listeners depend on fillMyPackData having run
 * over the current list. A failed request shows a retry placeholder, and an empty result shows one
 * that opens PackActivity.
 */
package com.syvarex.yizhouyou.pack.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.pack.adapter.GalleryAdapter;
import com.syvarex.yizhouyou.pack.bean.MyPackBean;
import com.syvarex.yizhouyou.pack.fragments.MyPack0Fragment;
import com.syvarex.yizhouyou.pack.fragments.MyPack1Fragment;
import com.syvarex.yizhouyou.pack.util.PackJsonUtils;
import com.syvarex.yizhouyou.piao.view.CustomViewPager;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPackActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = MyPackActivity.class.getSimpleName();
	/**
	 * Index i here is the same pack as galleryList index i and gallery position i.
	 */
	private List<MyPackBean> myPackList;
	private Gallery topGallery;
	private List<View> galleryList;

	private int sign = -1;
	private ExpandableListView elv_pack_mypack_elv;
	private FragmentManager fragManager;
	private List<View> viewList;
	private CustomViewPager cvp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypack);
		init();
	}

	private void init() {
		ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		TextView tv_common_head = (TextView) findViewById(R.id.tv_common_head);
		TextView commonBtn = (TextView) findViewById(R.id.tv_common_btn);
		iv_common_back.setVisibility(View.VISIBLE);
		tv_common_head.setVisibility(View.VISIBLE);
		tv_common_head.setText("我的大礼包");
		iv_common_back.setOnClickListener(this);

		topGallery = (Gallery) findViewById(R.id.g_mypack_topgallery);
		topGallery.setOnItemClickListener(this);

		// Restyles every tab so that only the selected one looks pressed, then loads the content
		// for that pack.
		topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes galleryList directly, so this only holds while the
				// gallery's adapter wraps galleryList.
				galleryList.get(position).setBackgroundResource(
						R.drawable.pack_mypack_packtab_pressed);// 设置标题栏背景变色
				TextView tv = (TextView) view
						.findViewById(R.id.tv_pack_mypack_txt);
				tv
						.setTextColor(getResources().getColor(
								R.color.white));
				// Every other tab goes back to its normal look; for example, with 3 tabs,
				// selecting 1 resets 0 and 2.
				for (int i = 0; i < galleryList.size(); i++) {
					if (position != i) {
						galleryList.get(i).setBackgroundResource(
								R.drawable.pack_mypack_packtab_unpress);// 设置标题栏背景成原色
						TextView tv2 = (TextView) galleryList.get(i)
								.findViewById(R.id.tv_pack_mypack_txt);
						tv2.setTextColor(getResources().getColor(
								R.color.pack_mypack_tab_text));
					}
				}
				// The content below follows the tab, so switching tabs always swaps the fragment.
				initFragment(myPackList.get(position).getType(), myPackList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ImageView pack_mypack_tab_bottomcall = (ImageView) findViewById(R.id.iv_pack_mypack_tab_bottomcall);
		TextView bottomTxt=(TextView) findViewById(R.id.tv_pack_mypack_tab_bottomtxt);
		pack_mypack_tab_bottomcall.setOnClickListener(this);

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart rather than onCreate, so the list reloads whenever the screen becomes
		// visible again, for example after returning from PackActivity.
		getMyPackData();
	}
	private void getMyPackData() {
		HttpUtils_2 http = new HttpUtils_2(10000);
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		// The sign is computed from the params as they stand here, so memberId must be added
		// before it.
		params.addBodyParameter("sign", new GlobalUtils()
				.requestParams2EncryptString(params));
		showLoadingLayout();
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.travel.example/api/yzy/upgrade/queryUpGradebyMemberId",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String reason) {
						dismissLoadingLayout();
						showNoDataLayout("加载失败，请重试！", null, "重新加载", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Retry repeats the whole request, including the loading layout
								// and a fresh sign.
								getMyPackData();
							}
						});
						Log.e(TAG, reason);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtils.e("response.result " + response.result);
						dismissLoadingLayout();
						// A null list and an empty list both lead to the "buy a pack" placeholder.
						myPackList = PackJsonUtils.getMyPack(response.result);
						if (null != myPackList && myPackList.size() > 0) {
							hideNoDataLayout();
							fillMyPackData();
						} else {
							showNoDataLayout("暂无大礼包！", null, "购买大礼包", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MyPackActivity.this,
											PackActivity.class);
									startActivity(intent);
								}
							});
						}
					}

					
					
				});
	}

	// 为每个礼包填充对应的数据
	protected void fillMyPackData() {
		// Rebuilt from scratch on every successful load. Position 0 starts with white text, and
		// the selection listener restyles the tabs after that.
		galleryList = new ArrayList<View>();
		for (int i = 0; i < myPackList.size(); i++) {
			View view = View.inflate(this,
					R.layout.pack_mypack_topgallery_item, null);
			view.findViewById(R.id.rl_pack_mypack_tab);
			TextView tv_pack_mypack_txt = (TextView) view
					.findViewById(R.id.tv_pack_mypack_txt);
			if (i == 0) {
				tv_pack_mypack_txt
						.setTextColor(getResources().getColor(
								R.color.white));
			} else {
				tv_pack_mypack_txt.setTextColor(getResources().getColor(
						R.color.pack_mypack_tab_text));
			}
			// Type "0" gets a fixed string resource. Other packs use the pcaUpgrade title and fall
			// back to the name when the title is null or empty.
			if("0".equals(myPackList.get(i).getType())){
				tv_pack_mypack_txt.setText(R.string.pack_zeropack);
			}else{
				String str;
				if (!TextUtils.isEmpty(myPackList.get(i).getPcaUpgrade().getTitle())) {
					str = myPackList.get(i).getPcaUpgrade().getTitle();
				} else {
					str = myPackList.get(i).getName();
				}
				tv_pack_mypack_txt.setText(str);
			}
			galleryList.add(view);
		}
		topGallery.setAdapter(new GalleryAdapter(this, galleryList));
	}

	/**
	 * Type "0" shows MyPack0Fragment, and any other value, including null, shows MyPack1Fragment.
	 * replace keeps only one fragment in the container, and commitAllowingStateLoss lets the
	 * commit go through even after the activity state has been saved.
	 */
	private void initFragment(String type,
			MyPackBean myPackBean) {
		fragManager = getFragmentManager();
		if ("0".equals(type)) {
			fragManager.beginTransaction()
					.replace(R.id.ll_pack_mypack_list,
							new MyPack0Fragment(type, myPackBean))
					.commitAllowingStateLoss();
		} else {
			fragManager.beginTransaction()
			.replace(R.id.ll_pack_mypack_list,
					new MyPack1Fragment(type, myPackBean))
			.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bottom call icon asks for confirmation before dialing.
		case R.id.iv_pack_mypack_tab_bottomcall:
			Phone();
			break;
		case R.id.iv_common_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void Phone() {
		// ACTION_CALL dials directly, so the user confirms first. The negative button has no
		// listener and only closes the dialog.
		new AlertDialog.Builder(this).setTitle("拨打电话").setMessage("拨打客服电话\n95000123")
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:95000123"));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking reloads the fragment for the tab. This also covers tapping the tab that is
		// already selected, where no new selection event fires.
		initFragment(myPackList.get(position).getType(), myPackList.get(position));
	}
}
