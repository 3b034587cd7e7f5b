/*
 * Lists the course's videos inside the player, highlights the one playing, and reports taps to its
 * host. newInstance packs the video list and starting index into the arguments, and onCreateView
 * copies them into mVideoList, binds a VideoListAdapter, marks the starting row and shows the
 * total count. The host must register an OnVideoItemClickListener through
 * setOnVideoItemClickListener; until it does, taps neither move the highlight nor reach the host.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.adapter.VideoListAdapter;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoPlayerVideoListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoPlayerVideoListFragment
        extends Fragment {

    private View mRootView;
    private ListView mVideoListView;
    private TextView mTvVideoListCnt;

    private List<Object> mVideoList;
    private int mVideoIndex;

    private VideoListAdapter mVideoListAdapter;

    /**
     * Receives the tapped row's position in mVideoList together with that VideoItemInfo's type,
     * title, URL and thumbnail URL.
     */
    interface OnVideoItemClickListener {
        void onClick(int index, int videoType, String videoTitle, String videoUrl, String videoThumbUrl);
    }
    private OnVideoItemClickListener mOnVideoItemClickListener;

    void setOnVideoItemClickListener(OnVideoItemClickListener listener) {
        mOnVideoItemClickListener = listener;
    }

    public VideoPlayerVideoListFragment() {
        mVideoList = new ArrayList<>();

    }


    /**
     * Takes an ArrayList of Parcelable so the list can go straight into the arguments Bundle and
     * survive re-creation.
     */
    static VideoPlayerVideoListFragment newInstance(ArrayList<? extends Parcelable> videoItemInfoList, int index) {
        VideoPlayerVideoListFragment fragment = new VideoPlayerVideoListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("VIDEO_LIST", videoItemInfoList);
        args.putInt("VIDEO_INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_video_player_video_list, container, false);
        mVideoListView = mRootView.findViewById(R.id.lv_video_player_video_list);
        mTvVideoListCnt = mRootView.findViewById(R.id.tv_fragment_video_player_video_list_cnt);

        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<VideoItemInfo> videoItemInfoList = bundle.getParcelableArrayList("VIDEO_LIST");
            if (videoItemInfoList != null) {
                // Cleared first: a view created again on the same instance must not list twice.
                mVideoList.clear();
                mVideoList.addAll(videoItemInfoList);
            }

            // A missing index reads as 0 through getInt, so the first row is highlighted.
            mVideoIndex = bundle.getInt("VIDEO_INDEX");
        }

        mVideoListAdapter = new VideoListAdapter(getContext(), mVideoList);
        mVideoListView.setAdapter(mVideoListAdapter);
        mVideoListView.setOnItemClickListener((parent, view, position, id) -> {

            // Rows that are not VideoItemInfo are ignored.
            if (!(mVideoList.get(position) instanceof VideoItemInfo)) {
                return;
            }

            // The highlight moves only when a listener is set, so the selected row stays in step
            // with what the host is told to play.
            if (mOnVideoItemClickListener != null){
                mVideoListAdapter.setSelectedItemPos(position);

                VideoItemInfo videoItemInfo = (VideoItemInfo) mVideoList.get(position);
                mOnVideoItemClickListener.onClick(position,
                        videoItemInfo.mType,
                        videoItemInfo.mTitle,
                        videoItemInfo.mUrl,
                        videoItemInfo.mThumbUrl);
            }
        });

        // Sets the starting highlight from the arguments before any tap happens.
        mVideoListAdapter.setSelectedItemPos(mVideoIndex);

        // Counts every entry in mVideoList; with 12 entries the text reads "12集(已全部更新)", meaning
        // 12 episodes, all released. The default locale controls how the digits are formatted.
        mTvVideoListCnt.setText(String.format(
                Locale.getDefault(),
                "%d集(已全部更新)",
                mVideoList.size()));

        return mRootView;
    }
}
