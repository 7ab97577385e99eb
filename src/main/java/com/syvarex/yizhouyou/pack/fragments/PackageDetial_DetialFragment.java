/*
 * Builds the content view for one tab of a package detail screen from an Upgrad object, choosing
 * the layout by the type code given to the constructor. onCreateView is the only entry point. Type
 * 0 inflates one row per Upgradeinfo into a vertical list, types 1 and 2 fill two different parts
 * of one shared layout, and any other type shows a static layout. Every section is an
 * expand/collapse toggle: a click listener switches a block between GONE and VISIBLE and swaps an
 * arrow image. getType turns a service type code into the label shown on each row.
 */
package com.syvarex.yizhouyou.pack.fragments;

import android.annotation.SuppressLint;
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
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.pack.bean.Upgrad;
import com.syvarex.yizhouyou.pack.bean.Upgradeinfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;

/**
 * The main constructor takes type and upgrad directly, so both live in fields rather than in an
 * arguments Bundle, and the lint check for that is suppressed. The no-argument constructor, used
 * when the system recreates the fragment, picks a type outside 0..2.
 */
@SuppressLint("ValidFragment")
public class PackageDetial_DetialFragment extends BaseFragment{
	
	//0:你玩 1:使用须知  2:预约说明
	private int type;
	/**
	 * Supplies every displayed value and is read only in onCreateView; the branches for types 0 to
	 * 2 dereference it without a check, so those types need a non-null instance.
	 */
	private Upgrad upgrad;
	
	public PackageDetial_DetialFragment() {
		this(-1, null);
	}

	/**
	 * Stores both values as given; nothing is read from them until onCreateView runs.
	 */
	public PackageDetial_DetialFragment(int type,Upgrad upgrad) {
		super();
		this.type = type;
		this.upgrad = upgrad;
	}



	/**
	 * Returns a new view on each call; v always ends up assigned, because the default branch
	 * covers every type outside 0 to 2.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		switch (type) {
		case 0:
			v = inflater.inflate(R.layout.pack_detial_fragment, null);
			// Rows are appended in list order, so each row's child index in this container equals
			// its loop index i, and the click handler below depends on that.
			final LinearLayout ll_pack_detial_fragment = (LinearLayout) v
					.findViewById(R.id.ll_pack_detial_fragment);

			// An empty info list adds no rows and leaves the container empty.
			for (int i = 0; i < upgrad.getUpgradeinfoList().size(); i++) {
				final LinearLayout fragment_item = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.pack_detial_fragment_item,null);
				FragmentHolder holder = new FragmentHolder();
				// ViewUtils.inject fills the holder's annotated fields by finding their ids inside
				// this row, so each holder refers only to its own row's widgets.
				ViewUtils.inject(holder, fragment_item);
				//如果是优惠券
				if("6".equals(upgrad.getUpgradeinfoList().get(i).getServeType())){
					holder.tv_name.setText(upgrad.getUpgradeinfoList().get(i).getTicketName());
				holder.tv_detial.setText(upgrad.getUpgradeinfoList().get(i).getTicketName());
				} else {
					holder.tv_name.setText(upgrad.getUpgradeinfoList()
							.get(i).getServeTitle());
					holder.tv_detial.setText(upgrad.getUpgradeinfoList()
							.get(i).getServeBrief());
				}
				// getType returns null for codes outside "0" to "6", and TextView shows a null
				// text as empty.
				holder.tv_type.setText(getType(upgrad.getUpgradeinfoList()
						.get(i).getServeType()));
				// The tag carries the row index to the click handler, which reads it back as an
				// Integer through autoboxing.
				holder.ll_item_main.setTag(i);
				// Only the first row starts expanded; for example, with three items row 0 shows
				// its detail and rows 1 and 2 start collapsed.
				if (i == 0) {
					holder.ll_detial.setVisibility(View.VISIBLE);
				} else {
					holder.ll_detial.setVisibility(View.GONE);
				}
				holder.ll_item_main.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finds the detail block and arrow through the container's child at the
						// tagged position, not through the holder; a click on the third row reads
						// tag 2 and uses getChildAt(2). Any other child added to the container
						// ahead of the rows would shift these positions.
						final int x = (Integer) v.getTag();
						LinearLayout ll_detial = (LinearLayout) ll_pack_detial_fragment.getChildAt(x)
								.findViewById(R.id.ll_pack_detial_fragment_item_detial);
						ImageView iv_arrow = (ImageView) ll_pack_detial_fragment.getChildAt(x)
								.findViewById(R.id.iv_pack_detial_fragment_item_arrow);
						// Any state other than GONE counts as open, so the click closes it and
						// shows the down arrow.
						if (ll_detial.getVisibility() == View.GONE) {
							ll_detial.setVisibility(View.VISIBLE);
							iv_arrow.setImageResource(R.drawable.pack_mypack_arrow_up);
						} else {
							ll_detial.setVisibility(View.GONE);
							iv_arrow.setImageResource(R.drawable.pack_mypack_arrow_down_green);
						}
					}
				});
				ll_pack_detial_fragment.addView(fragment_item);
			}
			break;

		case 1:{
			// Types 1 and 2 inflate the same layout; type 1 hides the advance block and keeps the
			// usage and validity sections.
			v = inflater.inflate(R.layout.pack_common_howtouse, null);
			final LinearLayout packAdvancee = (LinearLayout)v.findViewById(R.id.ll_advance_view);
			packAdvancee.setVisibility(View.GONE);
			
			final TextView tv_howtouse=(TextView)v.findViewById(R.id.pack_common_howtouse_txt);
			final TextView showMoreTv=(TextView)v.findViewById(R.id.pack_common_howtouse_more);
			final RelativeLayout packContenRl=(RelativeLayout)v.findViewById(R.id.rl_pack_content);
			final LinearLayout packContenTextLl=(LinearLayout)v.findViewById(R.id.ll_pack_content_text);
			final ImageView iv_icon_view = (ImageView)v.findViewById(R.id.iv_icon_view);
			final ImageView iv_icon_view1 = (ImageView)v.findViewById(R.id.iv_icon_view1);
			final RelativeLayout packValidRl=(RelativeLayout)v.findViewById(R.id.rl_pack_isvalid);
			final LinearLayout packValidTextLl=(LinearLayout)v.findViewById(R.id.ll_pack_valid_text);
			final TextView packValidTextTv=(TextView)v.findViewById(R.id.tv_ll_pack_valid_text);
			
			
			// The more toggle starts hidden and is shown only if the posted check below finds more
			// than three lines of usage text.
			showMoreTv.setVisibility(View.GONE);
			tv_howtouse.setText(upgrad.getUseMethod());
			
			//有效期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formats the validity time with a 24-hour year-month-day pattern, using a new
			// formatter on each call.
			String str=sdf.format(upgrad.getValidityTime());
			packValidTextTv.setText(str+"");
					
			
			// getLineCount reflects the text only after the TextView has been laid out, so the
			// three-line check is posted to run later on the UI thread instead of right after
			// setText. A five-line text is cut to three lines with an ellipsis and the toggle
			// appears; a two-line text leaves the toggle hidden.
			tv_howtouse.post(new Runnable() {
				
				@Override
				public void run() {
					if (tv_howtouse.getLineCount()>3) {//如果大于三行
						tv_howtouse.setMaxLines(3);//则设置只显示三行
						tv_howtouse.setEllipsize(TextUtils.TruncateAt.END); 
						showMoreTv.setVisibility(View.VISIBLE);
						showMoreTv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Expands only while the toggle's label equals the expand label;
								// it raises the cap to 50 lines and hides the toggle, so the text
								// cannot return to three lines.
								if (showMoreTv.getText().toString().equals("展开")) {
									tv_howtouse.setMaxLines(50);//展开后最多显示50行
									showMoreTv.setVisibility(View.GONE);
								}
								
							
							}
						});
					}
				}
			});
			
			// The usage header and the validity header each toggle their own block and arrow; each
			// block's starting visibility comes from the layout.
			packContenRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (packContenTextLl.getVisibility()==View.GONE) {
						packContenTextLl.setVisibility(View.VISIBLE);
						iv_icon_view.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packContenTextLl.setVisibility(View.GONE);
						iv_icon_view.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}
					
				}
			});
			
			
			
			
			packValidRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (packValidTextLl.getVisibility()==View.GONE) {
						packValidTextLl.setVisibility(View.VISIBLE);
						iv_icon_view1.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packValidTextLl.setVisibility(View.GONE);
						iv_icon_view1.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}
					
				}
			});
			
			
			break;
		}

			
		case 2:{
			// Type 2 hides the usage-type block of the shared layout and fills three booking
			// sections (booking method, important info and retreat info), each with its own
			// header, text block and arrow.
			v = inflater.inflate(R.layout.pack_common_howtouse, null);
			final LinearLayout packuseType=(LinearLayout)v.findViewById(R.id.ll_use_type);
			packuseType.setVisibility(View.GONE);
			final ImageView iv_icon_view2 = (ImageView)v.findViewById(R.id.iv_icon_view2);
			final ImageView iv_icon_view3 = (ImageView)v.findViewById(R.id.iv_icon_view3);
			final ImageView iv_icon_view4 = (ImageView)v.findViewById(R.id.iv_icon_view4);
			final RelativeLayout packAdvanceRl=(RelativeLayout)v.findViewById(R.id.rl_pack_advance);
			final LinearLayout packAdvanceTextLl=(LinearLayout)v.findViewById(R.id.ll_pack_advance_text);
			final TextView packAdvanceTextTv=(TextView)v.findViewById(R.id.tv_ll_pack_advance_text);
			packAdvanceTextTv.setText(upgrad.getBookMethod());
			
			packAdvanceRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (packAdvanceTextLl.getVisibility()==View.GONE) {
						packAdvanceTextLl.setVisibility(View.VISIBLE);
						iv_icon_view2.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packAdvanceTextLl.setVisibility(View.GONE);
						iv_icon_view2.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}
					
				}
			});
			
			final RelativeLayout packAdvanceHintRl=(RelativeLayout)v.findViewById(R.id.rl_pack_advance_hint);
			final LinearLayout packAdvanceHintTextLl=(LinearLayout)v.findViewById(R.id.ll_pack_advance_hint_text);
			final TextView packAdvanceHintTextTv=(TextView)v.findViewById(R.id.tv_ll_pack_advance_hint_text);
			packAdvanceHintTextTv.setText(upgrad.getImportInfo());
			packAdvanceHintRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (packAdvanceHintTextLl.getVisibility()==View.GONE) {
						packAdvanceHintTextLl.setVisibility(View.VISIBLE);
						iv_icon_view3.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packAdvanceHintTextLl.setVisibility(View.GONE);
						iv_icon_view3.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}
					
				}
			});
			
			final RelativeLayout packAdvanceretReatRl=(RelativeLayout)v.findViewById(R.id.rl_pack_advance_retreat);
			final LinearLayout packAdvanceReatTextLl=(LinearLayout)v.findViewById(R.id.ll_pack_advance_retreat_text);
			final TextView packAdvanceReatTextTv=(TextView)v.findViewById(R.id.tv_ll_pack_advance_retreat_text);
			packAdvanceReatTextTv.setText(upgrad.getRetreatInfo());
			
			packAdvanceretReatRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (packAdvanceReatTextLl.getVisibility()==View.GONE) {
						packAdvanceReatTextLl.setVisibility(View.VISIBLE);
						iv_icon_view4.setImageResource(R.drawable.pack_mypack_arrow_up_green);
					} else {
						packAdvanceReatTextLl.setVisibility(View.GONE);
						iv_icon_view4.setImageResource(R.drawable.pack_mypack_arrow_down_green);
					}
					
				}
			});
			
			
			
			break;
		}
			

		// Any other type, including -1 from the no-argument constructor, shows a layout that reads
		// nothing from upgrad.
		default:
			v = inflater.inflate(R.layout.pack_common_detial, null);
			break;
			
			
			
		
		}

		return v;
	}

	/**
	 * Inner class holding the views of one type-0 row, filled by ViewUtils.inject from the ids in
	 * the annotations.
	 */
	class FragmentHolder{
		@ViewInject(R.id.ll_pack_detial_fragment_item_main)
		public LinearLayout ll_item_main;
		@ViewInject(R.id.ll_pack_detial_fragment_item_detial)
		public LinearLayout ll_detial;
		@ViewInject(R.id.tv_pack_detial_fragment_item_num)
		public TextView tv_num;
		@ViewInject(R.id.tv_pack_detial_fragment_item_name)
		public TextView tv_name;
		@ViewInject(R.id.tv_pack_detial_fragment_item_type)
		public TextView tv_type;
		@ViewInject(R.id.tv_pack_detial_fragment_item_detial)
		public TextView tv_detial;
		@ViewInject(R.id.iv_pack_detial_fragment_item_arrow)
		public ImageView iv_arrow;
	}
	
	/**
	 * Maps a service type code from "0" to "6" to its category label, with "6" giving the
	 * free-coupon label; any other code returns null. A switch on a String calls its hashCode, so
	 * servType must not be null.
	 */
	private String getType(String servType){
		String type = null;
		switch (servType) {
		case "0":
			type = "吃";
			break;
		case "1":
			type = "住";
			break;
		case "2":
			type = "行";
			break;
		case "3":
			type = "游";
			break;
		case "4":
			type = "购";
			break;
		case "5":
			type = "娱";
			break;
		case "6":
			type = "免费券";
			break;
		default:
			break;
		}
		return type;
	}
	
}
