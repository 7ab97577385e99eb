/*
 * Builds one tab of the user's own package view from an Upgrad object, with onCreateView choosing
 * the layout and the wiring by the type code. Type 0 fills a prepared container with one
 * expandable row per Upgradeinfo, types 1 and 2 fill separate sections of one shared layout, and
 * any other type shows a static layout. All interaction comes from local click listeners that
 * switch a block between GONE and VISIBLE and swap an arrow image. The only state kept in fields
 * is the two constructor values.
 */
package com.syvarex.yizhouyou.pack.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pack.bean.Upgrad;
import com.syvarex.yizhouyou.pack.bean.Upgradeinfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Uses the same type codes as the detail fragment: 0 lists the items, 1 shows usage and validity,
 * 2 shows booking sections, and anything else shows the plain detail layout. type and upgrad come
 * only from the constructors; the empty one, used when the framework recreates the fragment, shows
 * the plain detail layout.
 */
public class PackageMyPack1FragmentFragment extends Fragment {

	/**
	 * Read once per onCreateView call to pick the branch.
	 */
	private int type;
	/**
	 * Branches 0 to 2 read this directly, so they need a non-null value; the default branch never
	 * touches it.
	 */
	private Upgrad upgrad;

	public PackageMyPack1FragmentFragment() {
		this(-1, null);
	}

	public PackageMyPack1FragmentFragment(int type, Upgrad upgrad) {
		super();
		this.type = type;
		this.upgrad = upgrad;
	}

	/**
	 * Returns a new view on each call; the default branch makes sure v is assigned for every type.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		switch (type) {
		case 0:// 你玩
			v = inflater.inflate(R.layout.pack_mypack_vp_type0, null);
			MyPack1FFViewHolder itemViewHolder = new MyPack1FFViewHolder();
			ViewUtils.inject(itemViewHolder, v);
			// Hides the container layout's own header row, so only the per-item rows show.
			itemViewHolder.rl_pack_common_youwan_top.setVisibility(View.GONE);

			// An empty list adds no rows, leaving only the container with its header hidden.
			List<Upgradeinfo> upgradeinfos = upgrad.getUpgradeinfoList();

			for (int j = 0; j < upgradeinfos.size(); j++) {
				final LinearLayout ll_type0_son = (LinearLayout) inflater
						.inflate(R.layout.pack_mypack_0_son, null);
				// Each row gets its own final holder, and its click listener closes over that
				// holder, so toggling needs no index lookup and each row toggles independently.
				final MyPack1FFSonHolder itemSonHolder = new MyPack1FFSonHolder();
				ViewUtils.inject(itemSonHolder, ll_type0_son);
				// A service type "6" row is titled with its ticket name and other rows with the
				// service title; in both cases the content text is the service brief.
				if ("6".equals(upgradeinfos.get(j).getServeType())) {
					itemSonHolder.tv_son_name.setText(upgradeinfos.get(j)
							.getTicketName());
				} else {
					itemSonHolder.tv_son_name.setText(upgradeinfos.get(j)
							.getServeTitle());
				}
				// Every arrow starts as the down image, the first row included, even though that
				// row's content starts visible.
				itemSonHolder.iv_pack_mypack_son_arrow
						.setImageResource(R.drawable.pack_mypack_arrow_down_green);

				// Only the first row starts with its content and divider line shown; for example,
				// with four items, rows 1 to 3 start with both hidden.
				if (j == 0) {
					itemSonHolder.tv_pack_mypack_son_content
							.setVisibility(View.VISIBLE);
					itemSonHolder.line.setVisibility(View.VISIBLE);
				} else {
					itemSonHolder.tv_pack_mypack_son_content
							.setVisibility(View.GONE);
					itemSonHolder.line.setVisibility(View.GONE);
				}

				itemSonHolder.rl_pack_common_youwan_bottom
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Content, divider and arrow change together: content that is GONE
								// opens with the up arrow, and any other state closes with the
								// down arrow.
								if (itemSonHolder.tv_pack_mypack_son_content
										.getVisibility() == View.GONE) {
									itemSonHolder.tv_pack_mypack_son_content
											.setVisibility(View.VISIBLE);
									itemSonHolder.iv_pack_mypack_son_arrow
											.setImageResource(R.drawable.pack_mypack_arrow_up_green);
									itemSonHolder.line
											.setVisibility(View.VISIBLE);
								} else {
									itemSonHolder.iv_pack_mypack_son_arrow
											.setImageResource(R.drawable.pack_mypack_arrow_down_green);
									itemSonHolder.tv_pack_mypack_son_content
											.setVisibility(View.GONE);
									itemSonHolder.line.setVisibility(View.GONE);
								}
							}
						});
				itemSonHolder.tv_pack_mypack_son_content
						.setText(upgradeinfos.get(j).getServeBrief());
				// Rows are appended to the son list in the same order as the info list.
				itemViewHolder.ll_pack_mypack_0_sonlist.addView(ll_type0_son);
			}
			break;

		case 1: {
			// Type 1 uses the shared usage layout with the advance block hidden, leaving the usage
			// text and the validity section.
			v = inflater.inflate(R.layout.pack_common_howtouse, null);
			final LinearLayout packAdvancee = (LinearLayout) v
					.findViewById(R.id.ll_advance_view);
			packAdvancee.setVisibility(View.GONE);

			final TextView tv_howtouse = (TextView) v
					.findViewById(R.id.pack_common_howtouse_txt);
			final TextView showMoreTv = (TextView) v
					.findViewById(R.id.pack_common_howtouse_more);
			final RelativeLayout packContenRl = (RelativeLayout) v
					.findViewById(R.id.rl_pack_content);
			final LinearLayout packContenTextLl = (LinearLayout) v
					.findViewById(R.id.ll_pack_content_text);
			final ImageView iv_icon_view = (ImageView) v
					.findViewById(R.id.iv_icon_view);
			final ImageView iv_icon_view1 = (ImageView) v
					.findViewById(R.id.iv_icon_view1);
			final RelativeLayout packValidRl = (RelativeLayout) v
					.findViewById(R.id.rl_pack_isvalid);
			final LinearLayout packValidTextLl = (LinearLayout) v
					.findViewById(R.id.ll_pack_valid_text);
			final TextView packValidTextTv = (TextView) v
					.findViewById(R.id.tv_ll_pack_valid_text);

			// The more toggle stays hidden unless the posted line check below finds more than
			// three lines.
			showMoreTv.setVisibility(View.GONE);
			tv_howtouse.setText(upgrad.getUseMethod());
			// 有效期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formats the validity time with a 24-hour year-month-day pattern, using a new
			// formatter on each call.
			String str = sdf.format(upgrad.getValidityTime());
			packValidTextTv.setText(str + "");

			// The line count is known only after layout, so the check runs as a posted task. For
			// example, a four-line usage text becomes three lines ending in an ellipsis, and the
			// toggle appears.
			tv_howtouse.post(new Runnable() {

				@Override
				public void run() {
					if (tv_howtouse.getLineCount() > 3) {// 如果大于三行
						tv_howtouse.setMaxLines(3);// 则设置只显示三行
						tv_howtouse.setEllipsize(TextUtils.TruncateAt.END);
						showMoreTv.setVisibility(View.VISIBLE);
						showMoreTv
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Expansion happens only while the toggle shows the expand
										// label; it allows up to 50 lines and then hides the
										// toggle for good, leaving no way to collapse.
										if (showMoreTv.getText().toString()
												.equals("展开")) {
											tv_howtouse.setMaxLines(50);// 展开后最多显示50行
											showMoreTv.setVisibility(View.GONE);
										}

									}
								});
					}
				}
			});

			// The usage header and the validity header each flip their own text block and arrow
			// icon.
			packContenRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (packContenTextLl.getVisibility() == View.GONE) {
						packContenTextLl.setVisibility(View.VISIBLE);
						iv_icon_view
								.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packContenTextLl.setVisibility(View.GONE);
						iv_icon_view
								.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}

				}
			});

			packValidRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (packValidTextLl.getVisibility() == View.GONE) {
						packValidTextLl.setVisibility(View.VISIBLE);
						iv_icon_view1
								.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packValidTextLl.setVisibility(View.GONE);
						iv_icon_view1
								.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}

				}
			});

			break;
		}

		case 2: {
			// Type 2 hides the usage-type block of the same layout and shows three booking
			// sections, each filled from upgrad and toggled by its own header.
			v = inflater.inflate(R.layout.pack_common_howtouse, null);
			final LinearLayout packuseType = (LinearLayout) v
					.findViewById(R.id.ll_use_type);
			packuseType.setVisibility(View.GONE);
			final ImageView iv_icon_view2 = (ImageView) v
					.findViewById(R.id.iv_icon_view2);
			final ImageView iv_icon_view3 = (ImageView) v
					.findViewById(R.id.iv_icon_view3);
			final ImageView iv_icon_view4 = (ImageView) v
					.findViewById(R.id.iv_icon_view4);
			final RelativeLayout packAdvanceRl = (RelativeLayout) v
					.findViewById(R.id.rl_pack_advance);
			final LinearLayout packAdvanceTextLl = (LinearLayout) v
					.findViewById(R.id.ll_pack_advance_text);
			final TextView packAdvanceTextTv = (TextView) v
					.findViewById(R.id.tv_ll_pack_advance_text);
			packAdvanceTextTv.setText(upgrad.getBookMethod());

			// A click switches between GONE with a down arrow and VISIBLE with an up arrow; any
			// state other than GONE counts as open.
			packAdvanceRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (packAdvanceTextLl.getVisibility() == View.GONE) {
						packAdvanceTextLl.setVisibility(View.VISIBLE);
						iv_icon_view2
								.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packAdvanceTextLl.setVisibility(View.GONE);
						iv_icon_view2
								.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}

				}
			});

			final RelativeLayout packAdvanceHintRl = (RelativeLayout) v
					.findViewById(R.id.rl_pack_advance_hint);
			final LinearLayout packAdvanceHintTextLl = (LinearLayout) v
					.findViewById(R.id.ll_pack_advance_hint_text);
			final TextView packAdvanceHintTextTv = (TextView) v
					.findViewById(R.id.tv_ll_pack_advance_hint_text);
			packAdvanceHintTextTv.setText(upgrad.getImportInfo());
			packAdvanceHintRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (packAdvanceHintTextLl.getVisibility() == View.GONE) {
						packAdvanceHintTextLl.setVisibility(View.VISIBLE);
						iv_icon_view3
								.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packAdvanceHintTextLl.setVisibility(View.GONE);
						iv_icon_view3
								.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}

				}
			});

			final RelativeLayout packAdvanceretReatRl = (RelativeLayout) v
					.findViewById(R.id.rl_pack_advance_retreat);
			final LinearLayout packAdvanceReatTextLl = (LinearLayout) v
					.findViewById(R.id.ll_pack_advance_retreat_text);
			final TextView packAdvanceReatTextTv = (TextView) v
					.findViewById(R.id.tv_ll_pack_advance_retreat_text);
			packAdvanceReatTextTv.setText(upgrad.getRetreatInfo());

			packAdvanceretReatRl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (packAdvanceReatTextLl.getVisibility() == View.GONE) {
						packAdvanceReatTextLl.setVisibility(View.VISIBLE);
						iv_icon_view4
								.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packAdvanceReatTextLl.setVisibility(View.GONE);
						iv_icon_view4
								.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}

				}
			});

			break;
		}

		// Any other type, such as -1 from the empty constructor, inflates a static layout and
		// reads no data.
		default:
			v = inflater.inflate(R.layout.pack_common_detial, null);
			break;

		}
		return v;
	}

	/**
	 * Views of the type-0 container layout, filled by ViewUtils.inject; onCreateView hides the top
	 * row and adds item rows to the son list.
	 */
	class MyPack1FFViewHolder {
		@ViewInject(R.id.iv_pack_mypack_father_ico)
		public ImageView iv_pack_mypack_father_ico;
		@ViewInject(R.id.rl_pack_common_youwan_top)
		public RelativeLayout rl_pack_common_youwan_top;
		@ViewInject(R.id.iv_pack_mypack_father_arrow)
		public ImageView iv_pack_mypack_father_arrow;
		@ViewInject(R.id.tv_pack_mypack_father_num)
		public TextView tv_num;
		@ViewInject(R.id.tv_pack_mypack_father_name)
		public TextView tv_name;
		@ViewInject(R.id.ll_pack_mypack_0_sonlist)
		public LinearLayout ll_pack_mypack_0_sonlist;
	}

	/**
	 * Views of one type-0 item row, injected from that row's own view so each holder points at its
	 * own widgets.
	 */
	class MyPack1FFSonHolder {
		@ViewInject(R.id.tv_pack_mypack_son_name)
		public TextView tv_son_name;
		@ViewInject(R.id.rl_pack_common_youwan_bottom)
		public RelativeLayout rl_pack_common_youwan_bottom;
		@ViewInject(R.id.iv_pack_mypack_son_arrow)
		public ImageView iv_pack_mypack_son_arrow;
		@ViewInject(R.id.tv_pack_mypack_son_content)
		public TextView tv_pack_mypack_son_content;
		@ViewInject(R.id.line)
		public ImageView line;
	}

}
