/*
 * Shows a grid of topics passed in by the caller and opens a topic search screen for the tapped
 * one. init reads the "topic_list" parcelable list from the launching intent and attaches a
 * TopicAdapter only when that list is non-empty. onItemClick reads the tapped item's code and name
 * back from the same adapter and forwards them as extras.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.TopicMode;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 全部主题页
 *
 *
 */

@ContentView(R.layout.activity_all_topic)
public class AllTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_title)
    private TextView titleTv;
    @ViewInject(R.id.gv_all_topic)
    private GridView allTopicGv;
    private final AllTopicActivity self = this;
    private TopicAdapter adapter;
    private List<TopicMode> topics;

    @Override
    protected void init() {
        // Injection has to run first, because titleTv and allTopicGv stay null until it fills
        // them.
        ViewUtils.inject(this);

        titleTv.setText(R.string.topic_category);


        intent = getIntent();
        try {
            topics = intent.getParcelableArrayListExtra("topic_list");
            // A null or empty list leaves the grid without an adapter, so the adapter field stays
            // null.
            if (topics != null && topics.size() > 0) {
                adapter = new TopicAdapter(this, topics);
                allTopicGv.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("test", "topic init error");
        }

    }

    @Override
    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.gv_all_topic)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String topicCode = "";
        String topicName = "";
        try {
            // With no adapter set, this call throws; the catch logs it and returns, so nothing is
            // started.
            TopicMode tm = adapter.getItem(position);
            topicCode = tm.getTypeCode();
            topicName = tm.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("test", "topicCode/topicName error");
            return;
        }
        // This overwrites the intent field, which until now held the launching intent read in
        // init.
        intent = new Intent(self, SearchTicketByTopicActivity.class);
        intent.putExtra("topic_code", topicCode);
        intent.putExtra("topic_name", topicName);
        startActivity(intent);

    }

}
