/*
 * Shows a product's comments on a four-page pager: every comment, then those graded "1", "2" and
 * "3". The data comes from a serialized "comments" intent extra or, if that is absent, from a
 * VacationApi request keyed by "productId". Either way allComments is filled and split by
 * commentGrade into the three other lists, and the four CommentAdapters are then notified. Tapping
 * a header tab moves the pager. Each page selection runs startAnimation, which slides the bottom
 * indicator in quarter-screen steps from currentIndex and recolors the chosen header when the
 * slide ends.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.Comment;
import com.syvarex.yizhouyou.vacation.bean.Comments;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.vacation_comment)
public class VacationCommentActivity extends BaseActivity {
	// 距离
	private int distance;

	/**
	 * Page containers in pager order: all, grade 1, grade 2, grade 3; an index here equals the
	 * pager position that switchPage and startAnimation use.
	 */
	private List<LinearLayout> views = new ArrayList<LinearLayout>();

	private PagerAdapter adapter;

	/**
	 * Each adapter wraps one of the comment lists below directly, so adding to that list and
	 * calling notifyDataSetChanged refreshes its page.
	 */
	private CommentAdapter allAdapter;

	private CommentAdapter perfectAdapter;

	private CommentAdapter betterAdapter;

	private CommentAdapter worstAdapter;

	/**
	 * Holds every received comment; the three graded lists hold the same Comment objects,
	 * filtered, never copies.
	 */
	private List<Comment> allComments = new ArrayList<Comment>();

	private List<Comment> perfectComments = new ArrayList<Comment>();

	private List<Comment> betterComments = new ArrayList<Comment>();

	private List<Comment> worstComments = new ArrayList<Comment>();
	/**
	 * Only moved through setCurrentItem in switchPage; its page-change listener drives the
	 * indicator animation.
	 */
	@ViewInject(R.id.viewpager)
	private NoScrollViewPager viewPager;

	/**
	 * Tab titles, reset to the normal color and highlighted one pair at a time by changTextColors
	 * together with the count labels below.
	 */
	@ViewInject(R.id.tv_comment_title_all)
	private TextView allTv;
	@ViewInject(R.id.tv_comment_title_perfect)
	private TextView perfectTv;
	@ViewInject(R.id.tv_comment_title_better)
	private TextView betterTv;
	@ViewInject(R.id.tv_comment_title_worst)
	private TextView worstTv;

	@ViewInject(R.id.tv_comment_title_all_count)
	private TextView allCountTv;
	@ViewInject(R.id.tv_comment_title_perfect_count)
	private TextView perfectCountTv;
	@ViewInject(R.id.tv_comment_title_better_count)
	private TextView betterCountTv;
	@ViewInject(R.id.tv_comment_title_worst_count)
	private TextView worstCountTv;
	/**
	 * Indicator strip that TranslateAnimation slides under the selected tab.
	 */
	@ViewInject(R.id.ll_transfer_bottom)
	private LinearLayout bottomLl;

	/**
	 * Page the indicator currently sits on, starting at 0; it is changed only when startAnimation
	 * actually builds an animation.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the content view from @ContentView and fills the @ViewInject fields; every later
		// use of viewPager, the text views and bottomLl depends on this running first.
		ViewUtils.inject(this);
		initGoBack(null);
		setTitle(getString(R.string.vacation_comment));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// One tab slot is a quarter of the screen, e.g. 1080 px wide gives distance 270, the unit
		// for every indicator offset.
		distance = screenW / 4;

		// 添加pagerview
		LinearLayout allLayout = new LinearLayout(VacationCommentActivity.this);
		// The same layout params are reused for all four list views.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ListView allLv = new ListView(VacationCommentActivity.this);
		allLv.setSelector(R.color.transparent);
		allLv.setDivider(null);
		allLayout.addView(allLv, lp);
		views.add(allLayout);

		LinearLayout perfectLayout = new LinearLayout(
				VacationCommentActivity.this);
		ListView perfectLv = new ListView(VacationCommentActivity.this);
		perfectLv.setSelector(R.color.transparent);
		perfectLv.setDivider(null);
		perfectLayout.addView(perfectLv, lp);
		views.add(perfectLayout);
		LinearLayout betterLayout = new LinearLayout(
				VacationCommentActivity.this);
		ListView betterLv = new ListView(VacationCommentActivity.this);
		betterLv.setSelector(R.color.transparent);
		betterLv.setDivider(null);
		betterLayout.addView(betterLv, lp);
		views.add(betterLayout);
		LinearLayout worstLayout = new LinearLayout(VacationCommentActivity.this);
		ListView worstLv = new ListView(VacationCommentActivity.this);
		worstLv.setSelector(R.color.transparent);
		worstLv.setDivider(null);
		worstLayout.addView(worstLv, lp);
		views.add(worstLayout);

		// 初始化adapter
		allAdapter = new CommentAdapter(allComments);
		perfectAdapter = new CommentAdapter(perfectComments);
		betterAdapter = new CommentAdapter(betterComments);
		worstAdapter = new CommentAdapter(worstComments);

		// 给listview设置adapter
		allLv.setAdapter(allAdapter);
		perfectLv.setAdapter(perfectAdapter);
		betterLv.setAdapter(betterAdapter);
		worstLv.setAdapter(worstAdapter);

		// 取数据
		Comments comments = (Comments) getIntent().getSerializableExtra(
				"comments");
		// 设置小标题
		if (comments != null) {

			// When the caller passed the Comments object, counts and lists come from it and no
			// request is made.
			allCountTv.setText(comments.totalCount);
			perfectCountTv.setText(comments.perfectCount);
			betterCountTv.setText(comments.betterCount);
			worstCountTv.setText(comments.worstCount);

			// Splits by grade: "1" goes to perfect, "2" to better, "3" to worst; any other grade
			// appears only on the all page.
			allComments.addAll(comments.commonList);
			for (Comment c : allComments) {
				if (c.commentGrade.equals("1")) {
					perfectComments.add(c);
				} else if (c.commentGrade.equals("2")) {
					betterComments.add(c);
				} else if (c.commentGrade.equals("3")) {
					worstComments.add(c);
				}
			}
			allAdapter.notifyDataSetChanged();
			perfectAdapter.notifyDataSetChanged();
			betterAdapter.notifyDataSetChanged();
			worstAdapter.notifyDataSetChanged();
		} else {
			// Without comments the page falls back to a fetch by productId; a missing or blank id
			// returns here, which also skips the pager setup further down.
			String productId = getIntent().getStringExtra("productId");
			if (productId == null || productId.trim().equals("")) {
				return;
			}
			VacationApi api = new VacationApi();
			// The listener must be registered before getComments below so the answer reaches it.
			api.setmOnCommentsListener(new OnDataListener<Comments>() {
				@Override
				public void onData(boolean isSuccess, Comments data,
						int errorCode, String errorReason) {
					if (isSuccess) {
						if (data == null) {
							return;
						}
						allCountTv.setText(data.totalCount);
						perfectCountTv.setText(data.perfectCount);
						betterCountTv.setText(data.betterCount);
						worstCountTv.setText(data.worstCount);
						// The lists are only appended to when the response holds at least one
						// comment; counts are still shown for an empty list.
						if (data != null && data.commonList != null
								&& data.commonList.size() != 0) {
							allComments.addAll(data.commonList);
							for (Comment c : allComments) {
								if (c.commentGrade.equals("1")) {
									perfectComments.add(c);
								} else if (c.commentGrade.equals("2")) {
									betterComments.add(c);
								} else if (c.commentGrade.equals("3")) {
									worstComments.add(c);
								}
							}
							allAdapter.notifyDataSetChanged();
							perfectAdapter.notifyDataSetChanged();
							betterAdapter.notifyDataSetChanged();
							worstAdapter.notifyDataSetChanged();
						}
					} else {
						// On an unsuccessful answer the server's reason text is shown as is.
						toast(errorReason);
					}
				}

				@Override
				public void onError(ErrorCode code) {
					// Maps each error kind to its own message; any other code shows nothing.
					if (code == ErrorCode.DataError) {
						toast(getString(R.string.interface_request_no_data));
					} else if (code == ErrorCode.NetworkError) {
						toast(getString(R.string.interface_request_error));
					} else if (code == ErrorCode.ServerError) {
						toast(getString(R.string.interface_request_error_9999));
					}
				}
			});
			api.getComments(VacationCommentActivity.this, productId);
		}

		// 设置适配器
		adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view leaves the container but stays in views, so instantiateItem can add the
				// same instance back later.
				container.removeView(views.get(position));
			}

			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		};
		viewPager.setAdapter(adapter);
		// Only page selection is handled; it feeds the new position to startAnimation.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				startAnimation(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Resource and text ids are 0 because getView inflates its own row layout and never uses the
	 * base class's default binding.
	 */
	class CommentAdapter extends ArrayAdapter<Comment> {

		public CommentAdapter(List<Comment> objects) {
			super(VacationCommentActivity.this.getApplicationContext(), 0, 0,
					objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a new row is inflated and its children looked up once, then
			// the holder is kept in the tag for reuse.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.vacation_comment_list_item, null);
				viewHolder.photoImg = (ImageView) convertView
						.findViewById(R.id.img_user_pic);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				viewHolder.contentTv = (TextView) convertView
						.findViewById(R.id.tv_comment_content);
				viewHolder.buyTimeTv = (TextView) convertView
						.findViewById(R.id.tv_buy_time);
				viewHolder.commentTimeTv = (TextView) convertView
						.findViewById(R.id.tv_comment_time);
				viewHolder.replyTv = (TextView) convertView
						.findViewById(R.id.tv_reply_content);
				viewHolder.replyTimeTv = (TextView) convertView
						.findViewById(R.id.tv_reply_time);
				viewHolder.startLl = (LinearLayout) convertView
						.findViewById(R.id.ll_stars);
				viewHolder.replyLl = (LinearLayout) convertView
						.findViewById(R.id.ll_reply);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Comment item = getItem(position);
			viewHolder.nameTv.setText(item.userName);
			viewHolder.contentTv.setText(item.commentContent);
			viewHolder.commentTimeTv.setText(item.createDate);
			// commentStart is parsed as an integer, so a non-numeric value throws
			// NumberFormatException here.
			initStars(getContext(), viewHolder.startLl,
					Integer.valueOf(item.commentStart));
			
			// Visibility is set in both branches because a recycled row may still show an earlier
			// comment's reply; blank or missing replies hide the block.
			if (item.customerReply == null
					|| item.customerReply.trim().equals("")) {
				viewHolder.replyLl.setVisibility(View.GONE);
			} else {
				viewHolder.replyLl.setVisibility(View.VISIBLE);
				viewHolder.replyTv.setText(item.customerReply);
			}
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView photoImg;
		TextView nameTv;
		TextView buyTimeTv;
		TextView contentTv;
		TextView commentTimeTv;
		TextView replyTv;
		TextView replyTimeTv;
		LinearLayout startLl;
		LinearLayout replyLl;
	}

	/**
	 * Clears stars left from a recycled row, then adds star filled and 5 - star empty images, e.g.
	 * star 3 gives three filled and two empty; above 5 only filled stars appear, and at 0 or below
	 * five empty ones.
	 */
	private void initStars(Context context, LinearLayout starLayout, int star) {
		starLayout.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int i;
		for (i = 1; i <= star; i++) {
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.ic_comment_one_star);
			starLayout.addView(img, lp);
		}
		for (i = 0; i < 5 - star; i++) {
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.ic_comment_no_star);
			starLayout.addView(img, lp);
		}
	}

	// 跳转页面
	@OnClick({ R.id.ll_comment_all, R.id.ll_comment_perfect,R.id.ll_comment_better, R.id.ll_comment_worst })
	private void switchPage(View view) {
		// Maps each header tab to its page index, falling back to the all page for any other id.
		int position;
		switch (view.getId()) {
		case R.id.ll_comment_all:
			position = 0;
			break;
		case R.id.ll_comment_perfect:
			position = 1;
			break;
		case R.id.ll_comment_better:
			position = 2;
			break;
		case R.id.ll_comment_worst:
			position = 3;
			break;
		default:
			position = 0;
			break;
		}
		viewPager.setCurrentItem(position);
	}

	/**
	 * Slides the indicator from currentIndex * distance to position * distance, e.g. from 1 to 3
	 * with distance 270 moves it from 270 to 810 px.
	 */
	private void startAnimation(final int position) {
		Animation animation = null;

		// No branch matches when position equals currentIndex, so animation stays null and neither
		// the indicator nor the colors change.
		switch (position) {
		case 0:
			if (currentIndex == 1) {
				animation = new TranslateAnimation(distance, 0, 0, 0);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(2 * distance, 0, 0, 0);
			} else if (currentIndex == 3) {
				animation = new TranslateAnimation(3 * distance, 0, 0, 0);
			}
			break;
		case 1:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(0, distance, 0, 0);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(2 * distance, distance, 0, 0);
			} else if (currentIndex == 3) {
				animation = new TranslateAnimation(3 * distance, distance, 0, 0);
			}
			break;
		case 2:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(0, 2 * distance, 0, 0);
			} else if (currentIndex == 1) {
				animation = new TranslateAnimation(distance, 2 * distance, 0, 0);
			} else if (currentIndex == 3) {
				animation = new TranslateAnimation(3 * distance, 2 * distance,
						0, 0);
			}
			break;
		case 3:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(0, 3 * distance, 0, 0);
			} else if (currentIndex == 1) {
				animation = new TranslateAnimation(1 * distance, 3 * distance,
						0, 0);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(2 * distance, 3 * distance,
						0, 0);
			}
			break;
		default:
			break;
		}
		if (animation != null) {
			// Updated before the slide runs so the next call starts from the new slot.
			currentIndex = position;
			// TranslateAnimation moves only the drawing, not the layout position, so fill-after
			// keeps the strip at its end offset and each later animation starts from currentIndex
			// * distance rather than 0.
			animation.setFillAfter(true);
			animation.setDuration(300);
			bottomLl.startAnimation(animation);
			// Header colors change only when the slide ends, with position captured from the call.
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					switch (position) {
					case 0:
						changTextColors(allTv, allCountTv);
						break;
					case 1:
						changTextColors(perfectTv, perfectCountTv);
						break;
					case 2:
						changTextColors(betterTv, betterCountTv);
						break;
					case 3:
						changTextColors(worstTv, worstCountTv);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Resets all eight header texts to the normal color, then highlights the given title and
	 * count, so only one tab looks selected.
	 */
	private void changTextColors(TextView titleTv, TextView countTv) {
		allTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		allCountTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		perfectTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		perfectCountTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		betterTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		betterCountTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		worstTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));
		worstCountTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_normal));

		titleTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_select));
		countTv.setTextColor(getResources().getColor(
				R.color.vacation_comment_title_select));
	}
}
