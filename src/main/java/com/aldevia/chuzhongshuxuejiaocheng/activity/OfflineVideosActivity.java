/*
 * Lists the videos the player downloaded into the app folder's download subfolder and plays a
 * tapped one in the player at the top of the screen; with no files a short note shows instead.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.OfflineVideoItemInfo;
import com.aldevia.chuzhongshuxuejiaocheng.util.Paths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class OfflineVideosActivity extends AppCompatActivity {

    private JzvdStd mJzvdStd;
    private final List<OfflineVideoItemInfo> mVideoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_videos);

        setTitle(R.string.offline_videos_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mJzvdStd = findViewById(R.id.jz_offline_videos_player);
        ListView listView = findViewById(R.id.lv_offline_videos);
        TextView tvEmpty = findViewById(R.id.tv_offline_videos_empty);

        File[] files = new File(Paths.getAppFolder(this) + "/download").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    String name = file.getName();
                    if (name.endsWith(".mp4")) {
                        name = name.substring(0, name.length() - 4);
                    }
                    mVideoList.add(new OfflineVideoItemInfo(name, file.getAbsolutePath()));
                }
            }
        }

        if (mVideoList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setAdapter(new OfflineVideoListAdapter(this, mVideoList));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                mJzvdStd.setVisibility(View.VISIBLE);
                mJzvdStd.setUp(mVideoList.get(position).mThumbUrl, mVideoList.get(position).mTitle, Jzvd.SCREEN_NORMAL);
                mJzvdStd.startVideo();
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private static class OfflineVideoListAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<OfflineVideoItemInfo> mVideoList;

        OfflineVideoListAdapter(Context context, List<OfflineVideoItemInfo> videoList) {
            mContext = context;
            mVideoList = videoList;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.offline_video_list_item, parent, false);
            }
            // Glide takes a frame of the local video file as its thumbnail.
            Glide.with(mContext).load(mVideoList.get(position).mThumbUrl)
                    .into((ImageView) convertView.findViewById(R.id.iv_offline_video_list_item_thumb));
            ((TextView) convertView.findViewById(R.id.tv_offline_video_list_item_title)).setText(mVideoList.get(position).mTitle);
            return convertView;
        }
    }
}
