/*
 * Adapts a list of ActMode entries to an AdapterView, showing each entry's title and image. The
 * number of cells is capped at rowNumber times columnNumber. getView reuses recycled cells through
 * a Holder kept in the view's tag, so each inflated cell looks up its two child views only once.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.ActMode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeTicketActAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActMode> mList;
    private int rowNumber;
    private int columnNumber;
    private LayoutInflater inflater;

    public HomeTicketActAdapter(Context context, List<ActMode> list, int rowNumber, int columnNumber) {
        mContext = context;
        mList = list;
        this.rowNumber = rowNumber;
        this.columnNumber = columnNumber;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Example: with 2 rows, 4 columns and 10 items the count is 8; with 5 items it is 5; a
        // null list gives 0.
        return mList == null ? 0 : mList.size() > rowNumber * columnNumber ? rowNumber * columnNumber : mList.size();
    }

    @Override
    public ActMode getItem(int position) {
        // Positions are bounded by getCount, so only the first rowNumber*columnNumber entries are
        // ever requested.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActMode am = getItem(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_home_ticket_act, null);
            holder.actIv = (ImageView) convertView.findViewById(R.id.iv_home_ticket_act_icon);
            holder.actTv = (TextView) convertView.findViewById(R.id.tv_home_ticket_act_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null entry leaves a recycled cell showing whatever it displayed before.
        if (am != null) {
            holder.actTv.setText(am.getHomeTitle());
            ImageLoader.getInstance().displayImage(am.getPhotoPath(), holder.actIv);
        }
        return convertView;
    }

    private class Holder {
        protected ImageView actIv;
        protected TextView actTv;
    }
}
