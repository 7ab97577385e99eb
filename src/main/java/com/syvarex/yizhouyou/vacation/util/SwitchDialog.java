/*
 * Shows a bottom-anchored, see-through dialog that lists the given strings, sized so every row
 * shows at once, plus a cancel button. The constructor builds the list and the window. Callers
 * register click listeners through the two setters. A row tap passes on its position, and a cancel
 * tap calls the cancel callback.
 */
package com.syvarex.yizhouyou.vacation.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

import java.util.List;

/**
 * 切换选项弹窗
 */
public class SwitchDialog extends Dialog {

    /**
     * Backing list handed to SwitchAdapter; rows appear in this list's order.
     */
    private List<String> items;

    private OnListItemClickListener mOnListItemClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    /**
     * setContentView must run before initListView, because the list and cancel views are looked up
     * in that layout. The 0.8 alpha makes the whole dialog window partly transparent, and a touch
     * outside the dialog dismisses it.
     */
    public SwitchDialog(Context context, List<String> items) {
        super(context, R.style.BaseCommonDialogStyle);
        setContentView(R.layout.dialog_switch_layout);
        this.items = items;
        initListView();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.lv_dialog_item);
        listView.setAdapter(new SwitchAdapter());
        setListViewHeightBasedOnChildren(listView);
        // Only the tapped index is passed on, so the listener maps it back to its own list. Both
        // listeners must be set before the user taps, because the handlers call them without a
        // null check.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnListItemClickListener.onListItem(position);
            }
        });

        findViewById(R.id.ll_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCancelClickListener.onCancel();
            }
        });
    }

    public void setmOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.mOnListItemClickListener = onListItemClickListener;
    }

    public void setmOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    /**
     * Gives the list a fixed height equal to all rows plus the dividers between them, so nothing
     * scrolls. With 3 rows measured at 48 px and a 1 px divider, the height is 144 + 1 × 2 = 146.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        SwitchAdapter listAdapter = (SwitchAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // whatever the list width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 列表项监听器
     */
    public interface OnListItemClickListener {
        void onListItem(int position);
    }

    /**
     * 取消按钮点击
     */
    public interface OnCancelClickListener {
        void onCancel();
    }

    private class SwitchAdapter extends ArrayAdapter<String> {

        public SwitchAdapter() {
            // Resource ids of 0 work here because getView is overridden and never uses them.
            super(SwitchDialog.this.getContext(), 0, 0, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, which is why the
            // height pass can call getView with a null view.
            convertView = View.inflate(getContext(), R.layout.switch_dialog_item, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            tvName.setText(getItem(position));
            return convertView;
        }
    }
}
