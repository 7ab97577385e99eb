/*
 * Shows the current user's stored push messages in a pull-to-refresh list, or an empty-state
 * layout when there are none. httpGetNews reads the list from MessageDataHelper by the user id
 * from AppData. It runs on every onResume and every pull-down, builds a fresh adapter each time,
 * and always ends the refresh header. onStop calls MessageDataHelper.readMessage with the same
 * user id.
 */
package com.syvarex.yizhouyou.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.PushMessage;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.util.Logger;

import java.util.List;

public class MessageActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private MessageAdapter adapter;
	private List<PushMessage> msgs;
	private LinearLayout ll_empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pulling from the top is enabled, so only the pull-down callback below is expected
		// to run.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A zero delay still moves the reload onto the view's message queue, so it
						// runs after this listener returns rather than inside the library's
						// refresh callback.
						refreshView.postDelayed(new Runnable() {

							@Override
							public void run() {

								httpGetNews();
							}
						}, 0);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		// The inner ListView is the one that gets the adapter and item clicks; the wrapper only
		// handles the pull gesture.
		listView = mPullRefreshListView.getRefreshableView();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("leo", "httpGetNews");
		// onResume follows onCreate, so this is also the first load; returning to the screen
		// reloads the list.
		httpGetNews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This runs on every stop, including when the user leaves with the back button or the app
		// goes to the background.
		MessageDataHelper.readMessage(AppData.getUserid(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void init() {
		TextView tv = (TextView) findViewById(R.id.tv_common_type);
		tv.setText(R.string.mynews);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void httpGetNews() {
		msgs = MessageDataHelper.getMessageList(AppData.getUserid(this));
		// A null result and an empty list are handled the same way: the empty layout shows and the
		// list is hidden.
		if (msgs == null || msgs.size() == 0) {
			ll_empty.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			// Both branches end the refresh so the pull header never stays in its loading state.
			mPullRefreshListView.onRefreshComplete();
		} else {
			ll_empty.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			// Each reload replaces the previous adapter with a new one built over the new list.
			adapter = new MessageAdapter(this, msgs);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
