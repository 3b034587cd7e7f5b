/*
 * Plays one video from a course's list and lets the user download or buy that course. The activity
 * reads the list, index, course ids and prices from its Intent and builds a summary tab and a list
 * tab. It then resolves a playable URL in one of three ways: a Tencent lookup on a worker thread,
 * a Youku page loaded in a WebView whose stream request is intercepted, or a getAliVodInfo command
 * through RedApi. Worker threads and the WebView never touch views; they write mVideoUrl,
 * mVideoDownloadUrl or the course fields, or hand the Tencent address and the refreshed list to the
 * main thread, and post a message id to mHandler, which updates the UI on the main thread. Login
 * broadcasts, the login listener, the retry view and a successful purchase all call
 * updateVideoCourseList. That call re-fetches prices and videos and then restarts playback of the
 * current index.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.tauth.Tencent;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;
import com.aldevia.chuzhongshuxuejiaocheng.util.AdManager;
import com.aldevia.chuzhongshuxuejiaocheng.util.ITencentLoginListener;
import com.aldevia.chuzhongshuxuejiaocheng.util.Paths;
import com.aldevia.chuzhongshuxuejiaocheng.widgets.RedJzvdStd;
import com.aldevia.redsdk.RedApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends SwipeBackBaseActivity implements View.OnClickListener
{
    /**
     * Worker threads and the WebView client post these ids to mHandler, and each one picks a case
     * in handleMessage. The values only need to be distinct.
     */
    private final int MSG_ID_START_PLAY_VIDEO = 0;
    private final int MSG_ID_START_PLAY_VIDEO_FAILED = 1;
    private final int MSG_ID_GET_VIDEO_DOWNLOAD_URL_SUCCESS = 2;
    private final int MSG_ID_GET_VIDEO_DOWNLOAD_URL_FAILED = 3;
    private final int MSG_ID_GET_ALI_VOD_PLAYINFO_SUCCESS = 4;
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 5;
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 6;
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 7;
    private final int MSG_ID_CMD_FAIL_NEED_LOGIN = 8;
    private final int MSG_ID_CMD_FAIL_NEED_PURCHASE = 9;
    private final int MSG_ID_GET_VIDEO_LIST_SUCCESS = 10;
    private final int MSG_ID_GET_VIDEO_LIST_FAIL_NETWORK_ERROR = 11;
    private final int MSG_ID_GET_VIDEO_LIST_FAIL_SYS_BUSY = 12;
    private final int MSG_ID_GET_VIDEO_LIST_FAIL_UNKNOWN_ERROR = 13;

    /**
     * onActivityResult matches this code to recognise a return from VideoCoursePurchaseActivity.
     * Any other request code is passed to the Tencent SDK.
     */
    private final int REQUEST_CODE_PAY = 10086;

    private RedJzvdStd mJzvdStd;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TabPageAdapter mPageAdapter;
    private VideoPlayerVideoListFragment mVideoListFragment;
    private VideoPlayerCourseSummaryFragment mCourseSummaryFragment;
    private RelativeLayout mLayoutPlayerContainer;
    private RelativeLayout mLayoutBannerContainer;
    private WebView mWebView;
    /**
     * Holds the resolved stream address, not the source id. The Tencent thread, the Ali thread and
     * the WebView interceptor write it, and the handler reads it on the main thread. A list-item
     * click resets it to null, and onClick treats null or empty as "nothing to download yet".
     */
    private String mVideoUrl;
    private String mVideoName;
    /**
     * The raw source id of the current item. It becomes the Youku embed path, the Ali mediaId and
     * the vid passed to getTencentVideoUrl when downloading.
     */
    private String mCurVideoId;
    private String mCourseName;
    private String mCourseDesc;
    private String mCoverURL;
    private String mCourseId;
    private String mGoodsId;
    private String mCatalogId;
    /**
     * mPurchased, mPrice and mOriPrice start from Intent extras and are overwritten by
     * updateVideoCourseList for the matching catalog. Prices are whole hundredths, so 1990 is
     * shown as 19.90.
     */
    private boolean mPurchased;
    private int mPrice;
    private int mOriPrice;
    /**
     * One-shot guard for the WebView interceptor. startPlayVideo clears it, and the first matching
     * playlist request sets it, so each Youku page yields at most one play message.
     */
    private boolean mHasVideoStarted = false;
    private ImageView mBtnVideoDownload;
    private TextView mTvPrefPrice;
    private TextView mTvOriPrice;
    private LinearLayout mLayoutPurchase;
    private Button mBtnPurchase;

    private LoadService mLoadService;
    /**
     * Handle of the latest Ali-info command; the video-list command keeps its own in
     * mGetVideoListCmdHandle, so interrupting one never cancels the other.
     */
    private int mCmdHandle = 0;
    private int mGetVideoListCmdHandle = 0;

    private DownloadManager mDownManager;

    /**
     * Set only once the player has actually been started by the handler. Until then onPause and
     * onResume leave the Jzvd playback state alone.
     */
    private boolean mHasVideoPlayerStarted = false;

    /**
     * Rebuilt on every successful list fetch and handed back to the caller in onBackPressed. It
     * stays empty if no fetch has completed.
     */
    private List<VideoCourseInfo> mVideoCourseList = new ArrayList<>();

    /**
     * Comes from the VIDEO_LIST extra and may be null. mVideoIndex is only used after a bounds
     * check against it. updateVideoCourseList replaces its contents in place, so the list fragment
     * given the same object sees the same instance.
     */
    private List<VideoItemInfo> mVideoList;
    private int mVideoIndex = 0;

    /**
     * Order decides tab positions: the course summary, when present, is always index 0 and the
     * video list comes after it.
     */
    private List<VideoPlayerFragmentInfo> mFragments = new ArrayList<>();

    /**
     * Pairs a page fragment with its tab title for TabPageAdapter.
     */
    static class VideoPlayerFragmentInfo
    {
        private Fragment mFragment;
        private String mTitle;

        VideoPlayerFragmentInfo(Fragment fragment, String title)
        {
            mFragment = fragment;
            mTitle = title;
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; it is nulled there so it is not
     * unregistered twice.
     */
    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Kept so a new fetch can interrupt and join the previous one before starting.
     */
    private Thread mGetVideoListCmdThread;
    private Thread mGetAliVodPlayInfoCmdThread;

    /**
     * Reacts only to the login-success action. It marks the course fragment stale, shows the
     * loading view and re-fetches the list, so prices and purchase state reflect the new session.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals(AppConstants.ACTION_ID_WECHAT_LOGIN_SUCCESS))
            {
                VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = true;
                mLoadService.showCallback(LoadingCallback.class);
                updateVideoCourseList();
            }
        }
    }

    /**
     * Serves pages straight from the shared fragment list. Titles come from the same entries, so
     * tabs and pages always match in number and order.
     */
    static class TabPageAdapter extends FragmentPagerAdapter
    {
        private List<VideoPlayerFragmentInfo> mFragments;

        TabPageAdapter(@NonNull FragmentManager fm, List<VideoPlayerFragmentInfo> fragments)
        {
            super(fm);
            mFragments = fragments;
        }
        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position).mFragment;
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragments.get(position).mTitle;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread constructing the activity, the main
     * thread. That is why every case may touch views even though messages come from background
     * threads.
     */
    private final Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(@NonNull Message msg)
        {
            switch(msg.what)
            {
                case MSG_ID_START_PLAY_VIDEO:
                    // The activity may be finishing by the time a worker thread reports, so the
                    // player is not started then.
                    if (!isFinishing())
                    {
                        // A Youku WebView may still cover the container; it is removed and
                        // destroyed before the native player is shown over the same space.
                        if (mWebView != null)
                        {
                            mLayoutPlayerContainer.removeView(mWebView);
                            mWebView.onPause();
                            mWebView.destroy();
                            mWebView = null;
                        }
                        mJzvdStd.setVisibility(View.VISIBLE);
                        mJzvdStd.setUp(mVideoUrl,
                                mVideoName, Jzvd.SCREEN_NORMAL);
                        mJzvdStd.startVideo();
                        // Marks playback started so lifecycle pause and resume apply, and enables
                        // the download button icon.
                        mHasVideoPlayerStarted = true;
                        mBtnVideoDownload.setImageResource(R.drawable.btn_video_download_normal);
                    }
                    break;
                // Hides the player and greys out the download button; it does not guard on
                // isFinishing like the other cases.
                case MSG_ID_START_PLAY_VIDEO_FAILED:
                    mBtnVideoDownload.setImageResource(R.drawable.btn_video_download_disabled);

                    if (mJzvdStd != null)
                    {
                        mJzvdStd.setVisibility(View.INVISIBLE);
                    }

                    Toast.makeText(getBaseContext(), R.string.play_url_error, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_GET_VIDEO_DOWNLOAD_URL_SUCCESS:
                {
                    if (!isFinishing())
                    {
                        int downloadStatus;
                        // Downloads go under the app folder's download subfolder. isFolderExists
                        // creates the folder when it is missing, so the toast below appears only
                        // if creation fails.
                        String directory = Paths.getAppFolder(getBaseContext()) + "/download";

                        if (isFolderExists(directory))
                        {
                            // Matches existing downloads by title, which is set to the same
                            // "<name>.mp4" string below. getDownloadStatus returns -1 when no
                            // entry has that title, and -1 falls through to a new download.
                            downloadStatus = getDownloadStatus(String.format("%s.mp4", mVideoName));
                            if (downloadStatus == DownloadManager.STATUS_RUNNING
                                    || downloadStatus == DownloadManager.STATUS_PENDING
                                    || downloadStatus == DownloadManager.STATUS_PAUSED)
                            {
                                new SweetAlertDialog(VideoPlayerActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText(getString(R.string.info_title))
                                        .setContentText(getString(R.string.video_download_error_already_started))
                                        .setConfirmText(getString(R.string.btn_ok))
                                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                        .show();
                                // This break leaves the switch, not just the if, so no second
                                // download is queued while one is pending, running or paused.
                                break;
                            }
                            else if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL)
                            {
                                new SweetAlertDialog(VideoPlayerActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText(getString(R.string.info_title))
                                        .setContentText(getString(R.string.video_download_error_already_downloaded))
                                        .setConfirmText(getString(R.string.btn_ok))
                                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                        .show();
                                break;
                            }

                            // Uses the address resolved by the worker in onClick, which is stored
                            // separately from mVideoUrl so playback is not disturbed.
                            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(mVideoDownloadUrl));
                            req.setDestinationUri(Uri.fromFile(new File(directory, String.format("%s.mp4", mVideoName))));
                            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            req.setTitle(String.format("%s.mp4", mVideoName));
                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            if (downloadManager != null)
                            {
                                downloadManager.enqueue(req);
                            }
                            // Opens the offline-videos screen right after queuing. This also
                            // happens when no DownloadManager service was found and nothing was
                            // queued.
                            Intent i = new Intent(getBaseContext(), OfflineVideosActivity.class);
                            startActivity(i);
                        }
                        else
                        {
                            Toast.makeText(getBaseContext(),
                                    R.string.video_download_fail_dir_not_exist,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                case MSG_ID_GET_VIDEO_DOWNLOAD_URL_FAILED:
                    if (!isFinishing())
                    {
                        new SweetAlertDialog(VideoPlayerActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(getString(R.string.info_title))
                                .setContentText(getString(R.string.video_download_error_unknown))
                                .setConfirmText(getString(R.string.btn_ok))
                                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                .show();
                    }
                    break;
                // Ali VOD success: same swap from WebView to native player as
                // MSG_ID_START_PLAY_VIDEO, but the stream goes through the application's HTTP proxy.
                case MSG_ID_GET_ALI_VOD_PLAYINFO_SUCCESS:
                    if(!isFinishing())
                    {
                        if (mWebView != null)
                        {
                            mLayoutPlayerContainer.removeView(mWebView);
                            mWebView.onPause();
                            mWebView.destroy();
                            mWebView = null;
                        }
                        mJzvdStd.setVisibility(View.VISIBLE);

                        // The player receives the proxy's local URL, not the raw playUrl, so reads
                        // pass through MyApplication's proxy.
                        String url = MyApplication.getHttpProxy(VideoPlayerActivity.this).getProxyUrl(mVideoUrl);
                        mJzvdStd.setUp(url, mVideoName, JzvdStd.SCREEN_NORMAL);
                        mJzvdStd.startVideo();
                        mHasVideoPlayerStarted = true;
                        mBtnVideoDownload.setImageResource(R.drawable.btn_video_download_normal);
                    }
                    break;
                case MSG_ID_CMD_FAIL_NETWORK_ERROR:
                    // Short toasts for failures of the Ali play-info command; the video-list
                    // command uses the load views instead.
                    Toast.makeText(getBaseContext(), "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_CMD_FAIL_SYS_BUSY:
                    Toast.makeText(getBaseContext(), "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ID_CMD_FAIL_UNKNOWN_ERROR:
                    Toast.makeText(getBaseContext(), "发生未知错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                // The Ali command reported that a login is required. Confirming opens the app
                // login dialog with mTencentLoginListener, whose success refreshes the course
                // list.
                case MSG_ID_CMD_FAIL_NEED_LOGIN:
                    if (!isFinishing())
                    {
                        new SweetAlertDialog(VideoPlayerActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(getString(R.string.login_alert_title))
                                .setContentText(getString(R.string.get_resource_fail_need_login_alert_message))
                                .setConfirmText(getString(R.string.login_alert_button))
                                .setConfirmClickListener(sweetAlertDialog ->
                                {
                                    sweetAlertDialog.dismissWithAnimation();

                                    ((MyApplication)getApplication()).showLoginDlg(mTencentLoginListener);
                                })
                                .setCancelText(getString(R.string.btn_cancel))
                                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                                .show();
                    }
                    break;
                // The Ali command reported that a purchase is required. The purchase bar is shown
                // even if updateVideoCourseInfo hid it, and prices in hundredths are formatted as
                // whole and two-digit parts, for example 3990 giving 39 and 90.
                case MSG_ID_CMD_FAIL_NEED_PURCHASE:
                    if (!isFinishing())
                    {
                        mLayoutPurchase.setVisibility(View.VISIBLE);
                        new SweetAlertDialog(VideoPlayerActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("购买提示")
                                .setContentText(String.format(Locale.getDefault(), "原价%d.%02d,现价%d.%02d,限时超大优惠," +
                                                "购买任意一册再送VIP会员,不容错过~~~",
                                        mOriPrice/100, mOriPrice%100, mPrice/100, mPrice%100))
                                .setConfirmText("立即购买")
                                .setConfirmClickListener(sweetAlertDialog ->
                                {
                                    sweetAlertDialog.dismissWithAnimation();

                                    Intent coursePurchaseIntent = new Intent(VideoPlayerActivity.this, VideoCoursePurchaseActivity.class);
                                    coursePurchaseIntent.putExtra("COURSE_NAME", mCourseName);
                                    coursePurchaseIntent.putExtra("COURSE_COVER", mCoverURL);
                                    coursePurchaseIntent.putExtra("PRICE", mPrice);
                                    coursePurchaseIntent.putExtra("ORI_PRICE", mOriPrice);
                                    coursePurchaseIntent.putExtra("GOODS_ID", mGoodsId);
                                    // The result comes back to onActivityResult under
                                    // REQUEST_CODE_PAY; result code 2 there triggers a refresh.
                                    startActivityForResult(coursePurchaseIntent, REQUEST_CODE_PAY);

                                })
                                .setCancelText(getString(R.string.btn_cancel))
                                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                                .show();
                    }
                    break;
                // After a refresh the purchase bar is redrawn from the new prices and the current
                // index is replayed. A newly bought or newly logged-in course then resolves again
                // with the new session.
                case MSG_ID_GET_VIDEO_LIST_SUCCESS:
                    mLoadService.showSuccess();
                    updateVideoCourseInfo();
                    if (mVideoList != null && mVideoIndex < mVideoList.size())
                    {
                        startPlayVideo(mVideoList.get(mVideoIndex).mType, mVideoList.get(mVideoIndex).mTitle, mVideoList.get(mVideoIndex).mUrl, mVideoList.get(mVideoIndex).mThumbUrl);
                    }
                    break;
                case MSG_ID_GET_VIDEO_LIST_FAIL_NETWORK_ERROR:
                    mLoadService.showCallback(NetworkErrorCallback.class);
                    break;
                case MSG_ID_GET_VIDEO_LIST_FAIL_SYS_BUSY:
                    mLoadService.showCallback(SysBusyCallback.class);
                    break;
                case MSG_ID_GET_VIDEO_LIST_FAIL_UNKNOWN_ERROR:
                    mLoadService.showCallback(UnknownErrorCallback.class);
                    break;
            }

            // Returning false only reports the message as unhandled by the callback; every case
            // above has already done its work.
            return false;
        }
    });

    /**
     * Same refresh as MyBroadcastReceiver, used when the login dialog is opened from this screen.
     */
    private ITencentLoginListener mTencentLoginListener = new ITencentLoginListener()
    {
        @Override
        public void onLoginSuccess()
        {
            VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = true;
            mLoadService.showCallback(LoadingCallback.class);
            updateVideoCourseList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Must run before anything below, since every view field is assigned there.
        findViews();

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        WindowManager wm = getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int deviceWidth = outMetrics.widthPixels;

        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams)mLayoutPlayerContainer.getLayoutParams();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Keeps the player at 16:9 of the screen width in portrait, for example 1080 px wide
        // giving (int) 607.5 = 607 px tall.
        params.height = (int) (9.0f * deviceWidth / 16.0f);
        mLayoutPlayerContainer.setLayoutParams(params);

        // All extras are optional: missing strings are null, ints default to 0, and PURCHASED
        // defaults to false. With a price of 0 the purchase bar stays hidden.
        mVideoList = getIntent().getParcelableArrayListExtra("VIDEO_LIST");
        mCourseName = getIntent().getStringExtra("COURSE_NAME");
        mCourseDesc = getIntent().getStringExtra("COURSE_DESC");
        mVideoIndex = getIntent().getIntExtra("VIDEO_INDEX", 0);
        mCourseId = getIntent().getStringExtra("COURSE_ID");
        mGoodsId = getIntent().getStringExtra("GOODS_ID");
        mCatalogId = getIntent().getStringExtra("CATALOG_ID");
        mCoverURL = getIntent().getStringExtra("COURSE_COVER");
        mPrice = getIntent().getIntExtra("PRICE", 0);
        mOriPrice = getIntent().getIntExtra("ORI_PRICE", 0);
        mPurchased = getIntent().getBooleanExtra("PURCHASED", false);

        // The summary tab exists only for a non-empty description; the list tab only when a list
        // was passed.
        if (mCourseDesc != null && mCourseDesc.length() > 0)
        {
            mCourseSummaryFragment = VideoPlayerCourseSummaryFragment.newInstance(mCourseDesc);
        }

        if (mVideoList != null)
        {
            mVideoListFragment = VideoPlayerVideoListFragment.newInstance((ArrayList<VideoItemInfo>) mVideoList, mVideoIndex);
        }

        if (mCourseSummaryFragment != null)
        {
            mFragments.add(new VideoPlayerFragmentInfo(mCourseSummaryFragment, "课程介绍"));
        }

        if (mVideoListFragment != null)
        {
            mFragments.add(new VideoPlayerFragmentInfo(mVideoListFragment, "视频列表"));
            // Clears the old URL and resets the player with a null source first, so the previous
            // stream stops showing while the new one is resolved. The index is stored so later
            // replays use the clicked item.
            mVideoListFragment.setOnVideoItemClickListener((index, type, title, url, thumbUrl) ->
            {
                mVideoUrl = null;
                mVideoIndex = index;
                mJzvdStd.setUp(mVideoUrl, title, Jzvd.SCREEN_NORMAL);
                startPlayVideo(type, title, url, thumbUrl);
            });
        }

        updateVideoCourseInfo();

        mPageAdapter = new TabPageAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The tab strip is only useful with two pages; a single page is shown without it.
        if (mFragments.size() >1)
        {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mTabLayout.setVisibility(View.GONE);
        }

        mBtnVideoDownload.setOnClickListener(this);
        mBtnPurchase.setOnClickListener(this);

        // The callback handed to RedJzvdStd re-runs startPlayVideo for the current index,
        // resolving the URL again instead of reusing mVideoUrl.
        mJzvdStd.setListener(() ->
        {
            if (mVideoList != null && mVideoIndex < mVideoList.size())
            {
                startPlayVideo(mVideoList.get(mVideoIndex).mType,
                        mVideoList.get(mVideoIndex).mTitle,
                        mVideoList.get(mVideoIndex).mUrl,
                        mVideoList.get(mVideoIndex).mThumbUrl);
            }
        });

        mDownManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // Index 1 exists only when both tabs do, so the video list is pre-selected then. With a
        // single page nothing is selected here.
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab != null)
        {
            tab.select();
            mViewPager.setCurrentItem(1);
        }

        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(AppConstants.ACTION_ID_WECHAT_LOGIN_SUCCESS);
        registerReceiver(mBroadcastReceiver, broadcastFilter);

        // Wraps the activity's content in LoadSir. Tapping any load view triggers a reload through
        // updateVideoCourseList; the three error callbacks add no behaviour of their own.
        mLoadService = LoadSir.getDefault().register(this, v ->
        {
            mLoadService.showCallback(LoadingCallback.class);
            updateVideoCourseList();
        }).setCallBack(NetworkErrorCallback.class, (context, view) ->
        {

        }).setCallBack(SysBusyCallback.class, (context, view) ->
        {

        }).setCallBack(UnknownErrorCallback.class, ((context, view) ->
        {

        }));

        // Content is shown at once, since the Intent already carries the list; the loading view
        // appears only during later refreshes.
        mLoadService.showSuccess();

        // The first play is resolved in onCreate from VIDEO_INDEX. An index past the end, or a
        // null list, simply shows no video.
        if (mVideoList != null && mVideoIndex < mVideoList.size())
        {
            startPlayVideo(mVideoList.get(mVideoIndex).mType,
                    mVideoList.get(mVideoIndex).mTitle,
                    mVideoList.get(mVideoIndex).mUrl,
                    mVideoList.get(mVideoIndex).mThumbUrl);
        }
    }

    private void findViews()
    {
        mLayoutPlayerContainer = findViewById(R.id.layout_video_player_container);
        mJzvdStd = findViewById(R.id.videoplayer);
        mTabLayout = findViewById(R.id.tb_video_player_video_list);
        mViewPager = findViewById(R.id.vp_video_player_viewpager);
        mBtnVideoDownload = findViewById(R.id.btn_video_player_download);
        mTvPrefPrice = findViewById(R.id.tv_video_player_pref_price);
        mTvOriPrice = findViewById(R.id.tv_video_player_orig_price);
        mLayoutPurchase = findViewById(R.id.layout_purchase_container);
        mBtnPurchase = findViewById(R.id.btn_video_player_purchase);
        mLayoutBannerContainer = findViewById(R.id.layout_banner_container);
    }

    /**
     * Shows the price bar only for a positive price on an unpurchased course; a purchase or a zero
     * price hides it.
     */
    private void updateVideoCourseInfo()
    {
        if (mPrice > 0 && !mPurchased)
        {
            // For example mPrice 1990 gives 1990 * 1.0 / 100 = 19.9, printed as "19.90" in the
            // default locale.
            mTvPrefPrice.setText(String.format(Locale.getDefault(), "%.2f", mPrice * 1.0f / 100f));
            mTvOriPrice.setText(String.format(Locale.getDefault(), "%.2f", mOriPrice * 1.0f / 100f));
            // setFlags replaces the paint's whole flag set with strike-through alone; it does not
            // add to the existing flags.
            mTvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mLayoutPurchase.setVisibility(View.VISIBLE);
        }
        else
        {
            mLayoutPurchase.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the poster, records the title and source, tears down any previous WebView and players,
     * and then branches on type to resolve the stream. Only the Tencent and Ali branches go off
     * the main thread; the Youku branch works through WebView callbacks.
     */
    private void startPlayVideo(int type, String title, String source, String thumbUrl)
    {
        if (thumbUrl != null)
        {
            // The poster image is also fetched through the app proxy.
            String proxyUrl = MyApplication.getHttpProxy(this).getProxyUrl(thumbUrl);
            Glide.with(this).load(proxyUrl).into(mJzvdStd.posterImageView);
        }

        mCurVideoId = source;
        mVideoName = title;
        // Re-arms the Youku interceptor for this video.
        mHasVideoStarted = false;

        if (mCurVideoId == null || mCurVideoId.isEmpty())
        {
            // An empty source stops here, after the poster and name are set but before any player
            // is released, so whatever was playing keeps playing.
            return;
        }

        if (mWebView != null)
        {
            mLayoutPlayerContainer.removeView(mWebView);
            mWebView.onPause();
            mWebView.destroy();
            mWebView = null;
        }

        // Stops every Jzvd instance before a new source is resolved, so two streams never play at
        // once.
        Jzvd.releaseAllVideos();

        if (type == AppConstants.VIDEO_TYPE_TENCENT)
        {
            // A raw thread with no cancellation: its result is handed to the main thread, which
            // drops it if the user has switched to another video meanwhile, so an older lookup
            // never overwrites mVideoUrl or posts after a newer one.
            new Thread(() ->
                    {

                        String videoUrl = getTencentVideoUrl(source);
                        Log.d("xiao", "video url:" + videoUrl);

                        mHandler.post(() ->
                        {
                            if (!source.equals(mCurVideoId))
                            {
                                return;
                            }
                            mVideoUrl = videoUrl;
                            if (mVideoUrl == null)
                            {
                                mHandler.sendEmptyMessage(MSG_ID_START_PLAY_VIDEO_FAILED);
                            }
                            else
                            {
                                mHandler.sendEmptyMessage(MSG_ID_START_PLAY_VIDEO);
                            }
                        });
                    }
            ).start();
        }
        else if (type == AppConstants.VIDEO_TYPE_YOUKU)
        {
            // No URL is resolved here; the embed page loads in a WebView, and
            // shouldInterceptRequest later supplies mVideoUrl and posts the play message.
            initWebView("http://player.youku.com/embed/" + mCurVideoId);
        }
        else if (type == AppConstants.VIDEO_TYPE_ALI_VOD)
        {
            getAliVodPlayInfo(mCurVideoId);
            // The player is made visible right away, before the command returns, so the poster
            // shows while the play info loads.
            mJzvdStd.setVisibility(View.VISIBLE);
        }
        else
        {
            // Unknown types hide the player entirely, leaving only the poster state set above.
            mJzvdStd.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier Ali command through its handle and waits for its thread. The join
     * runs on the calling thread, the main thread here, until that thread exits. It then starts a
     * new command on a fresh handle.
     */
    private void getAliVodPlayInfo(String mediaId)
    {
        if (mGetAliVodPlayInfoCmdThread != null)
        {
            RedApi.getInstance().interruptCommand(mCmdHandle);

            try
            {
                mGetAliVodPlayInfoCmdThread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // Taken on the main thread before the worker starts, so a later call can interrupt this
        // exact command.
        mCmdHandle = RedApi.getInstance().getHandle();
        mGetAliVodPlayInfoCmdThread = new Thread(() ->
        {
            JSONObject jsonCmd = new JSONObject();
            try
            {
                jsonCmd.put("cmd", "getAliVodInfo");
                jsonCmd.put("appId", AppConstants.RED_APP_ID);
                // The session id may be null or empty when logged out; the server's errCode -10 is
                // what leads to the login prompt.
                jsonCmd.put("sessionId", ((MyApplication) getApplication()).getRedSessionId());
                jsonCmd.put("grade", AppConstants.GRADE);
                jsonCmd.put("course", mCourseId);
                jsonCmd.put("catalogId", mCatalogId);
                jsonCmd.put("mediaId", mediaId);

                // Blocking call; null means no response at all and is treated as a network
                // failure.
                String jsonResponse = RedApi.getInstance().execCommand(mCmdHandle, jsonCmd.toString());
                if (jsonResponse == null)
                {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                }
                else
                {
                    JSONObject respJson = new JSONObject(jsonResponse);
                    int errCode = respJson.getInt("errCode");
                    // 0: success, -10: login required, -15: purchase required
                    if (errCode == 0)
                    {
                        JSONObject result = respJson.getJSONObject("cmdResult");
                        // The stream address is stored before the message is posted, so the
                        // handler always reads the new value.
                        mVideoUrl = result.getString("playUrl");
                        mHandler.sendEmptyMessage(MSG_ID_GET_ALI_VOD_PLAYINFO_SUCCESS);
                    }
                    else if (errCode == -10)
                    {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NEED_LOGIN);
                    }
                    else if (errCode == -15)
                    {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NEED_PURCHASE);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                    }
                }
            }
            catch (JSONException e)
            {
                Log.e("xiao", "parse json fail:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });
        mGetAliVodPlayInfoCmdThread.start();
    }

    /**
     * Re-fetches all courses of the configured grade and course. It replaces the current catalog's
     * video list and prices, and rebuilds mVideoCourseList for the caller. Like getAliVodPlayInfo,
     * it first interrupts and joins any earlier fetch, blocking the calling thread.
     */
    private void updateVideoCourseList()
    {
        if (mGetVideoListCmdThread != null)
        {
            RedApi.getInstance().interruptCommand(mGetVideoListCmdHandle);

            try
            {
                mGetVideoListCmdThread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        mGetVideoListCmdHandle = RedApi.getInstance().getHandle();
        mGetVideoListCmdThread = new Thread(() ->
        {
            JSONObject jsonCmd = new JSONObject();
            try
            {
                jsonCmd.put("cmd", "getVideoList");
                jsonCmd.put("appId", AppConstants.RED_APP_ID);
                jsonCmd.put("sessionId", ((MyApplication) getApplication()).getRedSessionId());
                jsonCmd.put("grade", AppConstants.GRADE);
                jsonCmd.put("course", mCourseId);

                String jsonResponse = RedApi.getInstance().execCommand(mGetVideoListCmdHandle, jsonCmd.toString());
                if (jsonResponse == null)
                {
                    mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_LIST_FAIL_NETWORK_ERROR);
                }
                else
                {
                    // Cleared on any non-null response, so a later error or parse failure leaves
                    // the returned list empty instead of stale.
                    mVideoCourseList.clear();

                    JSONObject videoListJson = new JSONObject(jsonResponse);
                    int errCode = videoListJson.getInt("errCode");
                    if (errCode == 0)
                    {
                        JSONObject result = videoListJson.getJSONObject("cmdResult");
                        JSONArray courses = result.getJSONArray("course");
                        for (int i = 0; i < courses.length(); i++)
                        {
                            List<VideoItemInfo> videos = new ArrayList<>();
                            VideoItemInfo item;
                            // Every course's videos are parsed whether or not it is the current
                            // catalog, because all of them go into mVideoCourseList.
                            JSONArray jsonVideos = courses.getJSONObject(i).getJSONArray("video");
                            for (int j = 0; j < jsonVideos.length(); j++)
                            {
                                JSONObject itemObj = jsonVideos.getJSONObject(j);
                                item = new VideoItemInfo(
                                        itemObj.getInt("type"),
                                        itemObj.getInt("isFree"),
                                        itemObj.getString("name"),
                                        itemObj.getString("videoId"),
                                        itemObj.getString("thumbnail"));
                                videos.add(item);
                            }

                            // Only the course whose catalogId equals mCatalogId updates this
                            // screen's state. With no match, mVideoList and the prices keep their
                            // Intent values. If several match, the last one wins.
                            if (courses.getJSONObject(i).getString("catalogId").equals(mCatalogId))
                            {
                                // Clears and refills the existing list object, not a new one, so
                                // other holders of the same reference see the change. That runs on
                                // the main thread, where the list is read, ahead of the success
                                // message; a screen opened without a list takes this one.
                                mHandler.post(() ->
                                {
                                    if (mVideoList == null)
                                    {
                                        mVideoList = new ArrayList<>();
                                    }
                                    mVideoList.clear();
                                    mVideoList.addAll(videos);
                                });
                                mPurchased = courses.getJSONObject(i).getBoolean("purchased");
                                mGoodsId = courses.getJSONObject(i).getString("goodsId");
                                mPrice = courses.getJSONObject(i).getInt("price");
                                mOriPrice = courses.getJSONObject(i).getInt("oriPrice");
                            }

                            // Each course is copied into the list returned to the caller; the
                            // empty string and the two zeros are passed exactly as written.
                            VideoCourseInfo courseInfo = new VideoCourseInfo(
                                    courses.getJSONObject(i).getString("courseName"),
                                    courses.getJSONObject(i).getString("courseDesc"),
                                    "",
                                    courses.getJSONObject(i).getString("catalogId"),
                                    courses.getJSONObject(i).getString("coverURL"),
                                    courses.getJSONObject(i).getString("goodsId"),
                                    courses.getJSONObject(i).getBoolean("purchased"),
                                    courses.getJSONObject(i).getInt("price"),
                                    courses.getJSONObject(i).getInt("oriPrice"),
                                    0,
                                    0,
                                    videos
                            );
                            mVideoCourseList.add(courseInfo);
                        }
                        // Posted only after the whole array parsed. A JSONException part-way
                        // leaves mVideoList and the prices partly updated and reports an unknown
                        // error.
                        mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_LIST_SUCCESS);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_LIST_FAIL_UNKNOWN_ERROR);
                    }
                }
            }
            catch (JSONException e)
            {
                Log.e("xiao", "parse json fail:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_LIST_FAIL_UNKNOWN_ERROR);
            }
        });
        mGetVideoListCmdThread.start();
    }

    /**
     * Reads the stream to its end in 1 KB chunks and closes both streams. The bytes are decoded
     * with the platform default charset. Any exception returns null instead of the empty string
     * the variable starts with.
     */
    private String streamToString(InputStream is)
    {
        String str = "";
        try
        {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while((len = is.read(buf)) != -1)
            {
                bao.write(buf, 0, len);
            }

            bao.close();
            is.close();
            byte[] content = bao.toByteArray();
            str = new String(content);
        }
        catch (Exception e)
        {
            str = null;
        }

        return str;
    }

    /**
     * Builds size characters from the 16-symbol dictionary. Math.random() * 15 rounded lies in
     * 0..15, so the index stays in bounds. getTencentVideoUrl uses this with 18.
     */
    private String getRandomString(int size)
    {
        char[] dict = "ABCDEF0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++)
        {
            sb.append(dict[(int)Math.round(Math.random()* 15)]);
        }
        return sb.toString();
    }

    /**
     * Makes two blocking HTTP calls, so it must run off the main thread. getinfo supplies a base
     * URL from the first vi and ui entries, and getkey supplies a key. The result is the base URL
     * plus "<vid>.mp4?vkey=<key>", or null if any step fails.
     */
    private String getTencentVideoUrl(String vid)
    {
        String videoUrl = null;
        HttpURLConnection urlConnection = null;

        try
        {
            String requestUrl = "https://vv.video.qq.com/getinfo?vids=" +
                    vid +
                    "&platform=101001&charge=0&otype=json";

            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStream in = urlConnection.getInputStream();
                String responseText = streamToString(in);
                if (responseText != null)
                {
                    // the response is JSONP: QZOutputJson={...};
                    int start = responseText.indexOf("QZOutputJson=");
                    // The last ';' is taken as the end, so the trailing semicolon of the wrapper
                    // is dropped.
                    int end = responseText.lastIndexOf(';');
                    if (start != -1 && end != -1)
                    {
                        // Skips the 13 characters of "QZOutputJson=" so the substring starts at
                        // the opening brace.
                        start += 13;
                        JSONObject json = new JSONObject(responseText.substring(start, end));
                        JSONObject vl = json.getJSONObject("vl");
                        JSONArray vi = vl.getJSONArray("vi");
                        // Only the first vi entry and, below, the first ui entry are used; an
                        // empty array throws and the method returns null.
                        JSONObject item = vi.getJSONObject(0);
                        JSONObject ul = item.getJSONObject("ul");
                        JSONArray ui = ul.getJSONArray("ui");
                        // The first ui entry's url field is the base of the final address.
                        String baseUrl = ui.getJSONObject(0).getString("url");

                        // Second request: asks for the key of the same vid, with an 18-character
                        // random "ran" value.
                        requestUrl = "http://vv.video.qq.com/getkey?format=2&otype=json&vt=150&vid=" +
                                vid +
                                "&ran=" +
                                getRandomString(18) +
                                "&charge=0&filename=" +
                                vid +
                                ".mp4&platform=11";
                        url = new URL(requestUrl);
                        HttpURLConnection keyConnection = (HttpURLConnection)url.openConnection();
                        keyConnection.setRequestMethod("GET");
                        keyConnection.setConnectTimeout(10000);

                        responseCode = keyConnection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK)
                        {
                            in = keyConnection.getInputStream();
                            // If this returns null, the indexOf below throws inside the try, and
                            // the method returns null through the catch.
                            responseText = streamToString(in);

                            start = responseText.indexOf("QZOutputJson=");
                            end = responseText.lastIndexOf(';');
                            if (start != -1 && end != -1)
                            {
                                start += 13;
                                json = new JSONObject(responseText.substring(start, end));
                                String key = json.getString("key");
                                videoUrl = baseUrl + vid + ".mp4?vkey=" + key;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any network, HTTP or JSON failure lands here and leaves videoUrl null, which callers
            // report as a failure.
            Log.e("xiao", "Parse tencent video url failed");
        }
        finally
        {
            // Disconnects the first connection on every path, success or failure.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
                urlConnection = null;
            }
        }

        return videoUrl;
    }


    /**
     * Builds a WebView for the Youku embed page, fills the player container with it and enables
     * JavaScript and DOM storage. The WebView is the only source of the Youku stream: its client
     * watches outgoing requests for the first playlist URL. The view is destroyed again when the
     * native player takes over or the activity ends.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url)
    {
        // A new WebView is created per Youku video; startPlayVideo has already destroyed the
        // previous one, so at most one exists.
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mLayoutPlayerContainer.addView(mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath()
                + "/data/org.itri.html5webview/databases/");
        settings.setDomStorageEnabled(true);
        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);

        // The page sees an iOS Safari user agent rather than the WebView default.
        String userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X) " +
                "AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D5145e " +
                "Safari/9537.53";
        settings.setUserAgentString(userAgent);

        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (url != null)
        {
            // A null URL leaves the WebView blank; the client is attached just below.
            mWebView.loadUrl(url);
        }

        mWebView.setWebViewClient(new WebViewClient()
        {
            // Every navigation is loaded back into this same WebView, so the embed page never
            // opens an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {

                if (null != url)
                    view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {

                super.onPageFinished(view, url);
            }

            // Called by the WebView for each resource, off the main thread, which is why the
            // result reaches the UI only through mHandler.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request)
            {

                String inputUrl = request.getUrl().toString();
                // Only the first playlist request per video is captured; startPlayVideo clears
                // mHasVideoStarted for the next video.
                if (inputUrl.contains("http://pl-ali.youku.com/playlist/m3u8") && !mHasVideoStarted)
                {
                    mHasVideoStarted = true;

                    try
                    {
                        // The ids parameter arrives percent-encoded; decoding makes the embedded
                        // JSON parseable.
                        inputUrl = URLDecoder.decode(inputUrl, "UTF-8");

                        // For example ...?ids={"v":"x","a":1}&&tail keeps the prefix through
                        // "?ids=" and the tail from "&&". The JSON is reduced to {"v":"x"}, and
                        // every other key is dropped.
                        int startIndex = inputUrl.indexOf("?ids=");
                        if (startIndex != -1)
                        {
                            // Searching from startIndex + 4 still begins before the JSON, so the
                            // first "&&" after the ids value is found.
                            int endIndex = inputUrl.indexOf("&&", startIndex + 4);
                            if (endIndex != -1)
                            {
                                String startString = inputUrl.substring(0, startIndex + 5);
                                String endString = inputUrl.substring(endIndex);

                                String jsonStr = inputUrl.substring(startIndex + 5, endIndex);
                                JSONObject json = new JSONObject(jsonStr);
                                jsonStr = json.getString("v");

                                json = new JSONObject();
                                json.put("v", jsonStr);

                                inputUrl = startString + json.toString() + endString;
                            }

                            // Without an "&&" after ids, the decoded URL is used unchanged.
                            mVideoUrl = inputUrl;
                        }
                        else
                        {
                            mVideoUrl = inputUrl;
                        }

                        mHandler.sendEmptyMessage(MSG_ID_START_PLAY_VIDEO);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A decode or JSON failure hides the player and shows the play-error
                        // toast. The guard stays set, so this page will not retry.
                        mHandler.sendEmptyMessage(MSG_ID_START_PLAY_VIDEO_FAILED);
                    }
                }

                // The request is never replaced; the WebView still loads it normally.
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * The download button needs a logged-in session and an already resolved play URL. The purchase
     * button always opens the purchase screen with the current course and price fields.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_video_player_download:
            {
                MyApplication app = (MyApplication)getApplication();
                String sessionId = app.getRedSessionId();
                // Without a session the user is sent to the login dialog; a successful login
                // refreshes the course list.
                if (sessionId != null && !sessionId.isEmpty())
                {
                    // A non-empty mVideoUrl means some source has already resolved; otherwise a
                    // toast explains that there is nothing to download.
                    if (mVideoUrl != null && !mVideoUrl.isEmpty())
                    {
                        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(getString(R.string.video_download_alert_title))
                                .setContentText(getString(R.string.video_download_alert_message))
                                .setConfirmText(getString(R.string.video_download_button))
                                .setConfirmClickListener(sweetAlertDialog ->
                                {
                                    sweetAlertDialog.dismissWithAnimation();

                                    // The download address is always resolved through the Tencent
                                    // lookup with the current source id, on a worker thread, and
                                    // the handler queues the download.
                                    new Thread(() ->
                                    {
                                        mVideoDownloadUrl = getTencentVideoUrl(mCurVideoId);
                                        Log.d("xiao", "video download url:" + mVideoUrl);

                                        if (mVideoDownloadUrl == null)
                                        {
                                            mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_DOWNLOAD_URL_FAILED);
                                        }
                                        else
                                        {
                                            mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_DOWNLOAD_URL_SUCCESS);
                                        }
                                    }
                                    ).start();
                                }).show();
                    }
                    else
                    {
                        Toast.makeText(this, getString(R.string.video_download_url_empty_alert), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(getString(R.string.login_alert_title))
                            .setContentText(getString(R.string.login_alert_message2))
                            .setConfirmText(getString(R.string.login_alert_button))
                            .setConfirmClickListener(sweetAlertDialog ->
                            {
                                sweetAlertDialog.dismissWithAnimation();
                                app.showLoginDlg(mTencentLoginListener);
                            })
                            .show();
                }
            }
            break;
            case R.id.btn_video_player_purchase:
            {
                Intent coursePurchaseIntent = new Intent(this, VideoCoursePurchaseActivity.class);
                coursePurchaseIntent.putExtra("COURSE_NAME", mCourseName);
                coursePurchaseIntent.putExtra("COURSE_COVER", mCoverURL);
                coursePurchaseIntent.putExtra("PRICE", mPrice);
                coursePurchaseIntent.putExtra("ORI_PRICE", mOriPrice);
                coursePurchaseIntent.putExtra("GOODS_ID", mGoodsId);
                startActivityForResult(coursePurchaseIntent, REQUEST_CODE_PAY);
            }
                break;
        }
    }

    /**
     * Written by the download worker thread and read by the handler case that queues the download.
     */
    private String mVideoDownloadUrl;
    /**
     * Scans every DownloadManager entry and returns the status of the first one whose title equals
     * name, or -1 when none matches. Titles are compared exactly, so two videos with the same name
     * share one status.
     */
    private int getDownloadStatus(String name)
    {
        int status = 0;
        int ret = -1;
        boolean found = false;

        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = mDownManager.query(query);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                if (cursor.getString(cursor.getColumnIndex(
                        DownloadManager.COLUMN_TITLE)).equals(name))
                {
                    status = cursor.getInt(cursor.getColumnIndex(
                            DownloadManager.COLUMN_STATUS));
                    found = true;
                    break;
                }
            }
            cursor.close();
        }

        if (found)
        {
            ret = status;
        }
        return ret;
    }

    /**
     * Landscape fills the screen with the player and hides the system bars in sticky immersive
     * mode; portrait restores the 16:9 height and the flags set in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams)mLayoutPlayerContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutPlayerContainer.setLayoutParams(params);

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            WindowManager wm = getWindowManager();

            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int deviceWidth = outMetrics.widthPixels;

            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams)mLayoutPlayerContainer.getLayoutParams();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Recomputed from the current width, so returning to portrait gives the same 16:9
            // height as at start.
            params.height = (int) (9.0f * deviceWidth / 16.0f);
            mLayoutPlayerContainer.setLayoutParams(params);

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns true when the folder already exists or was just created. It returns false only when
     * mkdirs fails, which the download path reports as a missing directory.
     */
    private boolean isFolderExists(String strFolder)
    {
        boolean result;

        File file = new File(strFolder);

        if (!file.exists())
        {
            result = file.mkdirs();
        }
        else
        {
            result = true;
        }

        return result;
    }

    @Override
    public void onBackPressed()
    {
        // Closes the player's speed popup first, so a back press never leaves it floating.
        mJzvdStd.dismissSpeedPop();

        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress())
        {
            return;
        }

        Intent i = new Intent();
        // Passes the refreshed courses back under result code 2; the list is empty if no refresh
        // has completed since launch.
        i.putParcelableArrayListExtra("VIDEO_COURSE_LIST", (ArrayList) mVideoCourseList);
        setResult(2, i);

        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The player is paused or resumed only when it was actually started, since before that
        // there is nothing to resume.
        if (mHasVideoPlayerStarted)
        {
            JzvdStd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mHasVideoPlayerStarted)
        {
            JzvdStd.goOnPlayOnResume();
        }

        // The banner container is hidden when ads are disabled; nothing here makes it visible
        // again.
        if (!AdManager.enableAd(this))
        {
            mLayoutBannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The WebView is destroyed before the superclass teardown; the receiver is unregistered
        // because onCreate registered it.
        if (mWebView != null)
        {
            mWebView.destroy();
            mWebView = null;
        }

        if (mBroadcastReceiver != null)
        {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // A purchase result of 2 marks the course fragment stale and re-fetches, which updates
        // mPurchased and the prices and replays the current video.
        if (requestCode == REQUEST_CODE_PAY)
        {
            if (resultCode == 2)
            {
                VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = true;

                mLoadService.showCallback(LoadingCallback.class);
                updateVideoCourseList();
            }
        }
        else
        {
            // Every other result is passed to the Tencent SDK together with the application's QQ
            // login listener.
            Tencent.onActivityResultData(requestCode, resultCode, intent,
                    ((MyApplication) getApplication()).mQQLoginListener);
        }
    }
}
