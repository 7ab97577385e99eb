/*
 * Binds push messages to the platform's two-line list row. The first line holds the content, bold
 * until the message is opened, and the second holds the receive time as "yyyy-MM-dd HH:mm". The
 * list is kept by reference, so the owner's changes appear after notifyDataSetChanged.
 */
package com.syvarex.yizhouyou.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.entity.PushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的消息列表：消息内容与收到的时间，未读的加粗
 */
public class MessageAdapter extends BaseAdapter {

	private final FragmentActivity context;
	private final List<PushMessage> msgs;
	/**
	 * One formatter per adapter, used only from getView on the UI thread.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public MessageAdapter(FragmentActivity context, List<PushMessage> msgs) {
		this.context = context;
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return msgs == null ? 0 : msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		PushMessage msg = msgs.get(position);
		TextView content = (TextView) convertView.findViewById(android.R.id.text1);
		TextView time = (TextView) convertView.findViewById(android.R.id.text2);
		content.setText(msg.content);
		// The typeface is set on every bind, both bold and normal, so a recycled row never keeps
		// the previous row's style.
		content.setTypeface(null, msg.opened ? android.graphics.Typeface.NORMAL
				: android.graphics.Typeface.BOLD);
		// A timestamp of 0 or below leaves the time blank instead of showing the 1970 epoch.
		time.setText(msg.timestamp > 0 ? format.format(new Date(msg.timestamp)) : "");
		return convertView;
	}
}
