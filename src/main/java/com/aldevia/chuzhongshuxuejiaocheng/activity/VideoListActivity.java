/*
 * Shows one course's videos, taken from the launching intent, under a toolbar drawn behind a
 * transparent status bar, and opens the player when a row is tapped. onCreate copies the video
 * list and the course fields (name, description, ids, cover, prices, purchase flag) out of the
 * intent extras and binds the list to a VideoListAdapter. A tap forwards those same fields, plus
 * the VideoItemInfo entries and the tapped entry's index, to VideoPlayerActivity and waits for its
 * result. onActivityResult may replace the price and purchase fields, so later taps send the
 * updated values.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.adapter.VideoListAdapter;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity
        extends SwipeBackBaseActivity {

    /**
     * Marks the player launch so onActivityResult can recognise its result.
     */
    private final int REQUEST_CODE_VIDEO_PLAYER = 0x100;

    /**
     * Typed as Object to match the adapter; here it only ever receives VideoItemInfo entries from
     * the intent, yet the click handler still filters by type before building the player's list.
     */
    private List<Object> mVideoList;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;


    private VideoListAdapter mVideoListAdapter;
    private ListView mVideoListView;

    private String mCourseName;
    private String mCourseDesc;
    private String mCourseId;
    private String mCatalogId;
    private String mCoverURL;
    private String mGoodsId;
    /**
     * Prices and the purchase flag start from the intent, may be overwritten by onActivityResult,
     * and are re-sent to the player on every tap.
     */
    private int mOriPrice;
    private int mPrice;
    private boolean mPurchased;


    /**
     * Created here so the list exists before onCreate and the adapter is handed this same
     * instance.
     */
    public VideoListActivity() {
        mVideoList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // 透明状态栏
        Window window = getWindow();
        // The order matters: the translucent flag is cleared, content is laid out behind the
        // status bar, and the window is allowed to draw the bar background, without which the
        // transparent colour set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.tv_toolbar_title);
        mVideoListView = findViewById(R.id.lv_video_list);

        ArrayList<VideoItemInfo> list =
                getIntent().getParcelableArrayListExtra("VIDEO_LIST");
        // A missing extra leaves the list empty, so the screen shows no rows rather than failing.
        if (list != null) {
            mVideoList.addAll(list);
        }
        mCourseName = getIntent().getStringExtra("COURSE_NAME");
        mCourseDesc = getIntent().getStringExtra("COURSE_DESC");
        mCourseId = getIntent().getStringExtra("COURSE_ID");
        mCatalogId = getIntent().getStringExtra("CATALOG_ID");
        mCoverURL = getIntent().getStringExtra("COURSE_COVER");
        mGoodsId = getIntent().getStringExtra("GOODS_ID");
        // Absent extras fall back to a price of 0 and not purchased.
        mPrice = getIntent().getIntExtra("PRICE", 0);
        mOriPrice = getIntent().getIntExtra("ORI_PRICE", 0);
        mPurchased = getIntent().getBooleanExtra("PURCHASED", false);


        // The title goes into the layout's own TextView, so the action bar's built-in title is
        // hidden to avoid showing it twice; the up arrow is handled in onOptionsItemSelected.
        mToolbarTitle.setText(mCourseName);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mVideoListAdapter = new VideoListAdapter(this, mVideoList);
        mVideoListView.setAdapter(mVideoListAdapter);
        mVideoListView.setOnItemClickListener((parent, view, position, id) -> {

            // Assumes the tapped row holds a VideoItemInfo.
            String url = ((VideoItemInfo) mVideoList.get(position)).mUrl;

            mVideoListAdapter.setSelectedItemPos(position);

            Intent intent = new Intent(this, VideoPlayerActivity.class);

            // The index is the tapped entry's position among VideoItemInfo entries only, found by
            // matching URL; for entries A, B, C with C tapped, the loop skips A and B and stops at
            // 2. If two entries share a URL, the first one's index is used.
            int selectedIndex = 0;
            List<VideoItemInfo> videoItemInfoList = new ArrayList<>();
            for (Object obj : mVideoList) {
                if ((obj instanceof VideoItemInfo)) {
                    videoItemInfoList.add((VideoItemInfo) obj);
                }
            }
            for (VideoItemInfo videoItemInfo : videoItemInfoList) {
                if (url.equals(videoItemInfo.mUrl)) {
                    break;
                }
                selectedIndex++;
            }

            // The cast holds because videoItemInfoList was created as an ArrayList.
            intent.putParcelableArrayListExtra("VIDEO_LIST", (ArrayList<? extends Parcelable>) videoItemInfoList);
            intent.putExtra("VIDEO_INDEX", selectedIndex);
            intent.putExtra("COURSE_NAME", mCourseName);
            intent.putExtra("COURSE_DESC", mCourseDesc);
            intent.putExtra("COURSE_COVER", mCoverURL);
            intent.putExtra("COURSE_ID", mCourseId);
            intent.putExtra("GOODS_ID", mGoodsId);
            intent.putExtra("CATALOG_ID", mCatalogId);
            intent.putExtra("PRICE", mPrice);
            intent.putExtra("ORI_PRICE", mOriPrice);
            intent.putExtra("PURCHASED", mPurchased);

            // The result comes back through onActivityResult with REQUEST_CODE_VIDEO_PLAYER.
            startActivityForResult(intent, REQUEST_CODE_VIDEO_PLAYER);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes on the up arrow, then still lets the superclass see the item.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_VIDEO_PLAYER:
                switch (resultCode) {
                    // Only result code 2 is acted on; it assumes data is non-null and carries the
                    // course list.
                    case 2:
                        List<VideoCourseInfo> videoCourseInfoList = data.getParcelableArrayListExtra("VIDEO_COURSE_LIST");
                        if (videoCourseInfoList != null) {
                            for (VideoCourseInfo videoCourseInfo : videoCourseInfoList) {
                                // Every entry whose catalog id matches this screen's replaces the
                                // price and purchase fields, so with several matches the last one
                                // wins; nothing on screen is redrawn, the new values only reach
                                // the next player launch.
                                if (videoCourseInfo.mCatalogId.equals(mCatalogId)) {
                                    mPrice = videoCourseInfo.mPrice;
                                    mOriPrice = videoCourseInfo.mOriPrice;
                                    mPurchased = videoCourseInfo.mPurchased;

                                }
                            }
                        }
                        break;
                }

                break;
        }


    }
}
