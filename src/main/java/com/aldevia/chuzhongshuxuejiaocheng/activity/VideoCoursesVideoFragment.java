/*
 * Shows the video folders of one course: it fetches them through RedApi on a background thread,
 * parses the JSON reply into VideoCourseInfo objects, and shows them in a ListView. The worker
 * thread fills mVideoListFromServer and posts a message id to mHandler. The handler copies that
 * data into mVideoList, the list the adapter also holds, then switches between the list, a
 * coming-soon text and LoadSir status pages. The adapter draws each folder with up to two video
 * thumbnails and a "more" link. Clicks go back to the fragment, which starts VideoPlayerActivity
 * or VideoListActivity with that folder's data.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;
import com.aldevia.redsdk.RedApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCoursesVideoFragment extends Fragment {

    private static final String ARG_COURSE_GOODS_ID = "course_goods_id";
    private static final String ARG_COURSE_ID = "course_id";
    private static final String ARG_COURSE_NAME = "course_name";

    /**
     * Callbacks from VideoFolderListAdapter: folder is an index into mVideoList, and video is the
     * position inside that folder's video list, which the adapter only ever passes as 0 or 1.
     */
    public interface VideoItemClickListener {
        void onVideoItemClick(int folder, int video);
        void onMoreButtonClick(int folder);
    }

    private ListView mListViewVideos;
    private TextView mTvComingSoon;

    private VideoFolderListAdapter mVideoListAdapter;
    /**
     * Values for msg.what that the worker thread posts to mHandler, where each one picks the page
     * to show.
     */
    private final int MSG_ID_GET_VIDEO_LIST_SUCCESS = 0;
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 1;
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 2;
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 3;
    /**
     * Handle for the fetch in progress, kept so the next getVideoList call can pass it to
     * interruptCommand.
     */
    private int mCmdHandle = 0;
    private Thread mGetVideoListCmdThread;
    private String mCourseId;
    private String mCourseName;
    /**
     * The adapter holds this same list object, so it must only be changed on the handler's thread,
     * and it has to be cleared and refilled in place, never replaced.
     */
    private List<VideoCourseInfo> mVideoList = new ArrayList<>();
    /**
     * Filled only by the worker thread and copied into mVideoList on success, so the adapter never
     * sees a half-parsed result.
     */
    private List<VideoCourseInfo> mVideoListFromServer = new ArrayList<>();

    public VideoCoursesVideoFragment() {
    }

    /**
     * Puts the id and name into the arguments Bundle so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    static VideoCoursesVideoFragment newInstance(String courseId, String courseName) {
        VideoCoursesVideoFragment fragment = new VideoCoursesVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        args.putString(ARG_COURSE_NAME, courseName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mCourseId and mCourseName stay null and the request is sent with a
        // null course.
        if (getArguments() != null) {
            mCourseId = getArguments().getString(ARG_COURSE_ID);
            mCourseName = getArguments().getString(ARG_COURSE_NAME);
        }
    }

    private View mRootView;
    private LoadService mLoadService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_video_courses_video, container, false);

        mTvComingSoon = mRootView.findViewById(R.id.tv_fragment_video_course_video_coming_soon);

        mListViewVideos = mRootView.findViewById(R.id.lv_fragment_video_courses_videos);

        // Wraps mRootView in a LoadSir layout. Retrying from a status page shows the loading page
        // and starts the fetch again. The three Transports leave their error pages as they are.
        mLoadService = LoadSir.getDefault().register(mRootView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoadService.showCallback(LoadingCallback.class);
                getVideoList();
            }
        }).setCallBack(NetworkErrorCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
            }
        }).setCallBack(SysBusyCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
            }
        }).setCallBack(UnknownErrorCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
            }
        });

        // The listener captures mVideoList, so the folder index it gets resolves against the data
        // currently shown.
        mVideoListAdapter = new VideoFolderListAdapter(getContext(), mVideoList, new VideoItemClickListener() {
            @Override
            public void onVideoItemClick(int folder, int video) {
                // The title is the fragment's course name joined to the folder name with no
                // separator, for example "Algebra" + "Unit 1" gives "AlgebraUnit 1". The cast
                // works because the parser builds each folder's video list as an ArrayList.
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                intent.putParcelableArrayListExtra("VIDEO_LIST", (ArrayList<? extends Parcelable>) mVideoList.get(folder).mVideoList);
                intent.putExtra("COURSE_NAME", mCourseName + mVideoList.get(folder).mCourseName);
                intent.putExtra("COURSE_DESC", mVideoList.get(folder).mCourseDesc);
                intent.putExtra("COURSE_COVER", mVideoList.get(folder).mCoverURL);
                // Index of the tapped thumbnail inside the folder, either 0 or 1, so the player
                // can start at that video.
                intent.putExtra("VIDEO_INDEX", video);
                intent.putExtra("COURSE_ID", mCourseId);
                intent.putExtra("GOODS_ID", mVideoList.get(folder).mGoodsId);
                intent.putExtra("CATALOG_ID", mVideoList.get(folder).mCatalogId);
                intent.putExtra("PRICE", mVideoList.get(folder).mPrice);
                intent.putExtra("ORI_PRICE", mVideoList.get(folder).mOriPrice);
                intent.putExtra("PURCHASED", mVideoList.get(folder).mPurchased);
                startActivity(intent);
            }

            @Override
            public void onMoreButtonClick(int folder) {
                // Sends the same extras as the player intent except VIDEO_INDEX, because this
                // opens the folder's full list and not one video.
                Intent intent = new Intent(getContext(), VideoListActivity.class);
                intent.putParcelableArrayListExtra("VIDEO_LIST", (ArrayList<? extends Parcelable>) mVideoList.get(folder).mVideoList);
                intent.putExtra("COURSE_NAME", mCourseName + mVideoList.get(folder).mCourseName);
                intent.putExtra("COURSE_DESC", mVideoList.get(folder).mCourseDesc);
                intent.putExtra("COURSE_COVER", mVideoList.get(folder).mCoverURL);
                intent.putExtra("COURSE_ID", mCourseId);
                intent.putExtra("GOODS_ID", mVideoList.get(folder).mGoodsId);
                intent.putExtra("CATALOG_ID", mVideoList.get(folder).mCatalogId);
                intent.putExtra("PRICE", mVideoList.get(folder).mPrice);
                intent.putExtra("ORI_PRICE", mVideoList.get(folder).mOriPrice);
                intent.putExtra("PURCHASED", mVideoList.get(folder).mPurchased);
                startActivity(intent);
            }
        });

        mListViewVideos.setAdapter(mVideoListAdapter);

        // Starts the first fetch as soon as the views and the adapter exist, so the handler has
        // something to update when the result comes in.
        getVideoList();

        // Returns the LoadSir wrapper and not mRootView, so the status pages can cover the list.
        return mLoadService.getLoadLayout();
    }

    private void getVideoList() {
        // Stops and waits for the previous worker before starting a new one, so only one thread
        // ever writes mVideoListFromServer. join blocks the calling thread. The field is never
        // cleared, so later calls also join the finished thread, and that join returns at once.
        // A result the old worker already posted is dropped, so the handler never copies the list
        // while the new worker refills it.
        if (mGetVideoListCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetVideoListCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mHandler.removeCallbacksAndMessages(null);
        }

        // Each fetch gets a fresh handle, so interrupting an old command does not touch the new
        // one.
        mCmdHandle = RedApi.getInstance().getHandle();
        mGetVideoListCmdThread = new Thread(()->{
            JSONObject cmd = new JSONObject();

            try {
                cmd.put("cmd", "getVideoList");
                // appId and sessionId are only added while the fragment is attached to an
                // activity, because the session comes from the Application object.
                if (getActivity() != null) {
                    cmd.put("appId", AppConstants.RED_APP_ID);
                    cmd.put("sessionId", ((MyApplication)getActivity().getApplication()).getRedSessionId());
                }

                cmd.put("grade", AppConstants.GRADE);
                cmd.put("course", mCourseId);

                // Blocks this worker thread until RedApi answers. A null reply is treated as a
                // network error.
                String response = RedApi.getInstance().execCommand(mCmdHandle, cmd.toString());

                if (response == null) {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                } else {
                    // Cleared before parsing, so a failed parse can leave this list partly filled.
                    // The handler only copies it on the success message, so that partial data is
                    // never shown.
                    mVideoListFromServer.clear();

                    JSONObject respJson = new JSONObject(response);
                    // Any errCode other than 0 shows the unknown-error page. A missing errCode
                    // throws JSONException, which the catch below also turns into the
                    // unknown-error page.
                    int errCode = respJson.getInt("errCode");
                    if (errCode == 0) {
                        JSONArray courseArray = respJson.getJSONObject("cmdResult").getJSONArray("course");
                        for (int i = 0; i < courseArray.length(); i++) {
                            JSONObject courseItem = courseArray.getJSONObject(i);

                            List<VideoItemInfo> videoList = new ArrayList<>();
                            JSONArray videoArray = courseItem.getJSONArray("video");
                            for (int j = 0; j < videoArray.length(); j++) {
                                JSONObject video = videoArray.getJSONObject(j);
                                videoList.add(new VideoItemInfo(video.getInt("type"),
                                        video.getInt("isFree"),
                                        video.getString("name"),
                                        video.getString("videoId"),
                                        video.getString("thumbnail")));
                            }

                            // goodsId is the only optional key and falls back to "". If any other
                            // key is missing, an exception is thrown, and the whole reply is
                            // dropped as an unknown error, not just that folder.
                            mVideoListFromServer.add(new VideoCourseInfo(
                                    courseItem.getString("courseName"),
                                    courseItem.getString("courseDesc"),
                                    "",
                                    courseItem.getString("catalogId"),
                                    courseItem.getString("coverURL"),
                                    courseItem.has("goodsId") ? courseItem.getString("goodsId") : "",
                                    courseItem.getBoolean("purchased"),
                                    courseItem.getInt("price"),
                                    courseItem.getInt("oriPrice"),
                                    0,
                                    0,
                                    videoList));
                        }

                        mHandler.sendEmptyMessage(MSG_ID_GET_VIDEO_LIST_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                    }
                }

            } catch (JSONException e) {
                Log.e("xiao", "parse json fail:" + e.getMessage());
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });

        mGetVideoListCmdThread.start();
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, so the view and list updates below run there and not on the worker.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_ID_GET_VIDEO_LIST_SUCCESS:
                    // When the fragment is detached, the success result is dropped and mVideoList
                    // is left as it was. The error branches show their page either way.
                    if (getActivity() != null) {
                        mVideoList.clear();
                        mVideoList.addAll(mVideoListFromServer);

                        // An empty but successful reply shows the coming-soon text in place of the
                        // list.
                        if (mVideoList.isEmpty()) {
                            mTvComingSoon.setVisibility(View.VISIBLE);
                            mListViewVideos.setVisibility(View.GONE);
                        } else {
                            mTvComingSoon.setVisibility(View.GONE);
                            mListViewVideos.setVisibility(View.VISIBLE);
                        }

                        // Needed because the adapter holds mVideoList itself and only redraws rows
                        // when told the contents changed.
                        mVideoListAdapter.notifyDataSetChanged();

                        mLoadService.showSuccess();
                    }
                    break;

                case MSG_ID_CMD_FAIL_NETWORK_ERROR:
                    mLoadService.showCallback(NetworkErrorCallback.class);
                    break;

                case MSG_ID_CMD_FAIL_SYS_BUSY:
                    mLoadService.showCallback(SysBusyCallback.class);
                    break;

                case MSG_ID_CMD_FAIL_UNKNOWN_ERROR:
                    mLoadService.showCallback(UnknownErrorCallback.class);
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * One row per course folder. It reads the list it was given at draw time, so it always
     * reflects mVideoList's current contents.
     */
    public class VideoFolderListAdapter extends BaseAdapter implements View.OnClickListener {
        private List<VideoCourseInfo> mVideoList;
        private Context mContext;
        private VideoItemClickListener mVideoItemClickListener;

        VideoFolderListAdapter(Context context, List<VideoCourseInfo> videoList, VideoItemClickListener listener) {
            mContext = context;
            mVideoList = videoList;
            mVideoItemClickListener = listener;
        }

        @Override
        public int getCount() {
            return mVideoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, since folders carry no other stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoListItemHolder holder;

            // Holder pattern: views are looked up once per inflated row and saved in its tag, then
            // reused when ListView recycles the row.
            if (convertView == null) {
                holder = new VideoListItemHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.xuexibao_video_list_item, null);

                holder.courseName = convertView.findViewById(R.id.tv_video_list_course_name);

                holder.moreLinkButton = convertView.findViewById(R.id.tv_video_list_more_video);

                holder.layoutMore = convertView.findViewById(R.id.layout_video_list_more_video);

                holder.thumbnailLayout1 = convertView.findViewById(R.id.layout_video_list_thumb1);

                holder.videoName1 = convertView.findViewById(R.id.tv_video_list_title1);

                holder.thumbnail1 = convertView.findViewById(R.id.iv_video_list_thumb1);

                holder.thumbnailLayout2 = convertView.findViewById(R.id.layout_video_list_thumb2);

                holder.videoName2 = convertView.findViewById(R.id.tv_video_list_title2);

                holder.thumbnail2 = convertView.findViewById(R.id.iv_video_list_thumb2);

                convertView.setTag(holder);
            } else {
                holder = (VideoListItemHolder)convertView.getTag();
            }

            // Listeners and tags are set on every bind, because a recycled row still carries the
            // folder index of the row it last showed. onClick reads this index back as the folder.
            holder.thumbnailLayout1.setOnClickListener(this);
            holder.thumbnailLayout1.setTag(position);

            holder.thumbnailLayout2.setOnClickListener(this);
            holder.thumbnailLayout2.setTag(position);

            holder.layoutMore.setOnClickListener(this);
            holder.layoutMore.setTag(position);

            if (mVideoList.get(position).mCourseName != null) {
                holder.courseName.setText(mVideoList.get(position).mCourseName);
            }

            // Only the first two videos of a folder get thumbnails. A missing or empty thumbnail
            // URL falls back to the default drawable. Otherwise the URL goes through the app's
            // HTTP proxy before Glide loads it.
            if (mVideoList.get(position).mVideoList.size() >= 1) {
                holder.thumbnailLayout1.setVisibility(View.VISIBLE);

                holder.videoName1.setText(mVideoList.get(position).mVideoList.get(0).mTitle);

                if (mVideoList.get(position).mVideoList.get(0).mThumbUrl != null && !mVideoList.get(position).mVideoList.get(0).mThumbUrl.isEmpty()) {
                    String url = MyApplication.getHttpProxy(mContext).getProxyUrl(mVideoList.get(position).mVideoList.get(0).mThumbUrl);
                    Glide.with(mContext)
                            .load(url)
                            .into(holder.thumbnail1);
                } else {
                    holder.thumbnail1.setImageResource(R.drawable.default_video_thumb);
                }
            } else {
                holder.thumbnailLayout1.setVisibility(View.GONE);
            }

            // A folder with a single video hides the second slot, so that slot can never be
            // clicked with index 1.
            if (mVideoList.get(position).mVideoList.size() >= 2) {
                holder.thumbnailLayout2.setVisibility(View.VISIBLE);

                holder.videoName2.setText(mVideoList.get(position).mVideoList.get(1).mTitle);

                if (mVideoList.get(position).mVideoList.get(1).mThumbUrl != null && !mVideoList.get(position).mVideoList.get(1).mThumbUrl.isEmpty()) {
                    String url = MyApplication.getHttpProxy(mContext).getProxyUrl(mVideoList.get(position).mVideoList.get(1).mThumbUrl);
                    Glide.with(mContext)
                            .load(url)
                            .into(holder.thumbnail2);
                } else {
                    holder.thumbnail2.setImageResource(R.drawable.default_video_thumb);
                }
            } else {
                holder.thumbnailLayout2.setVisibility(View.GONE);
            }

            // The "more" link only appears when there are videos the two slots cannot show. For
            // example, 3 videos show two thumbnails plus "more", and 2 videos show no "more".
            if (mVideoList.get(position).mVideoList.size() > 2) {
                holder.layoutMore.setVisibility(View.VISIBLE);
            } else {
                holder.layoutMore.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * The shared listener tells the three clickable areas apart by view id, and gets the
         * folder from the tag set in getView.
         */
        @Override
        public void onClick(View view) {
            if (mVideoItemClickListener != null) {
                // The tag is always an Integer set in getView, so it unboxes to the folder
                // position.
                int folder = (int)view.getTag();

                if (view.getId() == R.id.layout_video_list_thumb1) {
                    mVideoItemClickListener.onVideoItemClick(folder, 0);
                } else if (view.getId() == R.id.layout_video_list_thumb2) {
                    mVideoItemClickListener.onVideoItemClick(folder, 1);
                } else if (view.getId() == R.id.layout_video_list_more_video) {
                    mVideoItemClickListener.onMoreButtonClick(folder);
                }
            }
        }

        /**
         * Cached child views of one row, kept in the row view's tag.
         */
        private class VideoListItemHolder {
            TextView courseName;
            TextView moreLinkButton;
            LinearLayout layoutMore;

            RelativeLayout thumbnailLayout1;
            TextView videoName1;
            ImageView thumbnail1;

            RelativeLayout thumbnailLayout2;
            TextView videoName2;
            ImageView thumbnail2;
        }
    }

    /**
     * Static, so it is shared by every instance of this fragment. When it is set, the next
     * onResume clears it, shows the loading page and fetches the list again, once.
     */
    static boolean mNeedUpdateVideoCourseInfo = false;

    @Override
    public void onResume() {
        super.onResume();

        if (mNeedUpdateVideoCourseInfo) {
            // Cleared before fetching, so a single request to update gives a single reload.
            mNeedUpdateVideoCourseInfo = false;

            mLoadService.showCallback(LoadingCallback.class);
            getVideoList();
        }
    }

}
