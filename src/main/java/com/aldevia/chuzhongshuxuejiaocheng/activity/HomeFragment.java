/*
 * Builds a home screen with a banner of three bundled images and two grids: all courses and
 * discounted courses. When the view is created, two worker threads each send a JSON command
 * through RedApi, parse the reply into a shared list and post a message code to mHandler. The
 * handler callback refreshes the matching grid adapter and switches the LoadSir page. It shows
 * success only once both lists have arrived, and shows an error page on any failure; reloading
 * from an error page repeats both fetches. Tapping a grid item starts CourseListActivity or
 * VideoPlayerActivity, with that item's fields passed as extras.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseListItemInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;
import com.aldevia.chuzhongshuxuejiaocheng.widgets.ExpandGridView;
import com.aldevia.redsdk.RedApi;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
首页Fragment
 */
public class HomeFragment extends Fragment {

    private View mRootView;
    private Banner mBanner;
    private CourseGridAdapter mCourseGridAdapter;
    private ExpandGridView mGridCourses;
    private DiscountCourseGridAdapter mDiscountCourseGridAdapter;
    private ExpandGridView mGridDiscountCourse;
    /**
     * Kept after start so that the next fetch can interrupt and join this thread before starting a
     * new one.
     */
    private Thread mGetVideoCourseListCmdThread;

    /**
     * Created in onCreateView by registering mRootView with LoadSir; its load layout is the view
     * the fragment returns, and the handler swaps its pages.
     */
    private LoadService mLoadService;

    // 获取课程列表成功
    private final int MSG_ID_GET_VIDEO_COURSE_LIST_SUCCESS = 0;
    // 获取推荐课程列表成功
    private final int MSG_ID_GET_DISCOUNT_COURSE_LIST_SUCCESS = 1;
    // 命令执行失败，网络错误
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 2;
    // 命令执行失败，系统繁忙
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 3;
    // 命令执行失败，出现未知错误，需查看错误码
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 4;

    // 获取课程列表命令句柄
    private int mCmdHandle = 0;
    // 课程列表
    private List<VideoCourseListItemInfo> mCourseList = new ArrayList<>();
    // 是否从云端获取到了课程列表
    private boolean mHasGotVideoCourseList = false;
    // 获取推荐课程列表命令句柄
    private int mGetDiscountCourseListCmdHandle = 0;
    // 推荐课程列表
    private List<VideoCourseInfo> mDiscountCourseList = new ArrayList<>();
    // 是否从云端获取到了推荐课程列表
    private boolean mHasGotDiscountCourseList = false;

    // 更新界面
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Runs on the Looper of the thread that built the fragment, so the worker threads never
        // touch the adapters or LoadSir directly.
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_ID_GET_VIDEO_COURSE_LIST_SUCCESS:
                    // The flag is recorded even when the fragment is detached, while the adapter
                    // and page updates are skipped in that case.
                    mHasGotVideoCourseList = true;
                    if (getActivity() != null) {
                        mCourseGridAdapter.notifyDataSetChanged();

                        // 等待两个列表都获取到后，显示成功的界面
                        if (mHasGotDiscountCourseList) {
                            // Example: if the discount reply came first, its message set the
                            // discount flag but left the loading page up, and this message
                            // completes the pair.
                            mLoadService.showSuccess();
                        }
                    }
                    break;
                case MSG_ID_GET_DISCOUNT_COURSE_LIST_SUCCESS:
                    mHasGotDiscountCourseList = true;

                    // The adapter reads mDiscountCourseList directly, so this redraw shows what
                    // the worker thread just parsed.
                    mDiscountCourseGridAdapter.notifyDataSetChanged();

                    // 等待两个列表都获取到后，显示成功的界面
                    if (mHasGotVideoCourseList) {
                        mLoadService.showSuccess();
                    }
                    break;

                // A failure leaves that list's flag false, so a later success from the other fetch
                // cannot show the success page over this error page.
                case MSG_ID_CMD_FAIL_NETWORK_ERROR: {
                    mLoadService.showCallback(NetworkErrorCallback.class);
                    break;
                }

                case MSG_ID_CMD_FAIL_SYS_BUSY: {
                    mLoadService.showCallback(SysBusyCallback.class);
                    break;
                }

                case MSG_ID_CMD_FAIL_UNKNOWN_ERROR: {
                    mLoadService.showCallback(UnknownErrorCallback.class);
                    break;
                }


            }
            // Returning false passes the message on to Handler.handleMessage, which this plain
            // Handler does not override, so nothing more happens.
            return false;
        }
    });

    /**
     * Plays the same role for the discount fetch that mGetVideoCourseListCmdThread plays for the
     * course fetch.
     */
    private Thread mDiscountCourseListCmdThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container, because LoadSir wraps this view and the wrapper is what
        // gets returned.
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        mBanner = mRootView.findViewById(R.id.fragment_home_banner);
        mGridCourses = mRootView.findViewById(R.id.gv_fragment_home_courses);
        mGridDiscountCourse = mRootView.findViewById(R.id.gv_fragment_home_discount_courses);

        //初始化轮播图
        List<Uri> bannerPics = new ArrayList<>();
        // Without a context the banner gets an empty image list.
        if (getContext() != null) {
            bannerPics.add(resourceIdToUri(getContext(), R.drawable.banner_test_1));
            bannerPics.add(resourceIdToUri(getContext(), R.drawable.banner_test_2));
            bannerPics.add(resourceIdToUri(getContext(), R.drawable.banner_test_3));
        }
        // The loader casts path to Uri, which holds only because setImages below is given Uri
        // values.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // FIT_XY with adjusted bounds stretches each bundled image to fill the banner
                // slot.
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageURI((Uri)path);
            }
        });
        mBanner.setImages(bannerPics);
        mBanner.start();

        //初始化所有课程列表
        mCourseGridAdapter = new CourseGridAdapter(getContext(), mCourseList);
        // The adapter holds a reference to mCourseList itself, not a copy, so the fetch thread's
        // additions show after notifyDataSetChanged.
        mGridCourses.setAdapter(mCourseGridAdapter);
        mGridCourses.setOnItemClickListener(mOnItemClickListener);

        // 初始化推荐课程列表
        mDiscountCourseGridAdapter = new DiscountCourseGridAdapter(getContext(), mDiscountCourseList);
        // Same sharing as above: the adapter reads mDiscountCourseList directly.
        mGridDiscountCourse.setAdapter(mDiscountCourseGridAdapter);
        mGridDiscountCourse.setOnItemClickListener(mOnDiscountCourseItemClickListener);

        //每次进来首页都需要重新获取课程列表
        mLoadService = LoadSir.getDefault().register(mRootView, view -> {
            // On reload both flags are reset before refetching, so success waits for two fresh
            // replies rather than an old one.
            mLoadService.showCallback(LoadingCallback.class);
            mHasGotVideoCourseList = false;
            mHasGotDiscountCourseList = false;
            getVideoCourseList();
            getDiscountVideoCourseList();
        }).setCallBack(NetworkErrorCallback.class, (context, view) -> {
        }).setCallBack(SysBusyCallback.class, (context, view) -> {
        }).setCallBack(UnknownErrorCallback.class, (context, view) -> {
        });

        // The initial fetch resets the flags too, so results from an earlier view of this fragment
        // do not count toward the success page.
        mHasGotVideoCourseList = false;
        mHasGotDiscountCourseList = false;
        getVideoCourseList();
        getDiscountVideoCourseList();

        // The LoadSir wrapper is returned instead of mRootView, because the wrapper now parents
        // it.
        return mLoadService.getLoadLayout();
    }

    // 获取最新的课程列表
    private void getVideoCourseList() {
        // Only one course-list command runs at a time: the old command is interrupted, then join
        // blocks the calling thread until that worker ends. The old worker therefore cannot clear
        // or fill mCourseList while the new one does.
        if (mGetVideoCourseListCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetVideoCourseListCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A fresh handle is taken per fetch. The worker reads mCmdHandle from the field when it
        // runs, which stays consistent because the previous worker was joined before the field was
        // replaced.
        mCmdHandle = RedApi.getInstance().getHandle();
        mGetVideoCourseListCmdThread = new Thread(() -> {
            JSONObject jsonCmd = new JSONObject();
            try {
                jsonCmd.put("cmd", "getVideoCourseList");
                jsonCmd.put("appId", AppConstants.RED_APP_ID);
                jsonCmd.put("grade", AppConstants.GRADE);
                // execCommand blocks this worker thread; a null result is reported as a network
                // error, not a parse error.
                String resultJson = RedApi.getInstance().execCommand(mCmdHandle, jsonCmd.toString());
                if (resultJson == null) {
                    //执行命令失败
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                } else {
                    JSONObject retJson = new JSONObject(resultJson);
                    // Only errCode 0 counts as success; any other code, or a missing key (which
                    // throws JSONException), ends in the unknown-error page.
                    int retCode = retJson.getInt("errCode");
                    if (retCode == 0) {
                        //执行命令成功，更新
                        mCourseList.clear();
                        // Expects a reply shaped as cmdResult.course, an array of objects with id,
                        // name and icon. The list is cleared before parsing, so a parse failure
                        // partway leaves only the entries read so far.
                        JSONArray courses = retJson.getJSONObject("cmdResult").getJSONArray("course");
                        for (int i = 0; i < courses.length(); i++) {
                            JSONObject course = courses.getJSONObject(i);
                            VideoCourseListItemInfo courseInfo = new VideoCourseListItemInfo(
                                    course.getString("id"),
                                    course.getString("name"),
                                    course.getString("icon")
                            );
                            mCourseList.add(courseInfo);
                        }

                        // Sent only after the whole array is parsed, so the handler never redraws
                        // half a reply as success.
                        mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_COURSE_LIST_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                    }
                }
            } catch (JSONException e) {
                // Any JSON failure in building the command or reading the reply lands here.
                Log.e("xiao", "parse json fail:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });

        mGetVideoCourseListCmdThread.start();
    }

    // 获取最新的推荐课程列表
    private void getDiscountVideoCourseList() {
        // Same interrupt-then-join rule as getVideoCourseList, applied to the discount command
        // handle and thread.
        if (mDiscountCourseListCmdThread != null) {
            RedApi.getInstance().interruptCommand(mGetDiscountCourseListCmdHandle);
            try {
                mDiscountCourseListCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mGetDiscountCourseListCmdHandle = RedApi.getInstance().getHandle();
        mDiscountCourseListCmdThread = new Thread(() -> {
            JSONObject jsonCmd = new JSONObject();
            try {
                jsonCmd.put("cmd", "getDiscountVideoCourse");
                jsonCmd.put("appId", AppConstants.RED_APP_ID);
                // The sessionId is added only while the fragment is attached; a detached fragment
                // sends the command without it.
                if (getActivity() != null) {
                    jsonCmd.put("sessionId", ((MyApplication)getActivity().getApplication()).getRedSessionId());
                }
                jsonCmd.put("grade", AppConstants.GRADE);
                String resultJson = RedApi.getInstance().execCommand(mGetDiscountCourseListCmdHandle, jsonCmd.toString());
                if (resultJson == null) {
                    //执行命令失败
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                } else {
                    JSONObject retJson = new JSONObject(resultJson);
                    int retCode = retJson.getInt("errCode");
                    if (retCode == 0) {
                        //执行命令成功，更新
                        mDiscountCourseList.clear();
                        // Each course object must carry a video array, and every video needs type,
                        // isFree, name, videoId and thumbnail.
                        JSONArray courses = retJson.getJSONObject("cmdResult").getJSONArray("course");
                        for (int i = 0; i < courses.length(); i++) {
                            JSONObject course = courses.getJSONObject(i);
                            // Built as an ArrayList, which the click listener's raw cast to
                            // ArrayList relies on when passing it as a parcelable list extra.
                            List<VideoItemInfo> videos = new ArrayList<>();
                            JSONArray videoArray = course.getJSONArray("video");
                            for (int j = 0; j < videoArray.length(); j++) {
                                JSONObject videoJson = videoArray.getJSONObject(j);
                                VideoItemInfo videoItemInfo = new VideoItemInfo(
                                        videoJson.getInt("type"),
                                        videoJson.getInt("isFree"),
                                        videoJson.getString("name"),
                                        videoJson.getString("videoId"),
                                        videoJson.getString("thumbnail")
                                );
                                videos.add(videoItemInfo);
                            }
                            // vCnt and purchaseTimes are optional and default to 0. Every other
                            // field read below is required, so a single missing key aborts the
                            // whole list with the unknown-error page.
                            int vCount = 0;
                            int purchaseTimes = 0;
                            if (course.has("vCnt")) {
                                vCount = course.getInt("vCnt");
                            }
                            if (course.has("purchaseTimes")) {
                                purchaseTimes = course.getInt("purchaseTimes");
                            }

                            // price and oriPrice are stored as integers; the grid divides price by
                            // 100 for display.
                            VideoCourseInfo courseInfo = new VideoCourseInfo(
                                    course.getString("courseName"),
                                    course.getString("courseDesc"),
                                    course.getString("courseId"),
                                    course.getString("catalogId"),
                                    course.getString("coverURL"),
                                    course.getString("goodsId"),
                                    course.getBoolean("purchased"),
                                    course.getInt("price"),
                                    course.getInt("oriPrice"),
                                    vCount,
                                    purchaseTimes,
                                    videos
                            );
                            mDiscountCourseList.add(courseInfo);
                        }

                        // Sent only after every course and its videos are parsed.
                        mHandler.sendEmptyMessage(MSG_ID_GET_DISCOUNT_COURSE_LIST_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                    }
                }
            } catch (JSONException e) {
                Log.e("xiao", "parse json fail:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });

        mDiscountCourseListCmdThread.start();
    }

    private Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + resourceId);
    }

    // 点击全部课程的某一门课时跳转
    private AdapterView.OnItemClickListener mOnItemClickListener = (parent, view, position, id) -> {
        // The position indexes mCourseList, the same list the grid adapter shows, so the tapped
        // cell maps directly to its course.
        Intent startCourseList = new Intent(getContext(), CourseListActivity.class);
        startCourseList.putExtra("COURSE_NAME", mCourseList.get(position).mCourseName);
        startCourseList.putExtra("COURSE_ID", mCourseList.get(position).mCourseId);
        startActivity(startCourseList);
    };

    // 点击推荐课程时的回调
    private AdapterView.OnItemClickListener mOnDiscountCourseItemClickListener = (parent, view, position, id) -> {
        Intent startVideoPlayer = new Intent(getContext(), VideoPlayerActivity.class);
        // The raw cast works because each mVideoList was built as an ArrayList during parsing.
        // VIDEO_INDEX 0 starts playback at the first video.
        startVideoPlayer.putParcelableArrayListExtra("VIDEO_LIST",
                (ArrayList)mDiscountCourseList.get(position).mVideoList);
        startVideoPlayer.putExtra("COURSE_NAME", mDiscountCourseList.get(position).mCourseName);
        startVideoPlayer.putExtra("COURSE_DESC", mDiscountCourseList.get(position).mCourseDesc);
        startVideoPlayer.putExtra("COURSE_COVER", mDiscountCourseList.get(position).mCoverURL);
        startVideoPlayer.putExtra("VIDEO_INDEX", 0);
        startVideoPlayer.putExtra("COURSE_ID", mDiscountCourseList.get(position).mCourseId);
        startVideoPlayer.putExtra("GOODS_ID", mDiscountCourseList.get(position).mGoodsId);
        startVideoPlayer.putExtra("CATALOG_ID", mDiscountCourseList.get(position).mCatalogId);
        // Prices are passed as the stored integers, not the divided display values.
        startVideoPlayer.putExtra("PRICE", mDiscountCourseList.get(position).mPrice);
        startVideoPlayer.putExtra("ORI_PRICE", mDiscountCourseList.get(position).mOriPrice);
        startVideoPlayer.putExtra("PURCHASED", mDiscountCourseList.get(position).mPurchased);
        startActivity(startVideoPlayer);
    };

    // 所有课程列表数据适配器
    private static class CourseGridAdapter extends BaseAdapter {
        /**
         * mContext is used for inflating item views and for Glide requests.
         */
        private Context mContext;
        private List<VideoCourseListItemInfo> mCourseList;

        CourseGridAdapter(Context context, List<VideoCourseListItemInfo> courseList) {
            mContext = context;
            mCourseList = courseList;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it changes as soon as a fetch thread adds
            // entries, even before notifyDataSetChanged is called.
            return mCourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            // A recycled view already carries its ItemHolder in its tag, which skips inflation and
            // findViewById lookups.
            if (null == convertView) {
                itemHolder = new ItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.course_grid_item,
                        parent, false);
                itemHolder.icon = convertView.findViewById(R.id.iv_course_grid_item_icon);
                itemHolder.title = convertView.findViewById(R.id.tv_course_grid_item_title);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            // The icon is reloaded on every bind, so a recycled cell gets this course's image. A
            // null name skips setText and leaves the TextView as it was.
            Glide.with(mContext).load(mCourseList.get(position).mCourseIcon).into(itemHolder.icon);
            if (mCourseList.get(position).mCourseName != null) {
                itemHolder.title.setText(mCourseList.get(position).mCourseName);
            }
            return convertView;
        }

        private static class ItemHolder {
            ImageView icon;
            TextView title;
        }
    }

    // 推荐课程列表数据适配器
    private static class DiscountCourseGridAdapter extends BaseAdapter {
        private Context mContext;
        private List<VideoCourseInfo> mCourseList;

        DiscountCourseGridAdapter(Context context, List<VideoCourseInfo> courseList) {
            mContext = context;
            mCourseList = courseList;
        }

        @Override
        public int getCount() {
            // Like the course adapter, the count reads the shared discount list directly.
            return mCourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            // A recycled view reuses the holder stored in its tag; only a new view is inflated.
            if (null == convertView) {
                itemHolder = new ItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.discount_course_grid_item,
                        parent,
                        false);
                itemHolder.ivCover = convertView.findViewById(R.id.iv_discount_course_cover);
                itemHolder.tvPrice = convertView.findViewById(R.id.tv_discount_course_price);
                itemHolder.tvPurchaseTimes = convertView.findViewById(
                        R.id.tv_discount_course_purchase_times);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            // The placeholder shows while Glide loads the cover and stays in place if the load
            // fails.
            Glide.with(mContext).load(mCourseList.get(position).mCoverURL).
                    placeholder(R.drawable.ic_course_cover_place_holder).
                    into(itemHolder.ivCover);
            // mPrice is divided by 100 and printed with two decimals, for example 1990 becomes
            // 19.90. Html.fromHtml renders the small tag, which draws the currency sign smaller
            // than the digits.
            itemHolder.tvPrice.setText(Html.fromHtml(String.format(Locale.getDefault(), "特价: <small>¥</small>%.2f",
                    mCourseList.get(position).mPrice * 1.0f / 100.0f)));
            // The count of buyers is printed as a whole number, for example 25 followed by the
            // label; it is 0 when the reply lacked purchaseTimes.
            itemHolder.tvPurchaseTimes.setText(Html.fromHtml(String.format(Locale.getDefault(), "%d人已购买",
                    mCourseList.get(position).mPurchaseTimes)));
            return convertView;
        }

        /**
         * Holds the three views looked up once per inflated cell and reused on every rebind.
         */
        private static class ItemHolder {
            ImageView ivCover;
            TextView tvPrice;
            TextView tvPurchaseTimes;
        }
    }
}
