/*
 * Shows a card's attention notes, taken from the "attention" argument, in a text view that
 * collapses when long. onCreateView inflates the shared layout and finds its text views.
 * onViewCreated sets the text and posts a line count check that runs after layout. More than five
 * lines are cut to five with an ellipsis, and a show-more label is shown. A tap on that label
 * allows up to 50 lines and hides the label.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

public class NoteFragment extends Fragment {

    private TextView pack_common_howtouse_show_more;
    private TextView pack_common_howtouse_txt;
    private TextView pack_common_howtouse_content;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from container.
        View v=inflater.inflate(R.layout.travelcard_howtouse, null);

        pack_common_howtouse_txt = (TextView) v.findViewById(R.id.pack_common_howtouse_txt);
        pack_common_howtouse_content = (TextView) v.findViewById(R.id.pack_common_howtouse_content);
        pack_common_howtouse_show_more = (TextView) v.findViewById(R.id.pack_common_howtouse_more);

        return  v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle bundle=getArguments();
        // Arguments are required here, with the attention text stored under "attention".
        pack_common_howtouse_txt.setText((String)bundle.get("attention"));
        // The line count is only known after layout, so the five-line check waits in the view's
        // message queue instead of running at once.
        pack_common_howtouse_txt.post(new Runnable() {
            @Override
            public void run() {
                if (pack_common_howtouse_txt.getLineCount() > 5) {
                    pack_common_howtouse_txt.setMaxLines(5);
                    pack_common_howtouse_txt.setEllipsize(TextUtils.TruncateAt.END);
                    pack_common_howtouse_show_more.setVisibility(View.VISIBLE);
                } else {
                    pack_common_howtouse_show_more.setVisibility(View.GONE);
                }
            }
        });

        pack_common_howtouse_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text must equal "展开" for the tap to expand; with any other label text,
                // nothing changes.
                if (pack_common_howtouse_show_more.getText().toString().equals("展开")) {
                    pack_common_howtouse_txt.setMaxLines(50);
                    pack_common_howtouse_show_more.setVisibility(View.GONE);
                }
            }
        });
    }
}
