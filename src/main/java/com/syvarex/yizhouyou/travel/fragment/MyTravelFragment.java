/*
 * Shows the signed-in user's own travel notes. On each resume it reloads notes from the local
 * TravelDBHelper store on a background thread and passes the result to the main-thread handler;
 * when a user is logged in, that handler then appends pages from the notes list service, dropping
 * network notes that already have a cached copy. Upload progress for notes being published arrives
 * as broadcasts, and the progress is read back from the database into the notes held in
 * needProgressNotes. The header lets the user replace the avatar or cover by camera or gallery:
 * the image goes through a crop activity and is then posted to the server as Base64 JPEG text.
 * onResume runs judgeLogin, then registers the receiver, then starts fillDataFromDB, and onPause
 * unregisters the receiver again.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.db.TravelDBHelper;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.membercenter.SetHeaderPortriatWindow;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase.Mode;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase.OnRefreshListener2;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.CreateNoteActivity;
import com.syvarex.yizhouyou.travel.NotesDetailActivity;
import com.syvarex.yizhouyou.travel.NotesDetailActivity.DetailMode;
import com.syvarex.yizhouyou.travel.adapter.MyTravelogListAdapter;
import com.syvarex.yizhouyou.travel.adapter.MyTravelogListAdapter.NoteInfo;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.view.MyTravelogueProfileItemView;
import com.syvarex.yizhouyou.travel.view.MyTravelogueProfileItemView.MyTravelogueProfileItemViewCallBack;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.MD5;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * <p>
 * 游记列表-我的游记
 * </p>
 * 
 */
public class MyTravelFragment extends BaseFragment implements OnClickListener
{
    private static final String TAG = MyTravelFragment.class.getSimpleName();

    /**
     * Message codes handled by mHandler. FILL_DATA_SUCCESS and FILL_DATA_FAILED are posted by the
     * database thread in fillDataFromDB.
     */
    private static final int FILL_DATA_SUCCESS = 3;//从本地数据库获取到数据并且将数据填充到列表成功
    private static final int FILL_DATA_FAILED = 4; //从本地数据库获取数据失败
    private static final int REMOVE_SYSTEM_ALTER = 5;
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. The camera and
     * album codes start a crop activity, and the crop result comes back under its own code.
     */
    private static final int LOGIN = 6;
    private static final int SET_AVATAR_FROM_PHOTO = 7;// 拍照设置头像
    private static final int SET_AVATAR_FROM_ALBUM = 8;// 从相册选择头像
    private static final int SET_AVATAR_GET_DATA = 9;// 裁剪头像后获取数据
    private static final int SET_COVER_FROM_PHOTO = 10;// 拍照设置封面
    private static final int SET_COVER_FROM_ALBUM = 11;// 从相册选择封面
    private static final int SET_COVER_GET_DATA = 12;// 裁剪封面后获取数据
    /**
     * This crop result carries no bitmap. The cropped cover is read back from the file named by
     * IMAGE_FILE_COVER.
     */
    private static final int SET_COVER_GET_DATA3 = 16; // 裁剪封面后从临时文件读取
    /**
     * Set by judgeLogin and after a LOGIN result. The handler only fetches from the network in
     * LOGIN mode.
     */
    private enum MySpaceMode
    {
        LOGIN, UNLOGIN,
    }
    /**
     * Posted by the avatar and cover upload callbacks. Success also refetches the current page so
     * the server's top image can be shown again.
     */
    private static final int CHANGE_TOPIMG_SUCCESS = 14;//头像或封面修改成功
    private static final int CHANGE_TOPIMG_FAILD = 15;  //头像或封面修改失败

    /**
     * Shared by every launched activity. Each path overwrites it before starting.
     */
    private Intent intent;
    private LayoutInflater mInflater;
    /**
     * Header row added to the list in configureView. It holds the avatar, cover and counts, so its
     * views are injected on their own.
     */
    private View myTravelsHeader;
    @ViewInject(R.id.lv_my_travels)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Inner ListView of mPullToRefreshListView. The header and the adapter are attached to it, not
     * to the wrapper.
     */
    private ListView lvMyTravels;
    private MyTravelogListAdapter myProfileAdapter;
    @ViewInject(R.id.empty)
    private RelativeLayout mEmptyView;
    private MySpaceMode spaceMode;

    @ViewInject(R.id.iv_left_nav)
    private ImageView leftNav;
    @ViewInject(R.id.iv_right_nav)
    private ImageView rightNav;

    @ViewInject(R.id.tv_common_head)
    private TextView mTitle;

    @ViewInject(R.id.note_num_info)
    private TextView mNoteNum;
    @ViewInject(R.id.note_pic_num)
    private TextView mNotePicNum;

    @ViewInject(R.id.my_space)
    private RelativeLayout mySpace;

    @ViewInject(R.id.nick_name)
    private TextView mNickname;

    private WindowManager mWinManager;
    private TextView tv;

    private CommonTipDialog tipDialog;// 删除游记确认提示框

    @ViewInject(R.id.author_avatar)
    private ImageView mAuthorAvatar;
    /**
     * Popup offering camera or album. It is built with this fragment as its click listener, so its
     * buttons arrive in onClick as btn_take_photo and btn_from_photo.
     */
    private SetHeaderPortriatWindow menuWindow;
    /**
     * Last cropped avatar bitmap. It is cleared after a successful upload.
     */
    private Bitmap photo;
    /**
     * File names for the current avatar and cover capture. Because they are static, all instances
     * of the fragment share them, and they outlive any one instance while the camera or crop
     * activity is in front.
     */
    private static String IMAGE_FILE_HEAD = null;
    private static String IMAGE_FILE_COVER = null;

    @ViewInject(R.id.author_cover)
    private ImageView mAuthorCover;
    /**
     * Last cropped cover bitmap. It is cleared after a successful upload.
     */
    Bitmap cover;

    /**
     * Set to true once a cropped cover has been posted. While it is set, list responses do not
     * overwrite the cover with the server's top image, and onResume skips judgeLogin. It goes back
     * to false when the cover upload throws.
     */
    boolean isSettingCover = false;
    /**
     * Set to true after a cropped avatar is posted. While it is set, onResume skips judgeLogin, so
     * the new bitmap is not replaced by the stored picture. The getSetting response or an upload
     * exception clears it.
     */
    private boolean isSettingHead = false;
    private CustomProgressDialog loadingDialog;// 加载:获取我的游记
    /**
     * Screen width in pixels. It is used as the crop output width for the cover.
     */
    private int screenWidth;
    /** 当前页码 */
    private int pageno = 1;
    /**总页码 */
    private int pagecount = 1;
    /**
     * Notes loaded from the database by fillDataFromDB. The database thread replaces this
     * reference, and page 1 of the network list is placed after these notes.
     */
    private List<Note> myProfiles;

    /**
     * Set in onClick when the popup opens. It decides whether the later camera or album result is
     * for the cover (true) or the avatar (false).
     */
    boolean from_author_cover = false;
    /**
     * Lets judgeLogin request the settings at most once per fragment instance when the user has no
     * nickname.
     */
    boolean notgot = true;

    /**存放正在上传的游记：游记id -> 游记**/
    private Map<String, Note> needProgressNotes = new HashMap<String, Note>();

    /**
     * Row actions from the list items: open the details, start publishing, toggle pause, and
     * delete after confirmation.
     */
    private MyTravelogueProfileItemViewCallBack myCallBack = new MyTravelogueProfileItemViewCallBack()
    {
        @Override
        public void viewTravelogue(Note profile, MyTravelogueProfileItemView itemView)
        {
            // 查看游记详情
            intent = new Intent(mContext, NotesDetailActivity.class);
            // The detail screen receives the note, MINE mode and the read count as extras.
            Bundle bundle = new Bundle();
            bundle.putSerializable("note_key", profile);
            bundle.putSerializable("mode_key", DetailMode.MINE);
            bundle.putInt("totalread", profile.getTotalRead());
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void releaseTravelogue(Note profile, MyTravelogueProfileItemView itemView)
        {
            // 发布游记
            User user = AppData.getUser(mContext);
            if (user == null)
            {
                login();
            }
            else
            {
                // Starts the publisher, then marks the note as publishing in memory and in the
                // database, so the state is still there after a reload.
                CommonUtil.startTravelPublish(mContext);
                profile.isPublish = true;
                TravelDBHelper db = new TravelDBHelper(mContext);
                //note  数据库中标记为发布中
                db.setTravelStatus(profile.getId(),TravelDBHelper.STATUS.publishing.ordinal());
                // Progress is kept in the database. A note already at 100 is marked complete and
                // is never put in needProgressNotes, so later broadcasts for it are ignored.
                profile.progress = db.queryTravelProgress(profile.getId());
                if(profile.progress == 100 )
                {
                    profile.isComplete = true;//进度100 本页面就不再监听该游记
                }else{
                    //存放起来 正在上传的游记
                    needProgressNotes.put(profile.getId(), profile);
                }
                //上传进度通过广播通知本页面
                myProfileAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void stopSync(Note profile, MyTravelogueProfileItemView itemView)
        {
            // 暂停同步（即从等待～暂停～等待。。等状态的切换）
            profile.isPaused = !profile.isPaused;
            // Each tap flips the note between paused and waiting. The flag is written to the
            // database, so fillDataFromDB reads it after a reload.
            new TravelDBHelper(mContext).setTravelPause(profile.getId(), (profile.isPaused ? 1 : 0));
            
            // When the note is un-paused, its progress is read from the database again before the
            // publisher restarts, so the row shows where the upload stopped.
            if(!profile.isPaused)
            {
                //重新开始上传：从数据库读取已记录的进度
                profile.progress =   new TravelDBHelper(mContext).queryTravelProgress(profile.getId());
                //重新上传 
                CommonUtil.startTravelPublish(mContext);
            }
            myProfileAdapter.notifyDataSetChanged();
        }

        @Override
        public void deleteTravelogue(final Note profile, MyTravelogueProfileItemView itemView)
        {
            // The confirmation dialog is created once and reused. Only the OK button gets a
            // listener, and it is set again for each delete so that it captures the current note.
            if (tipDialog == null)
            {
                tipDialog = new CommonTipDialog(mContext);
            }
            tipDialog.setDialogType(20);
            tipDialog.show();
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // Every click that reaches this listener dismisses the dialog first.
                    dismissDeleteTravelTipDialog();
                    switch (v.getId())
                    {
                        case R.id.btn_ok:// 确定删除游记
                            // 从数据库中删除
                            if(profile.isFromDB)
                            {
                                // The local copy is deleted first. A failed delete is only logged;
                                // the network delete and the removal from the list still run.
                                boolean b = new TravelDBHelper(mContext).delTheTravelById(profile.getId());
                                if(!b)
                                {
                                    Logger.d("note",profile.getId()+"删除失败");
                                }
                            }
                            //从网络删除
                            delWebNote(profile);
                                
                            // 在界面列表上删除
                            myProfileAdapter.deleteProfileItem(profile);
                            // After the removal, the empty view and the note and picture counts
                            // are refreshed from the adapter.
                            checkIsEmpty();
                            setMyNotesInfo();
                            break;
                        default:
                            break;
                    }
                }
            };
            tipDialog.findViewById(R.id.btn_ok).setOnClickListener(listener);
        }
    };

    /**
     * 删除网络游记
     * @param note
     */
    private void delWebNote(final Note note)
    {
        Logger.d("note","删除网络游记 note.isFromDB,id,nid:"+note.isFromDB+note.getId()+","+note.nid);
        // Database notes carry their server id in nid, while notes fetched from the network use
        // their own id. The chosen id is appended to the query that Utility.wrapURL builds.
        String params = "&id=" + 
                (note.isFromDB?note.nid : note.getId());
                
        String url = Utility.wrapURL("http://travel.example/api/notes/del.json", params, getActivity());
        Logger.d(TAG, "url : " + url);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = url;
        requestInfo.showDialog = true;
        RequestManager.newInstance().requestData(getActivity(), requestInfo, new IResponse() {

            @Override
            public void handleMessage(ResponseInfo responseInfo)
            {
                // The URL check makes this callback react only to the delete response. retCode 0
                // means success; in either case a toast shows the note title.
                if (responseInfo.getUrl().contains("http://travel.example/api/notes/del.json"))
                {
                    boolean success =  responseInfo.getRetCode() == 0 ;
                    ToastUtils.showShort(mContext, "删除游记"+(success?"成功:":"失败:")+note.getTitle());
                }
            }

            @Override
            public void handleException()
            {
            }

            @Override
            public void actionCancel()
            {
            }
        });
    }

    /*检查是否为空*/
    private void checkIsEmpty()
    {
        // This method only ever shows the empty view. onResume hides it before each reload.
        List<Note> noteLists = myProfileAdapter.getProfiles();
        if (noteLists == null || noteLists.size() == 0)
        {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void login()
    {
        // NoLoginActivity returns under the LOGIN code, which onActivityResult handles.
        intent = new Intent(getActivity(), NoLoginActivity.class);
        startActivityForResult(intent, LOGIN);
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_my_travel;
    }

    //从本地数据库获取数据
    private void fillDataFromDB()
    {
        // Both lists are cleared before the reload.
        showLoadingDialog();
        if(myProfileAdapter != null)
            myProfileAdapter.getProfiles().clear();//先清空之前的数据
        if(myProfiles != null)
            myProfiles.clear();//先清空之前的数据
        // Paging restarts at page 1, so the network fetch that follows the reload starts over.
        pageno = 1 ;
        
        // The database query and the conversion run off the main thread. The results go back
        // through mHandler messages.
        new Thread()
        {
            public void run()
            {
                List<Travel> travels = new TravelDBHelper(mContext).queryAllTravels();
                // Replaces the myProfiles reference. The handler later gives this list to the
                // adapter.
                myProfiles = ConvertUtils.travels2Notes(travels, mContext);

                if (myProfiles != null && myProfiles.size() > 0)
                {
                    // The success message is posted before the loop below runs. The handler may
                    // already show the list while notes are still being added to
                    // needProgressNotes.
                    mHandler.sendEmptyMessage(FILL_DATA_SUCCESS);
                    
                    //后台检查是否有正在发布的游记，发布中放入  正在上传集合，等待上传进度侦听
                    for(int i = 0;i < myProfiles.size();i++)
                    {
                        Note note = myProfiles.get(i);
                        
                        // Only notes that are publishing, not paused and not complete need
                        // progress updates. Their current progress comes from the database; a note
                        // already at 100 is marked complete instead of being tracked.
                        if(note.isPublish && !note.isPaused && !note.isComplete)
                        {
                            //进度都在本地数据库维护,从数据库获取进度 
                           int progress = new TravelDBHelper(mContext).queryTravelProgress(note.getId());
                           note.progress = progress;
                            if(note.progress == 100 )
                            {
                                note.isComplete = true;
                            }else{
                                needProgressNotes.put(note.getId(), note);
                            }
                            Logger.d(TAG, "this note is waiting for the progress. note = " + note.toString());
                        }
                            
                    }
                    Logger.d(TAG, "needProgressNotes.size() = "+needProgressNotes.size());
                }
                else
                {
                    // 本地数据库无游记数据 从网络获取我的游记
                    mHandler.sendEmptyMessage(FILL_DATA_FAILED);
                }
            };
        }.start();
    }

    @Override
    protected void configureView(View rootView)
    {
        super.configureView(rootView);
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initTopBar();
        // The header is inflated without a parent and injected on its own, so annotated fields
        // whose views are in the header get bound as well.
        myTravelsHeader = mInflater.inflate(R.layout.fragment_my_travel_header, null, false);
        ViewUtils.inject(this, myTravelsHeader);
        // Index 0 of getScreenWH is taken as the width.
        screenWidth = CommonUtil.getScreenWH(getActivity())[0];
        lvMyTravels = mPullToRefreshListView.getRefreshableView();
        // Added as a selectable header before the adapter is set further down. Older Android
        // versions require headers to be added before setAdapter.
        lvMyTravels.addHeaderView(myTravelsHeader, null, true);

        // Without a network only the local list is shown, so pulling is turned off. Otherwise only
        // pull-from-end is allowed, which loads the next page.
        if (!CommonUtil.getNetworkStatus(mContext))
        {
            mPullToRefreshListView.setMode(Mode.DISABLED);
        }
        else
        {
            mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
        }

        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {

            // The modes set here never allow pull-down, so this callback stays empty.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A zero delay runs the fetch on a later turn of the main loop instead of inside
                // the refresh callback. pageno is read when the fetch runs, after the previous
                // response has already advanced it.
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        Logger.d(TAG, " onPullUpToRefresh pageno = " + pageno);
                        httpGetMyTravelogues(pageno);
                    }
                }, 0);

            }
        });

        myProfiles = new ArrayList<Note>();
        myProfileAdapter = new MyTravelogListAdapter(mContext, myProfiles, myCallBack,
                MyTravelogueProfileItemView.SpaceMode.MINE);
        lvMyTravels.setAdapter(myProfileAdapter);
        // Universal Image Loader pauses image loading while the list scrolls or flings, and
        // resumes it when the list stops.
        lvMyTravels.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar()
    {
        // The right button is hidden. The left button finishes the activity in onClick.
        rightNav.setVisibility(View.GONE);
        mTitle.setText(R.string.travel_home_title_mine);
    }

    /*
     * 注册广播接收器
     */
    private void initReceiver()
    {
        Logger.d(TAG, "initReceiver");
        // The publisher announces progress changes with this action; progressReceiver handles
        // them.
        IntentFilter intentFilter =
                new IntentFilter("com.syvarex.yizhouyou.travel.publish.refresh");
        mContext.registerReceiver(progressReceiver, intentFilter);
    }

    /*判断用户是否登录*/
    private void judgeLogin()
    {
        User user = AppData.getUser(mContext);
        if (user == null)
        {
            // A logged-out user sees a placeholder name, and the avatar is not updated.
            spaceMode = MySpaceMode.UNLOGIN;
            mNickname.setText("未登录用户");
        }
        else
        {
            spaceMode = MySpaceMode.LOGIN;
            user = AppData.getUser(mContext);
            // A missing nickname triggers one settings fetch. Its response updates the stored user
            // and calls judgeLogin again; with notgot now false, that call takes the else branch.
            if(user.getNickname() == null && notgot){
                getSetting();
                notgot = false;
            }
            else{
                // The nickname is used first, then the account name, then a fixed fallback.
                String showname;
                if(!TextUtils.isEmpty(user.nickname))
                {
                    showname = user.nickname;
                }else{
                    showname = user.name;
                }
                
                if(TextUtils.isEmpty(showname))
                    showname = "匿名";
                
                // 手机号作为昵称时隐藏中间四位
                if (showname.matches("^[1][3-8]\\d{9}$"))
                {
                    // Example: for 13812345678, the first three characters give 138, then **** is
                    // added, then the text from index 7 gives 5678, which yields 138****5678. The
                    // pattern only matches eleven digits that start with 1 followed by 3–8.
                    showname = showname.substring(0, 3) + "****"
                            + showname.substring(7, showname.length());
                }
                mNickname.setText(showname);
                if(!TextUtils.isEmpty(user.getPic()))
                {
                    // The avatar is loaded only when the user has a picture URL; otherwise the
                    // current image stays.
                    ImageLoader.getInstance().displayImage(user.getPic(), mAuthorAvatar);                    
                }
            }
        }
    }

    /**
     * Does nothing when no user is signed in. The response goes to responseMyTravelogues, which
     * advances pageno.
     */
    private void httpGetMyTravelogues(int pageno)
    {
        User user = AppData.getUser(mContext);
        if (user != null)
        {
            // showtype is sent empty, together with the page number and the user id.
            String params = "&showtype=" + "" + "&pageno=" + pageno + "&mid=" + user.userid;
            String url = Utility.wrapURL("http://travel.example/api/notes/list.json", params, getActivity());
            Logger.d("note", "分页获取我的游记url : " + url);
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.url = url;
            requestInfo.showDialog = true;
            RequestManager.newInstance().requestData(getActivity(), requestInfo, responseMyTravelogues);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.d(TAG, "onPause");
        // Matches initReceiver in onResume, so the receiver is registered only while the fragment
        // is resumed.
        unregisterProgressReceiver();
        // 若加载对话框存在则取消显示
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * 卸载广播接收器
     */
    private void unregisterProgressReceiver()
    {        
        if (progressReceiver != null){
            Logger.d(TAG, " unregisterReceiver ");
            mContext.unregisterReceiver(progressReceiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While a new avatar or cover is pending, judgeLogin is skipped so the image just set is
        // not replaced.
        if (!isSettingHead && !isSettingCover) {
            judgeLogin();
        }
        // Registered before the reload starts. A note only gets updates once the database thread
        // has put it in needProgressNotes.
        initReceiver();
        fillDataFromDB();
        // Hidden before each load. checkIsEmpty shows it again if no notes are found.
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Created on first use and reused. The handler dismisses it when the database load finishes,
     * and onPause dismisses it too.
     */
    private void showLoadingDialog()
    {
        if (loadingDialog == null)
        {
            loadingDialog = CustomProgressDialog.createDialog(mContext);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    private void dismissDeleteTravelTipDialog()
    {
        if (tipDialog != null && tipDialog.isShowing())
        {
            tipDialog.dismiss();
        }
    }


    /**
     * Created on the thread that builds the fragment, so messages from the database thread are
     * handled there and may touch views. Returning false lets Handler's own handleMessage run
     * after this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

        switch (msg.what)
        {
            case FILL_DATA_SUCCESS:  //填充数据 
                dismissLoadingDialog();
                // Local notes go to the adapter first. For a logged-in user, the network fetch
                // then places page 1 after them.
                myProfileAdapter.setProfiles(myProfiles);
                myProfileAdapter.notifyDataSetChanged();
                Logger.d(TAG, " FILL_DATA_SUCCESS native db has notes ，then fetch from web！");
                checkIsEmpty();
              // A logged-out user has no server list, so loading ends here and the counts come
              // from the local notes only.
              if(spaceMode==MySpaceMode.LOGIN)
              {
                  httpGetMyTravelogues(pageno);//再从网络获取游记数据
              }else{
                  //未登陆 则可以加载完，不能再上拉了
                  mPullToRefreshListView.setMode(Mode.DISABLED);
                  setMyNotesInfo();
              }
              break;

            case FILL_DATA_FAILED://没有游记数据
                Logger.d(TAG, " FILL_DATA_FAILED native db has nothing ，and fetch from web！");
                dismissLoadingDialog();
                // The counts are refreshed before the network fetch. The fetch refreshes them
                // again when notes arrive.
                setMyNotesInfo();
                if(spaceMode==MySpaceMode.LOGIN)
                {//从网络获取游记数据
                    httpGetMyTravelogues(pageno);
                }else{
                //未登陆 则可以加载完，不能再上拉了
                  mPullToRefreshListView.setMode(Mode.DISABLED);
                  //没有数据且未登陆时 直接显示暂无
                  checkIsEmpty();
                }
                break;

            case REMOVE_SYSTEM_ALTER:
                httpGetMyTravelogues(pageno);
                Logger.d(TAG, "REMOVE_SYSTEM_ALTER");
                // Asks for the current page again, then removes tv from mWinManager.
                mWinManager.removeView(tv);
                break;
                
            case CHANGE_TOPIMG_SUCCESS:
            {
                Logger.d(TAG, " CHANGE_TOPIMG_SUCCESS");
                // Refetching the page reloads the server's top image into the cover, unless
                // isSettingCover is still set.
                httpGetMyTravelogues(pageno);
                CommonToastDialog.makeAndShow(getActivity(), "修改成功");
            }
            break;
            case CHANGE_TOPIMG_FAILD:
            {
                Logger.d(TAG, " CHANGE_TOPIMG_FAILD");
                CommonToastDialog.makeAndShow(getActivity(), "修改失败");
            }
            break;
            default:
                break;
        }
       return false;
        }
    });
    
    /**
     * Handles every page of the notes list: drops notes already cached locally, merges or appends
     * the rest, refreshes the counts and advances paging.
     */
    private IResponse responseMyTravelogues = new IResponse()
    {
        @Override
        public void handleMessage(ResponseInfo responseInfo)
        {
            if(responseInfo.getUrl().contains("http://travel.example/api/notes/list.json"))
            {
                // A non-zero retCode only ends the refresh animation. pageno is not advanced, so
                // the next pull asks for the same page.
                if(responseInfo.getRetCode() != 0  ){
                    Logger.d("note", "more responseInfo.getRetCode():"+responseInfo.getRetCode());
                    mPullToRefreshListView.onRefreshComplete();
                }else{
                    AllNoteList noteList = responseInfo.getAllNoteList();
                    if(noteList != null)
                    {
                        //设置个人中心 顶部 背景图
                        if (isSettingCover == false) {
                            // The server's cover is shown only when no new cover has just been set
                            // locally.
                            ImageLoader.getInstance().displayImage(noteList.getMyNodesTopImage(),
                                    mAuthorCover);
                            isSettingCover = false;
                        }
                        List<Note> newNotes = noteList.notes;
                        // An empty page stops here without advancing pageno or changing the pull
                        // mode.
                        if (newNotes == null || (newNotes != null && newNotes.size() == 0))
                        {
                            Logger.d(TAG, "newNotes == null or newNotes.size() == 0)");
                            checkIsEmpty();
                            mPullToRefreshListView.onRefreshComplete();
                            return;
                        }
                        
                        //如果本地有 同ID的网络游记
                        //先过滤掉此新取回的_网络游记
                        List<String> travelNids = new TravelDBHelper(mContext).queryCacheTravelNid() ;
                        // travelNids are the server ids of notes that have a local cached copy.
                        // Matching network notes are removed so each note appears only once.
                        if(travelNids != null && travelNids.size()>0)
                        {
                            Logger.d("note"," travelNids: "+ travelNids.toString() );
                            Iterator<Note> iterator = newNotes.iterator();
                            while (iterator.hasNext()) {
                                Note note = iterator.next();
                                // Network note ids are compared with the cached nid values.
                                if(travelNids.contains(note.getId()))
                                {
                                    /*过滤掉本地已缓存的游记*/
                                    iterator.remove();
                                    Logger.d("note"," 过滤掉网络游记  游记ID = "+note.getId()+" 游记名称 = "+ note.getTitle());
                                }
                            }
                        }
                            
                        // Only page 1 sets pagecount and rebuilds the list as local notes followed
                        // by network notes. Later pages are appended to the adapter's current
                        // list.
                        if (pageno == 1)
                        {
                            pagecount = noteList.pagecount;
                            if (myProfiles != null && myProfiles.size() > 0)
                            {
                                // A new list is built so that myProfiles keeps only the local
                                // notes.
                                List<Note> tempNotes = new ArrayList<Note>();
                                tempNotes.addAll(myProfiles);
                                tempNotes.addAll(newNotes);
                                myProfileAdapter.setProfiles(tempNotes);
                            }
                            else
                            {
                                myProfileAdapter.setProfiles(newNotes);
                            }
                            Logger.d(TAG, "pageno == 1");
                        }
                        else
                        {
                            myProfileAdapter.getProfiles().addAll(newNotes);
                            Logger.d(TAG, "pageno == 1 else");
                        }

                        myProfileAdapter.notifyDataSetChanged();
                        checkIsEmpty();
                        setMyNotesInfo();
                        Logger.d(TAG, "after http get notes,myProfileAdapter.getProfiles().size() = "
                                + myProfileAdapter.getProfiles().size());
                        mPullToRefreshListView.onRefreshComplete();
                        // Paging example: with pagecount 3, the response to page 1 moves pageno to
                        // 2. A pull then loads page 2 and moves pageno to 3, and the response to
                        // page 3 turns pulling off. Later pages do not update pagecount.
                        if (pageno == pagecount)
                        {
                            mPullToRefreshListView.setMode(Mode.DISABLED);
                        }
                        else
                        {
                            pageno++;
                            Logger.d(TAG, "pageno = " + pageno);
                        }
                    }
                }
            }
        }

        @Override
        public void handleException()
        {
            // On a request exception, only the refresh animation ends.
            Logger.d(TAG, "get all travelogues exception");
            mPullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void actionCancel()
        {
        }
    };
    
    /**
     * 上传进度 侦听广播
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing id extra reads as 0 and is ignored. The integer id is turned into text
            // because needProgressNotes is keyed by string ids.
            String travelId = String.valueOf(intent.getIntExtra("id", 0));
            Logger.d(TAG, " onReceive travelId = " + travelId);
            if (!"0".equals(travelId))
            {
                Logger.d("upload", " onReceive travelId = " + travelId+" needProgressNotes.size : "+ needProgressNotes.size());
                //集合内容意味着 需要进度的游记
                if (needProgressNotes.containsKey(travelId))
                {
                    // The broadcast only signals a change; the actual progress is read from the
                    // database.
                    int progress = new TravelDBHelper(context).queryTravelProgress(travelId);
                    Note note = needProgressNotes.get(travelId);
                    // A note that reaches 100 is marked complete but stays in the map, so later
                    // broadcasts for it read 100 again.
                    note.progress = progress;
                    //到100% 后标记为完成
                    if(progress == 100)
                    {
                        Logger.d("upload", "上传进度100");
                        note.isComplete = true;
                    }
                    Logger.d(TAG, " travelId : " + travelId + " progress : " + progress);
                    if(myProfileAdapter != null)
                    {
                        Logger.d("upload", "更新进度"+progress);
                        myProfileAdapter.notifyDataSetChanged();
                    }else{
                        Logger.d("upload", "myProfileAdapter==null");
                    }
                }
            }
        }
    };
    
    /**
     * xUtils binds these four view ids to this method. Clicks on the popup's buttons also arrive
     * here through menuWindow.
     */
    @OnClick(value = { R.id.iv_left_nav, R.id.author_cover, R.id.author_avatar,
            R.id.iv_inside_add })
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The target is recorded before the popup opens, so the later camera or album choice
            // knows whether it is for the cover or the avatar.
            case R.id.author_cover://设置封面
                from_author_cover=true;
                User user = AppData.getUser(mContext);
                if(user == null){
                    login();
                }else{
                    if (menuWindow == null)
                        menuWindow = new SetHeaderPortriatWindow(getActivity(), this);
                    menuWindow.showAtLocation(
                            mySpace,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.author_avatar://设置头像
            {
                from_author_cover=false;
                User userTemp = AppData.getUser(mContext);
                if(userTemp == null){
                    login();
                }else{
                    if (menuWindow == null)
                        menuWindow = new SetHeaderPortriatWindow(getActivity(), this);
                    menuWindow.showAtLocation(
                            mySpace,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
            break;
            case R.id.iv_left_nav:
                getActivity().finish();
                break;
            case R.id.iv_inside_add:// 新建游记
                intent = new Intent(mContext, CreateNoteActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_take_photo:// 拍照获取头像
                // A new time-based name is made for each capture, and any file with that name is
                // deleted first. The camera writes the full image to that path through
                // EXTRA_OUTPUT and returns under the avatar or cover photo code.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if(from_author_cover==false){
                    IMAGE_FILE_HEAD = MD5.encode(System.currentTimeMillis() + ".jpg");
                    Utility.deleteFile(new File(ImageUtil.SDCARD_PICTURE_PATH + IMAGE_FILE_HEAD));// 先删掉旧图，再拍新照片
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(ImageUtil.SDCARD_PICTURE_PATH + IMAGE_FILE_HEAD)));
                    startActivityForResult(intent, SET_AVATAR_FROM_PHOTO);
                }else{
                    IMAGE_FILE_COVER = MD5.encode(System.currentTimeMillis() + ".jpg");
                    Utility.deleteFile(new File(ImageUtil.SDCARD_PICTURE_PATH + IMAGE_FILE_COVER));// 先删掉旧图，再拍新照片
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(ImageUtil.SDCARD_PICTURE_PATH + IMAGE_FILE_COVER)));
                    startActivityForResult(intent, SET_COVER_FROM_PHOTO);
                }
                if (menuWindow != null && menuWindow.isShowing())
                    menuWindow.dismiss();
                break;

            case R.id.btn_from_photo:// 从相册获取头像
            {
                // ACTION_PICK on the external images collection; the chosen image's URI comes back
                // in the result data. The file name is prepared here for the later crop step.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                if(from_author_cover==false){
                    IMAGE_FILE_HEAD = MD5.encode(System.currentTimeMillis()
                            + ".jpg");
                    Utility.deleteFile(new File(ImageUtil.SDCARD_PICTURE_PATH
                            + IMAGE_FILE_HEAD));// 若存在则删除旧图，再添加新的图片存储
                    startActivityForResult(intent, SET_AVATAR_FROM_ALBUM);
                }else{
                    IMAGE_FILE_COVER = MD5.encode(System.currentTimeMillis()
                            + ".jpg");
                    Utility.deleteFile(new File(ImageUtil.SDCARD_PICTURE_PATH
                            + IMAGE_FILE_COVER));// 若存在则删除旧图，再添加新的图片存储
                    startActivityForResult(intent, SET_COVER_FROM_ALBUM);
                }

                // The popup closes after either choice.
                if (menuWindow != null && menuWindow.isShowing())
                    menuWindow.dismiss();
            }
            break;

            default:
                break;
        }

    }

    /*统计游记数量、游记照片*/
    private void setMyNotesInfo()
    {
        // The counts come from the adapter's current list, so they follow merges and deletes.
        if(myProfileAdapter != null)
        {
            NoteInfo info = myProfileAdapter.getNoteInfo();
            // The resource format strings receive the note total and the image total.
            mNoteNum.setText(getString(R.string.note_num_format, info.totalNote));
            mNotePicNum.setText(getString(R.string.note_pic_num_format, info.totalImage));
        }
    }
    
    /**
     * 裁剪图片
     * 
     * @param uri
     * @param from
     */
    private void startPhotoZoom(Uri uri, int from)
    {
        // Starts the system crop action on the source URI. With return-data set, the crop result
        // carries the bitmap in its data extra, which setPicToView or setCoverToView reads.
        intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Avatar: a square crop, scaled to 150 by 150.
        if (SET_AVATAR_GET_DATA == from)
        {
            intent.putExtra("aspectX", 1);// //裁剪框的长宽比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);// 输出图片大小.
            intent.putExtra("outputY", 150);
        }
        else if (SET_COVER_GET_DATA == from)
        {
            // Cover: a 9:5 crop box, scaled to 270 by 150.
            intent.putExtra("aspectX", 9);// //裁剪框的长宽比例
            intent.putExtra("aspectY", 5);
            intent.putExtra("outputX", 270);// 输出图片大小
            intent.putExtra("outputY", 150);
            
        }
        intent.putExtra("return-data", true);// 返回数据
        startActivityForResult(intent, from);
    }
    
    /**
     * Cover crop that writes to a file instead of returning a bitmap. It uses a 16:9 box with
     * output width equal to the screen width, saves a JPEG to the URI from getTempUri, and returns
     * under SET_COVER_GET_DATA3.
     */
    private void startPhotoZoom3(Uri uri)
    {
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
       
        intent.putExtra("outputX", screenWidth);// 输出图片大小
        
        intent.putExtra("return-data", false);
        Uri uuu = getTempUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uuu);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, SET_COVER_GET_DATA3);
    }
    
    /**
     * Creates the file named by IMAGE_FILE_COVER, on external storage when a card is present and
     * in the app cache otherwise, and returns its file URI for the crop output. Creation failures
     * are only logged, and the URI is returned anyway.
     */
    private Uri getTempUri() {
        Uri uri;
        if (Utility.haveSdcard()) {
            //保存裁剪后图片的地址名称
            // 外存
            File f = new File(ImageUtil.getPicturePath(), IMAGE_FILE_COVER);
            try {
                f.createNewFile();
            } catch (IOException e) {
                Logger.d(TAG, "getTempUri IOException");
            }
            uri = Uri.fromFile(f);
            Logger.d(TAG, "getTempUri = "+uri);
        }
        else {
            //保存在缓存目录的临时文件
            File f = new File(getActivity().getCacheDir(), IMAGE_FILE_COVER);
            try {
                // Any earlier file is removed first, so the crop writes into a new empty file.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                Logger.d(TAG, "getTempUri 缓存目录临时文件读取错误");
            }     
            uri = Uri.fromFile(f);
        }
        return uri;
    }
    
    /**
     * 保存裁剪之后的图片数据
     * 
     * @param picdata
     */
    private void setPicToView(Intent picdata)
    {
        // The bitmap comes from the crop result's data extra. It is shown at once, uploaded, and
        // the avatar's camera file is removed; if no bitmap came back, the user is asked to choose
        // again.
        Bundle extras = picdata.getExtras();

        if (extras != null)
        {
            photo = extras.getParcelable("data");
            if (photo != null)
            { // 设置头像
                mAuthorAvatar.setImageBitmap(photo);
                postPhotoToServer(photo);
                try {
                    // Deletion errors are swallowed. The upload has already encoded the bitmap in
                    // memory, so it does not need the file.
                    File tobeDelFile = new File(ImageUtil.getPicturePath(),IMAGE_FILE_HEAD);
                    if (tobeDelFile.exists()) {
                        tobeDelFile.delete();
                    }
                } catch (Exception e) {

                }
                // Set after the upload has started. It keeps onResume from calling judgeLogin
                // until the getSetting response clears it.
                isSettingHead = true;
            }
            else
            {
                ToastUtils.showShort(mContext, "请选择头像");
            }
        }
    }

    private IResponse response_postphoto = new IResponse()
    {
        @Override
        public void handleMessage(ResponseInfo responseInfo)
        {
            // Matches the exact URL of the profile modify request. Settings are fetched again on
            // success and on failure; that response updates the stored user, redraws the name and
            // avatar, and clears isSettingHead.
            if ("http://travel.example/api/personal/modify.json".equals(responseInfo.getUrl()))
            {
                getSetting();
                if (responseInfo.getRetCode() == 0)
                {// success
                    photo = null;
                    
                    mHandler.sendEmptyMessage(CHANGE_TOPIMG_SUCCESS);
                }
                else
                {
                    // fail
                    mHandler.sendEmptyMessage(CHANGE_TOPIMG_FAILD);
                }
            }
        }

        @Override
        public void handleException()
        {
            // No settings fetch runs after an exception, so the flag is cleared here.
            isSettingHead = false;
        }

        @Override
        public void actionCancel()
        {

        }
    };
    
    private IResponse response_postCover = new IResponse()
    {
        @Override
        public void handleMessage(ResponseInfo responseInfo)
        {
            // On success the page is refetched through CHANGE_TOPIMG_SUCCESS. isSettingCover stays
            // set, so that list response keeps the local cover.
            if ("http://travel.example/api/personal/setmynotestopimage.json".equals(responseInfo.getUrl()))
            {
                if (responseInfo.getRetCode() == 0)
                {// success
                    cover = null;
                    mHandler.sendEmptyMessage(CHANGE_TOPIMG_SUCCESS);
                }
                else
                {
                    // fail
                    mHandler.sendEmptyMessage(CHANGE_TOPIMG_FAILD);
                }
            }
        }

        @Override
        public void handleException()
        {
            isSettingCover = false;
        }

        @Override
        public void actionCancel()
        {

        }
    };
  
    /**
     * The avatar is sent as a quality-100 JPEG encoded as Base64 text. Text longer than the fixed
     * limit is refused with a toast, and nothing is sent.
     */
    private void postPhotoToServer(final Bitmap photo)
    {       
        String photostring = bitmaptoString(photo, 100);
        Logger.v(TAG, "sam photo string len:" + photostring.length());
        if(photostring.length()>4145152){
            ToastUtils.showShort(mContext,"照片过大，请重新选择。");
        }else{
            
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = "http://travel.example/api/personal/modify.json";

        // The user id and the image string fill the JSON body; the remaining arguments are empty
        // strings.
        requestInfo.createUserinfoJsonBody(AppData.getUserid(mContext), photostring,
                "", "", "", "", "",
                 mContext);
        requestInfo.method = "POST";
        RequestManager.newInstance().requestData(getActivity(), requestInfo,
                response_postphoto);

        }
        
    }
    
    /**
     * Uses the same encoding and length limit as the avatar. The cover is posted as imageData
     * together with the user id.
     */
    private void postCoverToServer(final Bitmap cover)
    {       
        String coverString = bitmaptoString(cover, 100);
        if(coverString.length()>4145152){
            ToastUtils.showShort(mContext,"照片过大，请重新选择。");
        }else{
        
            final HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("imageData", coverString);
            mParams.put("mid", AppData.getUserid(mContext));
            // postIMGRequest is called directly on an AsyncTask worker thread, and
            // response_postCover receives the result.
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(Void... params) {
                    RequestManager.postIMGRequest(Utility.wrapURL("http://travel.example/api/personal/setmynotestopimage.json", null,mContext),
                            mParams, mContext,
                            response_postCover);
                    return null;
                }
            }.execute();
        }
        
    }
    
    private void setCoverToView(Intent picdata)
    {
        // Handles a crop result that carries the bitmap itself, as SET_COVER_GET_DATA does. It
        // shows, uploads and cleans up in the same steps as for the avatar.
        Bundle extras = picdata.getExtras();

        if (extras != null){            
            cover = extras.getParcelable("data");
            if (cover != null){ // 设置封面
                    mAuthorCover.setImageBitmap(cover);
                    postCoverToServer(cover);
                    try {
                        File tobeDelFile = new File(ImageUtil.getPicturePath(),IMAGE_FILE_COVER);
                        if (tobeDelFile.exists()) {
                            tobeDelFile.delete();
                        }
                    } catch (Exception e) {

                    }
                isSettingCover = true;
            }
            else{
                ToastUtils.showShort(mContext, "请选择图片");
            }
        }
    }
    
  //将Bitmap压缩为JPEG后Base64编码
    private String bitmaptoString(Bitmap bitmap,int bitmapQuality) { 
        
        //将Bitmap转换成字符串  
        String string=null;  
        // Encodes in memory: the bitmap is compressed to JPEG at the given quality and
        // Base64-encoded. Then + is replaced by - and / by _ so the text uses the URL-safe
        // alphabet; = padding is kept.
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();  
        bitmap.compress(CompressFormat.JPEG, bitmapQuality,bStream); 
        byte[]bytes=bStream.toByteArray(); 
        string = new String(Base64.encodeBase64(bytes)).replace('+','-').replace('/','_');
        return string;  
    }  
    /**
     * Kept so the shared response callback can recognise its own reply by the exact URL.
     */
    private String getSettingUrl;
    private void getSetting()
    {
        RequestInfo requestInfo = new RequestInfo();
        // The user id is appended as the id query parameter. Unlike the list request, this URL is
        // not passed through Utility.wrapURL.
        getSettingUrl = "http://travel.example/api/personal/settings.json" + "?id=" + AppData.getUserid(mContext);
        requestInfo.url = getSettingUrl;
        requestInfo.showDialog = true;
        Logger.i(TAG, "AppData.getUserid()=" + AppData.getUserid(mContext));
                
        RequestManager.newInstance().requestData(getActivity(), requestInfo, response);

    }
    
    private IResponse response = new IResponse()
    {
        @Override
        public void handleMessage(ResponseInfo responseInfo)
        {
            if (getSettingUrl.equals(responseInfo.getUrl()))
            {
                handleGetSetting(responseInfo);
            }
            Logger.d(TAG, "responseInfo  " + responseInfo.getSetting());
        }

        private void handleGetSetting(ResponseInfo responseInfo)
        {

            // A returned Setting updates the stored user and runs judgeLogin again, which now
            // shows the name and avatar. isSettingHead is cleared whether or not a Setting came
            // back.
            Setting setting = responseInfo.getSetting();
            if (setting != null)
            {
                CommonUtil.updateUserbySetting(setting, mContext);
                judgeLogin();
            }
            isSettingHead = false;
        }

        @Override
        public void handleException()
        {
            isSettingHead = false;
        }

        @Override
        public void actionCancel()
        {

        }

    };
    
    /*
     * 通过startForResult启动起来的activity都在此处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only results with RESULT_OK or the code 1 are handled. Any other code, such as a
        // cancelled camera or crop, is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "resultCode " + resultCode);
        if (resultCode == Activity.RESULT_OK || resultCode == 1)
        {
            switch (requestCode)
            {
                case LOGIN:
                    // After login, the nickname is shown and the mode is switched. The next
                    // onResume runs judgeLogin and the reload again.
                    User user = AppData.getUser(mContext);
                    if (user != null)
                    {
                        mNickname.setText(user.getNickname());
                        spaceMode = MySpaceMode.LOGIN;
                    }
                    break;

                case SET_AVATAR_FROM_PHOTO:// 拍照设置头像返回
                    // The camera wrote to external storage, so the crop only starts when that
                    // storage is mounted. The saved file becomes the crop source.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    {
                        File tempFile = new File(ImageUtil.getPicturePath(), IMAGE_FILE_HEAD);
                        startPhotoZoom(Uri.fromFile(tempFile), SET_AVATAR_GET_DATA);
                    }
                    else
                    {
                        ToastUtils.showShort(mContext, "存储卡不可用，照片无法存储！");
                    }
                    break;

                case SET_AVATAR_FROM_ALBUM:// 从相册选择头像返回
                    // An album result carries the chosen image's URI in data.
                    if (data != null)
                    {
                        startPhotoZoom(data.getData(), SET_AVATAR_GET_DATA);
                    }
                    break;

                case SET_AVATAR_GET_DATA:
                    if (data != null)
                    {
                        setPicToView(data);
                    }
                    break;
                    
                    // A captured cover goes to the file-based crop in startPhotoZoom3, not to
                    // startPhotoZoom.
                    case SET_COVER_FROM_PHOTO:// 拍照设置封面返回
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                        {
                            File tempFile = new File(ImageUtil.getPicturePath(), IMAGE_FILE_COVER);
                            startPhotoZoom3(Uri.fromFile(tempFile));
                        }
                        else
                        {
                            ToastUtils.showShort(mContext, "存储卡不可用，照片无法存储！");
                        }
                        break;    
                    case SET_COVER_GET_DATA3:
                        //裁剪后的封面保存在临时文件中
                        Uri u = Uri.fromFile(new File(ImageUtil.getPicturePath() + IMAGE_FILE_COVER));
                        // Reads the crop output file back as a bitmap. If Uri2Bitmap returns null,
                        // nothing is shown or uploaded.
                        cover = Utility.Uri2Bitmap(mContext, u);
                        Logger.d(TAG, "SET_COVER_GET_DATA3  "+ImageUtil.getPicturePath() + IMAGE_FILE_COVER);
                        if (cover != null)
                        {
                            mAuthorCover.setImageBitmap(cover);
                            postCoverToServer(cover);
                        }
                        break;
                    // An album cover also uses the file-based crop.
                    case SET_COVER_FROM_ALBUM:// 从相册选择封面返回
                        Logger.d(TAG,"SET_COVER_FROM_ALBUM "+(data==null));
                        if (data != null)
                        {
                            Logger.d(TAG,"data.getData() "+data.getData());
                            startPhotoZoom3(data.getData());
                        }
                        break;
                    // Bitmap-returning cover crop, handled by setCoverToView.
                    case SET_COVER_GET_DATA:
                        if (data != null)
                        {
                            setCoverToView(data);
                        }
                    break;

            }
        }
    }
  
   
}
