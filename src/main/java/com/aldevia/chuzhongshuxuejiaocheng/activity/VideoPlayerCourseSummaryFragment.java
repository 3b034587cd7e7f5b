/*
 * Displays a course summary text inside the player screen. newInstance stores the text in the
 * fragment's arguments, and onCreateView inflates the layout, reads the text back and puts it into
 * its TextView.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoPlayerCourseSummaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoPlayerCourseSummaryFragment
        extends Fragment {

    private View mRootView;
    private TextView mTvCourseSummary;

    private String mCourseSummary;

    public VideoPlayerCourseSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the text in the arguments Bundle rather than a field lets the framework hand it back
     * when it re-creates the fragment with the empty constructor.
     */
    public static VideoPlayerCourseSummaryFragment newInstance(String courseSummary) {
        VideoPlayerCourseSummaryFragment fragment = new VideoPlayerCourseSummaryFragment();
        Bundle args = new Bundle();
        args.putString("COURSE_SUMMARY", courseSummary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_video_player_course_summary, container, false);
        mTvCourseSummary = mRootView.findViewById(R.id.tv_fragment_video_player_course_summary);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseSummary = bundle.getString("COURSE_SUMMARY");
        }
        // With no summary in the arguments the TextView keeps whatever text the layout gives it.
        if (mCourseSummary != null) {
            mTvCourseSummary.setText(mCourseSummary);
        }

        return mRootView;
    }

}
