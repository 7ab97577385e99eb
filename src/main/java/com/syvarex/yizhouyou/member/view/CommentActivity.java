/*
 * Lets a member review the product passed in as reviewSummaryBean, with a rating of one to five
 * stars chosen by tapping five star images. onCreate builds a VacationApi whose listener toasts
 * the outcome and hides the loading layout. The send button checks the text and submits it through
 * that same api. Tapping a star sets the shared stars string that the send button reads later.
 */
package com.syvarex.yizhouyou.member.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.member.bean.ReviewSummaryBean;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论界面
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_comment);
		setTitle("撰写评论");
		initGoBack();
		final ReviewSummaryBean bean = (ReviewSummaryBean) getIntent()
				.getSerializableExtra("reviewSummaryBean");

		final VacationApi api = new VacationApi();
		api.setCommentOnDataListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean data,
					int errorCode, String errorReason) {
				// The loading layout is dismissed on success, on failure and in onError, so no
				// outcome leaves it showing; only success closes the screen.
				if (isSuccess) {
					toast("评论发表成功");
					finish();
				} else {
					toast("评论发表失败:"+errorReason);
				}
				dismissLoadingLayout();
			}
			
			@Override
			public void onError(ErrorCode code) {
				toast("评论发表失败");
				dismissLoadingLayout();
			}
		});
		
		final EditText contentEdit = (EditText) findViewById(R.id.edit_comment);
		TextView productTitle = (TextView) findViewById(R.id.tv_product);
		// The screen expects the reviewSummaryBean extra to be present; its name heads the form
		// and its product id goes with the submission.
		productTitle.setText(bean.getProductName());
		
		imgStar1 = (ImageView) findViewById(R.id.img_start1);
		imgStar2 = (ImageView) findViewById(R.id.img_start2);
		imgStar3 = (ImageView) findViewById(R.id.img_start3);
		imgStar4 = (ImageView) findViewById(R.id.img_start4);
		imgStar5 = (ImageView) findViewById(R.id.img_start5);
		// The order of addition matters: list index 0 to 4 must match the first to fifth star,
		// because setStars fills images by index.
		starsImg.add(imgStar1);
		starsImg.add(imgStar2);
		starsImg.add(imgStar3);
		starsImg.add(imgStar4);
		starsImg.add(imgStar5);
		
		imgStar1.setOnClickListener(this);
		imgStar2.setOnClickListener(this);
		imgStar3.setOnClickListener(this);
		imgStar4.setOnClickListener(this);
		imgStar5.setOnClickListener(this);

		enableRightButton("发送", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEdit.getText().toString().trim();
				// The length is measured after trimming, so "  abcd " counts as 4 characters and
				// is rejected.
				if(content.length()<5){
					toast("至少输入5个字哦!");
				}else{
					showLoadingLayout();
					// Sends the current stars value, "5" unless a star was tapped; the loading
					// layout stays up until the listener answers.
					api.comment(CommentActivity.this, bean.getProductId(), "1", memberState.getLoginName(), "", "6", content, stars);
				}
			}
		});
	}

	private ImageView imgStar1,imgStar2,imgStar3,imgStar4,imgStar5;
	
	private List<ImageView> starsImg = new ArrayList<ImageView>();
	
	/**
	 * Rating sent with the comment, always "1" to "5".
	 */
	private String stars="5";
	
	@Override
	public void onClick(View v) {
		setStars((ImageView)v);
	}
	
	/**
	 * 设置评价得星星数
	 * @param img
	 */
	private void setStars(ImageView img){
		// Only the five star images have this listener, so the switch always overwrites this
		// starting value.
		int index=1;
		switch(img.getId()){
		case R.id.img_start1:{
			index = 0;
			break;
		}
		case R.id.img_start2:{
			index = 1;
			break;
		}
		case R.id.img_start3:{
			index = 2;
			break;
		}
		case R.id.img_start4:{
			index = 3;
			break;
		}
		case R.id.img_start5:{
			index = 4;
			break;
		}
		}
		// Example: tapping the third star gives index 2, so stars becomes "3".
		stars = String.valueOf(index+1);
		for(int i=0;i<5;i++){
			// Images 0 to index get the filled star and the rest get the empty one. With index 2,
			// the first three stars are filled and the last two are empty.
			if(i<=index){
				starsImg.get(i).setImageResource(R.drawable.ic_comment_one_star);
			}else{
				starsImg.get(i).setImageResource(R.drawable.ic_comment_no_star);
			}
		}
	}
	
}
