/*
 * Shows a city's panorama packages in two grids, a main list and a recommended list, each filled
 * from its own network request. Tapping an item either opens a package that has already been
 * extracted, extracts a downloaded zip, or starts a download chain. That chain logs the download,
 * fetches the package's view_config.json, and then queues the zip with the shared DownloadManager.
 * The DownloadManager's callbacks find the tapped item's view through itemList and the Panorama
 * stored in each view's tag, and draw progress on it. An edit mode, toggled from the title bar,
 * suppresses item taps and exposes per-item delete icons.
 */
package com.syvarex.yizhouyou.panorama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.SetCity;
import com.syvarex.yizhouyou.entity.Panorama;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.velsalin.tour.PointActivity;
import com.velsalin.tour.TourActivity;
import com.velsalin.tour.beans.MapBean;
import com.velsalin.tour.unzip.UnzipAsyncTask;
import com.velsalin.tour.utils.ConfigFileManager;
import com.velsalin.tour.utils.DialogUtil;
import com.velsalin.tour.utils.FileUtils;
import com.velsalin.tour.utils.GetSystem;
import com.velsalin.tour.utils.MyConstants;
import com.velsalin.tour.utils.ReadJsonUtil;
import com.velsalin.tour.views.RoundProgressBar;
import com.ta.common.TAStringUtils;
import com.ta.util.download.DownLoadCallback;
import com.ta.util.download.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.cordova.api.LOG;

/**
 * Activity backing the panorama screen; it is also the click listener for the title bar and for
 * the main grid, while the recommended grid gets its own anonymous item listener with the same
 * logic.
 */
public class PanoramaActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Adapter for the main grid (R.id.gridview), filled by the response handler.
     */
    private MyAdapter adapter;
    /**
     * Adapter for the recommended grid (R.id.gridview2), filled by the response2 handler.
     */
    private MyAdapter adapter2;
    private TextView cityTextView;
    /** 0浏览   1编辑 */
    private int editState = 0;
    /**
     * Page number sent with the main list request; reset to 1 before reloading after a city
     * change.
     */
    private int pageno = 1;
    /** 接口返回的全景列表 */
    private List<Panorama> list;
    /** 接口返回的全景列表 */
    private List<Panorama> list2;
    /**
     * Created in init and used by downloadConfig and MyAjaxCallBack, so it must exist before any
     * item tap starts a download.
     */
    private FinalHttp mFinalHttp;
    /**
     * Shared manager whose callback updates the views registered in itemList.
     */
    private DownloadManager downloadManager;
    /**单位像素密度*/
    private float density;
    /**
     * Formats a 0..1 fraction as a percentage with one decimal, e.g. 0.256 becomes "25.6%".
     */
    public DecimalFormat decFormat = new DecimalFormat("0.0%");
    /** 缓存下载项的View  **/
    private List<View> itemList = new ArrayList<View>();

    /**
     * Both adapters must exist before httpGetNews runs, because the response handlers call setData
     * on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panorama);
        // Density is read first, because both response handlers multiply their dp sizes by it to
        // get pixel grid heights.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        adapter = new MyAdapter();
        adapter.setEditState(editState);
        adapter2 = new MyAdapter();
        adapter2.setEditState(editState);
        // The requests are sent before init runs, so mFinalHttp and downloadManager are ready only
        // after init; taps can reach them only once a grid has data.
        httpGetNews();
        init();
    }

    /**
     * Runs each time the screen becomes visible, so the city label also refreshes after returning
     * from city selection.
     */
    @Override
    public void onStart() {
        super.onStart();
        SetCity.setCity(cityTextView, this);
    }

    /**
     * Wires the title bar, binds the helper singletons to this activity and installs the download
     * progress callback; it must run before any item can be tapped.
     */
    private void init() {
        ImageView btn_back = (ImageView) findViewById(R.id.iv_common_back);
        btn_back.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_type);
        titleTextView.setText(R.string.hompage_panorama);
        cityTextView = (TextView) findViewById(R.id.tv_common_city);
        View cityIcon = findViewById(R.id.city_icon);
        // The city text stays clickable through its container below, but its icon is hidden.
        cityIcon.setVisibility(View.INVISIBLE);
        findViewById(R.id.lv_common_city).setOnClickListener(this);
        TextView map = (TextView) findViewById(R.id.tv_common_map);
        map.setOnClickListener(this);
        // The map button is reused as the edit/done toggle, so its background is removed and its
        // label follows editState.
        map.setBackgroundDrawable(null);
        if (editState == 0) {
            map.setText("编辑");
        } else if (editState == 1) {
            map.setText("完成");
        }

        // DownTask later calls these singletons to show a wait dialog and read JSON, so they need
        // this activity as their context first.
        DialogUtil.getInstance().setContext(PanoramaActivity.this);
        ReadJsonUtil.getInstance().setContext(PanoramaActivity.this);
        mFinalHttp = new FinalHttp();
        // Download handlers are registered per zip URL in addHandler and all share the callback
        // set below.
        downloadManager = DownloadManager.getDownloadManager(MyConstants.RES);
        // This callback only draws progress on the item view; it does not extract the finished
        // zip, so a later tap on the item takes the unzip branch.
        downloadManager.setDownLoadCallback(new DownLoadCallback() {
            @Override
            public void onLoading(String url, long size, long count,long speed) {
                super.onLoading(url, size, count,speed);
                int progress = 0;
                float decFloat = 0;
                // A zero size leaves both values at 0 and avoids division by zero; e.g. count 512
                // of size 2048 gives progress 25 and decFloat 0.25, shown as "25.0%".
                if (size != 0) {
                    progress = (int) (count * 100 / size);
                    decFloat = count * 1.0F / size;
                }
                LOG.d("", decFormat.format(decFloat));
                // Finds the registered item view whose tagged Panorama carries this download URL;
                // views are tagged before being added in the click handlers.
                View matchView = null;
                for (int i = 0; i < itemList.size(); i++) {
                    View view = itemList.get(i);
                    Panorama mPanorama = (Panorama) view.getTag();
                    if (mPanorama.data_url == url) {
                        matchView = view;
                        break;
                    }
                }
                // When no registered view matches, for example after leaving the screen, the
                // progress is only logged.
                if (matchView != null) {
                    RoundProgressBar roundBar = (RoundProgressBar) matchView
                            .findViewById(R.id.roundBar);
                    TextView tvProgress = (TextView) matchView
                            .findViewById(R.id.tvProgress);
                    tvProgress.setText(decFormat.format(decFloat));
                    roundBar.setProgress(progress);
                    roundBar.invalidate();
                    tvProgress.invalidate();
                }
            }

            // When the zip finishes, the progress ring and percentage on the matching view are
            // hidden again.
            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                View matchView = null;
                for (int i = 0; i < itemList.size(); i++) {
                    View view = itemList.get(i);
                    Panorama mPanorama = (Panorama) view.getTag();
                    if (mPanorama.data_url == url) {
                        matchView = view;
                        break;
                    }
                }
                if (matchView != null) {
                    RoundProgressBar roundBar = (RoundProgressBar) matchView.findViewById(R.id.roundBar);
                    TextView tvProgress = (TextView) matchView.findViewById(R.id.tvProgress);
                    roundBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 全景首页数据
     */
    private void httpGetNews() {
        // The vsign value is fixed and province is always sent empty; only the city and page vary.
        String vsign = "1";
        String province = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The device ID is sent in both requests as the imei parameter.
        String imei = tm.getDeviceId();
        String city = AppData.getCityId();
        RequestInfo requestInfo = new RequestInfo();
        // Main list request: it may be answered from cache and shows a loading dialog.
        requestInfo.url = "http://app.travel-guide.example/api/" + "guider/list.json"
                + String.format("?imei=%s&vsign=%s&province=%s&city=%s&pageno=%d",
                        imei, vsign, province, city, pageno);
        requestInfo.useCache = true;
        requestInfo.showDialog = true;
        RequestManager.newInstance().requestData(PanoramaActivity.this, requestInfo, response);
        
        // Recommended list request: never cached and without a dialog; the two responses are
        // handled independently and may arrive in either order.
        RequestInfo requestInfo2 = new RequestInfo();
        requestInfo2.url = "http://app.travel-guide.example/api/" + "guider/recommendlist.json?city="+city+"&imei=" + imei;
        requestInfo2.useCache = false;
        requestInfo2.showDialog = false;
        RequestManager.newInstance().requestData(PanoramaActivity.this, requestInfo2, response2);
    }

    /**
     * 请求响应的数据处理
     */
    private IResponse response = new IResponse() {

        // Fills the main grid, or shows the no-data view when the list is null or empty.
        @Override
        public void handleMessage(ResponseInfo responseInfo) {// 已全景列表
            list = responseInfo.getPanoramaList();
            View panorama_around = findViewById(R.id.panorama_around);
            View panorama_no_data = findViewById(R.id.panorama_no_data);
            GridView gridView = (GridView) findViewById(R.id.gridview);
            // On empty data the section stays visible, but the grid is hidden in favour of the
            // no-data message, and no click listener is set.
            if (list == null || list.size() == 0) {
                panorama_around.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                panorama_no_data.setVisibility(View.VISIBLE);
                return;
            }
            panorama_no_data.setVisibility(View.GONE);
            adapter.setData(list);
            ScrollView scroll_view = (ScrollView) findViewById(R.id.scroll_view);
            // Returns the outer ScrollView to the top so a reload after a city change starts from
            // the first item.
            scroll_view.scrollTo(0, 0);
            gridView.setAdapter(adapter);
            gridView.setVisibility(View.VISIBLE);
            panorama_around.setVisibility(View.VISIBLE);
            // Because the grid sits inside a ScrollView, its height is fixed to fit every row;
            // e.g. 4 items at density 2 give rows (4+3)/3 = 2, item height 260 and padding 20, so
            // 540 px.
            int gridViewRowCount = 0;// 计算GridView的行数
            int itemHeight = (int) (130 * density);
            gridViewRowCount = (list.size() + 3) / 3;
            int ll_paddingTop = (int) (10 * density);
            int listHeight = gridViewRowCount * itemHeight + ll_paddingTop;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
            gridView.setLayoutParams(param);
            // Taps on this grid go to the activity's own onItemClick, which reads from list.
            gridView.setOnItemClickListener(PanoramaActivity.this);
        }

        // Failures and cancellations leave the screen as it was.
        @Override
        public void handleException() {
        }

        @Override
        public void actionCancel() {
        }

    };
    /**请求响应的数据处理*/
    private IResponse response2 = new IResponse() {

        // Fills the recommended grid; only a null list skips it, so an empty list still shows the
        // section with one row of height, (0+3)/3 = 1.
        @Override
        public void handleMessage(ResponseInfo responseInfo) {//猜你喜欢
            list2 = responseInfo.getPanoramaList();
            if (list2 != null) {
                adapter2.setData(list2);
                GridView gridView2 = (GridView) findViewById(R.id.gridview2);
                gridView2.setAdapter(adapter2);
                findViewById(R.id.panorama_recommend).setVisibility(View.VISIBLE);
                int gridViewRowCount = 0;// 计算GridView的行数
                int itemHeight = (int) (130 * density);
                gridViewRowCount = (list2.size() + 3) / 3;
                int ll_paddingTop = (int) (10 * density);
                int listHeight = gridViewRowCount * itemHeight + ll_paddingTop;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
                gridView2.setLayoutParams(param);
                //全景跳转实现//
                gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // In edit mode a tap does nothing, leaving the delete icon as the only
                        // action.
                        if (editState == 1) {
                            return;
                        }
                        if (null == list2) {
                            return;
                        }
                        Panorama mPanorama = list2.get(position);
                        // Skips items whose name_path would resolve outside the RES directory.
                        if (!isInResDir(mPanorama.name_path)) {
                            return;
                        }
                        // 通过判断是否已下载 进行跳转
                        if (FileUtils.getDirFiles(MyConstants.RES
                                + mPanorama.name_path) >= 6) {
                            // Six or more files in the package directory counts as extracted, so
                            // the config is read and the matching map screen opened.
                            new DownTask(mPanorama.name_path, mPanorama.id)
                                    .execute();
                        } else {
                            File mFile = new File(MyConstants.RES
                                    + TAStringUtils.getFileNameFromUrl(mPanorama.data_url));
                            // With no zip on disk, the view is tagged and registered in itemList
                            // so download callbacks can find it, and then the download chain
                            // starts.
                            if (!mFile.exists()) {
                                // 进行下载
                                view.setTag(mPanorama);
                                // Removes an earlier view registered for the same config_url,
                                // keeping at most one view per panorama.
                                for (int i = 0; i < itemList.size(); i++) {
                                    View mViews = itemList.get(i);
                                    Panorama mPanorama1 = (Panorama) mViews.getTag();
                                    if (mPanorama1.config_url
                                            .equals(mPanorama.config_url)) {
                                        itemList.remove(i);
                                        break;
                                    }
                                }
                                itemList.add(view);
                                RoundProgressBar roundBar = (RoundProgressBar) view
                                        .findViewById(R.id.roundBar);
                                TextView tvProgress = (TextView) view
                                        .findViewById(R.id.tvProgress);
                                View download = view
                                        .findViewById(R.id.download);
                                roundBar.setVisibility(View.VISIBLE);
                                tvProgress.setVisibility(View.VISIBLE);
                                download.setVisibility(View.GONE);
                                downloadConfig(view, mPanorama.id,mPanorama.config_url,mPanorama.name_path, mPanorama.data_url);
                            } else {
                                // 解压
                                UnzipAsyncTask asyncTask = new UnzipAsyncTask(
                                        PanoramaActivity.this, GetSystem
                                                .getInstance().getIMEI(
                                                        PanoramaActivity.this),
                                        mFile.getAbsolutePath(),
                                        mPanorama.name_path, mPanorama.id);
                                // The zip is present but not extracted, so it is unpacked into
                                // name_path.
                                asyncTask.execute();
                            }
                        }
                    }
                });
            }
        }

        // Failures and cancellations of the recommended request leave the section hidden.
        @Override
        public void handleException() {
        }

        @Override
        public void actionCancel() {
        }

    };

    /**
     * Resolves both paths canonically so ".." segments and links are removed; e.g. "a/../../b"
     * resolves beside RES rather than inside it and returns false, as does a null name or an
     * IOException.
     */
    private boolean isInResDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(MyConstants.RES).getCanonicalPath();
            String target = new File(MyConstants.RES + name).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes depth first, because a directory can only be removed once empty; a directory whose
     * listing is null or empty is deleted directly.
     */
    private void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Request code 0 comes from the city selection started in onClick; whatever the result code,
     * both lists are requested again for the current city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            pageno = 1;
            httpGetNews();
        }
    }

    /**
     * Pauses all download handlers when leaving, so no progress callbacks target this screen
     * afterwards.
     */
    @Override
    public void finish() {
        super.finish();
        downloadManager.pauseAllHandler();
    }

    /**
     * Handles back, city selection and the edit toggle in the title bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;

            case R.id.lv_common_city:
                Intent intent = new Intent(this, CitySelectActivity.class);
                intent.putExtra("tag", "topic");
                startActivityForResult(intent, 0);
                break;

            // Flips between browse (0) and edit (1) and pauses running downloads when the mode
            // changes.
            case R.id.tv_common_map:
                if (editState == 0) {
                    editState = 1;
                } else if (editState == 1) {
                    editState = 0;
                }
                downloadManager.pauseAllHandler();
                TextView map = (TextView) findViewById(R.id.tv_common_map);
                if (editState == 0) {
                    map.setText("编辑");
                } else if (editState == 1) {
                    map.setText("完成");
                }
                // Both adapters take the new state and redraw, which shows or hides every delete
                // icon.
                adapter.setEditState(editState);
                adapter.notifyDataSetChanged();
                adapter2.setEditState(editState);
                adapter2.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Order of checks: ignore taps in edit mode or before data arrives, reject paths outside RES,
     * open an extracted package, unzip a downloaded zip, and otherwise start the download.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        if (editState == 1) {
            return;
        }
        if (null == list) {
            return;
        }
        Panorama mPanorama = list.get(position);
        if (!isInResDir(mPanorama.name_path)) {
            return;
        }
        // 通过判断是否已下载 进行跳转
        if (FileUtils.getDirFiles(MyConstants.RES + mPanorama.name_path) >= 6) {
            new DownTask(mPanorama.name_path, mPanorama.id).execute();
        } else {
            File mFile = new File(MyConstants.RES
                    + TAStringUtils.getFileNameFromUrl(mPanorama.data_url));
            if (!mFile.exists()) {
                // 进行下载
                view.setTag(mPanorama);
                // Matches on config_url so a repeated tap replaces the stale view instead of
                // adding a second one.
                for (int i = 0; i < itemList.size(); i++) {
                    View mViews = itemList.get(i);
                    Panorama mPanorama1 = (Panorama) mViews.getTag();
                    if (mPanorama1.config_url.equals(mPanorama.config_url)) {
                        itemList.remove(i);
                        break;
                    }
                }
                // The progress ring and percentage are shown and the download badge hidden before
                // the chain starts.
                itemList.add(view);
                RoundProgressBar roundBar = (RoundProgressBar) view.findViewById(R.id.roundBar);
                TextView tvProgress = (TextView) view.findViewById(R.id.tvProgress);
                View download = view.findViewById(R.id.download);
                roundBar.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                download.setVisibility(View.GONE);
                downloadConfig(view, mPanorama.id,
                        mPanorama.config_url,
                        mPanorama.name_path, mPanorama.data_url);
            } else {
                // 解压
                UnzipAsyncTask asyncTask = new UnzipAsyncTask(
                        this, GetSystem
                                .getInstance().getIMEI(this),
                        mFile.getAbsolutePath(),
                        mPanorama.name_path, mPanorama.id);
                // Unpacks the zip into name_path using the device IMEI.
                asyncTask.execute();
            }
        }
    }

    /**
     * Renders one grid cell per Panorama with thumbnail, name, size, downloaded badge and an
     * edit-mode delete icon.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Set by setData to the list from the response; getCount and getView read it directly.
         */
        List<Panorama> list;
        private View download;
        private TextView tvSize;
        /**
         * Copy of the activity's editState, set through setEditState before notifyDataSetChanged.
         */
        private int state = 0;

        public void setData(List<Panorama> list) {
            this.list = list;
        }

        public void setEditState(int state) {
            this.state = state;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Panorama mPanorama = list.get(position);
            // A new item view is inflated on every call; convertView is never reused.
            convertView = LayoutInflater.from(PanoramaActivity.this).inflate(R.layout.panorama_grideview_item, null);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(mPanorama.name);
            final ImageView image = (ImageView) convertView
                    .findViewById(R.id.image);
            // The image load is asynchronous; the callback applies the bitmap only when the view's
            // tag still equals the loaded path.
            image.setTag(mPanorama.img_url);
            ImageUtil.setThumbnailView(mPanorama.img_url, image,
                    PanoramaActivity.this,new ImageUtil.ImageCallback() {
                        @Override
                        public void loadImage(Bitmap bitmap, String imagePath) {
                            if (image.getTag().toString().equals(imagePath)) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    }, false, R.drawable.panorama_item_placeholder);
            // These fields hold the views of the most recent getView call only.
            download = convertView.findViewById(R.id.download);
            tvSize = (TextView) convertView.findViewById(R.id.tvSize);
            tvSize.setText(mPanorama.file_size);
            // 判断是否下载
            final File mFile = new File(MyConstants.RES
                    + TAStringUtils.getFileNameFromUrl(mPanorama.data_url));
            if (mFile.exists()
                    || FileUtils.getDirFiles(MyConstants.RES
                            + mPanorama.name_path) >= 6) {
                download.setVisibility(View.GONE);
            } else {
                download.setVisibility(View.VISIBLE);
            }
            ImageView editState = (ImageView) convertView.findViewById(R.id.editState);
            // The delete icon stays INVISIBLE rather than GONE in browse mode, so the cell layout
            // keeps the same size in both modes.
            if (state == 0) {
                editState.setVisibility(View.INVISIBLE);
            } else {
                editState.setVisibility(View.VISIBLE);
            }
            editState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any file in the package directory, not six, is enough to trigger deletion
                    // here, so partly extracted data is also removed.
                    if (mFile.exists()
                            || FileUtils.getDirFiles(MyConstants.RES
                                    + mPanorama.name_path) != 0) {//判断数据包是否解压
                        if (mFile.exists()) {
                            mFile.delete();
                        }
                        // The directory is removed only when name_path resolves inside RES, the
                        // same check used before opening.
                        if (isInResDir(mPanorama.name_path)) {
                            delete(new File(MyConstants.RES + mPanorama.name_path));
                        }
                        ToastUtils.showShort(PanoramaActivity.this,"        数据包已清除，\n如需再次使用，请您重新下载");
                    } else {
                        // With nothing on disk, the same message is shown in a dialog instead of a
                        // toast.
                        CommonToastDialog.makeAndShow(PanoramaActivity.this,
                                "        数据包已清除，\n如需再次使用，请您重新下载");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 加载本地.json配置
     */
    class DownTask extends AsyncTask<Void, Void, MapBean> {
        /**
         * Package directory under RES, passed on to the map screen as pathName.
         */
        String namepath;
        /**
         * Panorama id, passed to TourActivity as provinceId.
         */
        String urlid;

        DownTask(String namepath, String urlid) {
            this.namepath = namepath;
            this.urlid = urlid;
        }

        /**
         * The wait dialog shown here is dismissed in onPostExecute, whatever the result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtil.getInstance().createWaitting();
        }

        @Override
        protected MapBean doInBackground(Void... params) {
            MapBean mMapBean = null;
            try {
                String jsonInfo = ReadJsonUtil.getInstance().readFile(
                        MyConstants.RES + namepath + "/view_config.json");
                mMapBean = ReadJsonUtil.getInstance().ParseMap(jsonInfo);
                mMapBean.setPathName(namepath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mMapBean;
        }

        @Override
        protected void onPostExecute(MapBean result) {
            super.onPostExecute(result);
            DialogUtil.getInstance().progressDismiss();
            // 配置读取失败时不跳转
            if (result == null) {
                return;
            }
            // 跳转至对应的地图页面
            if (result.getMap_into().equals("1")) {
                Intent mIntent = new Intent(PanoramaActivity.this,
                        PointActivity.class);
                mIntent.putExtra("pathName", namepath);
                mIntent.putExtra("gaode", "passMedia");
                startActivity(mIntent);
            } else if (result.getMap_into().equals("2")) {
                Intent mIntent = new Intent(PanoramaActivity.this,
                        TourActivity.class);
                mIntent.putExtra("pathName", namepath);
                mIntent.putExtra("provinceId", urlid);
                startActivity(mIntent);
            }
        }
    }

    /***
     * 记录下载日志，成功后下载json配置文件
     * 
     * @param view
     * @param url_id
     * @param config
     * @param namepath
     * @param urlzip
     */
	private void downloadConfig(View view, String url_id, final String config,final String namepath, final String urlzip) {

		// First step of the chain: a download log request with downstate "0"; url_id is used only
		// here, and the config and zip downloads wait for its success.
		AjaxParams mAjaxParams = new AjaxParams();
		mAjaxParams.put("IMEI", GetSystem.getInstance().getIMEI(this));
		mAjaxParams.put("action", "adddownlog");
		mAjaxParams.put("id", url_id);
		mAjaxParams.put("downstate", "0");
		mAjaxParams.put("hwtype", "Android_" + MyConstants.VER_PHONE);
		mAjaxParams.put("sysversion", MyConstants.VER_ANDROID);
		// 请求URL：
		String url = "http://app.velsalin.com/api.php?op=api_dytdownlog&";
		// MyAjaxCallBack carries the view and paths forward so the config download can start once
		// the log call succeeds.
		mFinalHttp.get(url, mAjaxParams, new MyAjaxCallBack(view, config, namepath, urlzip));
	}
    /**
     * Only onSuccess is overridden, so a failed log request ends the chain and the progress
     * widgets stay as they were set.
     */
    class MyAjaxCallBack extends AjaxCallBack<Object> {

        View view;
        String config;
        String namepath;
        String urlzip;
        MyAjaxCallBack(View view, String config, String namepath, String urlzip){
            this.view = view;
            this.config = config;
            this.namepath = namepath;
            this.urlzip = urlzip;
        }
        /**
         * Saves the config straight into the package directory with resume enabled.
         */
        public void onSuccess(Object t) {
            super.onSuccess(t);
            mFinalHttp.download(config, MyConstants.RES + namepath
                    + "/view_config.json", true,
                    new AjaxCallBack<File>() {
                        @Override
                        public void onLoading(long count, long current) {
                            // While the config downloads the label shows "Loading"; the percentage
                            // appears only once the zip download reports progress.
                            try {
                                TextView tvProgress = (TextView) view
                                        .findViewById(R.id.tvProgress);
                                tvProgress.setText("Loading");
                                tvProgress.invalidate();
                                super.onLoading(count, current);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(File t) {
                            // Passes the saved config path and the device IMEI to enFile, then
                            // queues the zip; an exception in enFile skips the queueing.
                            try {
                                ConfigFileManager.getInstance().enFile(
                                        t.getAbsolutePath(),
                                        GetSystem
                                                .getInstance()
                                                .getIMEI(
                                                        PanoramaActivity.this));
                                downloadManager.addHandler(urlzip);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            // A failure message containing "416" still queues the zip download;
                            // any other failure stops the chain.
                            if (strMsg != null && strMsg.contains("416")) {
                                downloadManager.addHandler(urlzip);
                            }
                            super.onFailure(t, strMsg);
                        }
                    });

        }
    }
}
