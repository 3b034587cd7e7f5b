/*
 * Feeds a ListView of video rows from a mixed List<Object>, where VideoItemInfo entries are data
 * rows and anything else counts as an ad row. Every row comes from one layout with both a data
 * container and an ad container. getView shows the one for the entry's type, loads a data row's
 * thumbnail through the app's HTTP proxy with Glide, and tints the row at mSelectedItemPos. Callers
 * change the highlight through setSelectedItemPos, which redraws the list.
 */
package com.aldevia.chuzhongshuxuejiaocheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;

import java.util.List;
import java.util.TreeSet;

public class VideoListAdapter extends BaseAdapter {
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    /**
     * -1 matches no position, so no row is highlighted until a valid index is set.
     */
    private int mSelectedItemPos = -1;
    private int mAdPos = -1;
    private TreeSet mADSet = new TreeSet();

    private Context mContext;
    private List<Object> mVideoList;

    public VideoListAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.mVideoList = list;
    }

    /**
     * notifyDataSetChanged is needed because the highlight is applied only inside getView; without
     * it the old row stays tinted.
     */
    public void setSelectedItemPos(int pos) {
        mSelectedItemPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing, but getItem and getView still expect a
        // non-null list.
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes only from the runtime class of the entry, so the list needs no separate
        // flag for ad rows.
        if (mVideoList.get(position) instanceof VideoItemInfo) {
            return TYPE_DATA;
        }
        return TYPE_AD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListItemHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new VideoListItemHolder();
            // Inflating with a null parent ignores the item layout's own root layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, null);
            holder.mDataContainer = convertView.findViewById(R.id.layout_video_list_item_data_container);
            holder.mAdContainer = convertView.findViewById(R.id.layout_video_list_native_ad_container);
            holder.title = convertView.findViewById(R.id.tv_video_list_title);
            holder.thumbnailLayout = convertView.findViewById(R.id.layout_video_list_thumb);
            holder.thumbnail = convertView.findViewById(R.id.iv_video_list_thumb);
            convertView.setTag(holder);
        } else {
            holder = (VideoListItemHolder) convertView.getTag();
        }

        if (position == mSelectedItemPos) {
            // Alpha 0x3F is 63 of 255, so the selected row gets a light grey overlay at about 25%
            // opacity.
            convertView.setBackgroundColor(Color.argb(0x3F, 0xCC, 0xCC, 0xCC));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (type == TYPE_DATA) {
            holder.mAdContainer.setVisibility(View.GONE);
            holder.mDataContainer.setVisibility(View.VISIBLE);
            String thumbUrl = ((VideoItemInfo) mVideoList.get(position)).mThumbUrl;
            // A null or empty URL falls back to the bundled default thumbnail; either way the
            // thumbnail area stays visible.
            if (thumbUrl != null && !thumbUrl.isEmpty()) {
                // Glide is given the URL returned by the proxy rather than the remote URL itself.
                String proxyThumb = MyApplication.getHttpProxy(mContext).getProxyUrl(thumbUrl);
                Glide.with(mContext).load(proxyThumb).into(holder.thumbnail);
                holder.thumbnailLayout.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnail.setImageResource(R.drawable.default_video_thumb);
                holder.thumbnailLayout.setVisibility(View.VISIBLE);
            }

            if (((VideoItemInfo) mVideoList.get(position)).mTitle != null) {
                holder.title.setText(((VideoItemInfo) mVideoList
                        .get(position)).mTitle);
            }
        } else {
            holder.mDataContainer.setVisibility(View.GONE);
            holder.mAdContainer.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class VideoListItemHolder {
        RelativeLayout mAdContainer;
        LinearLayout mDataContainer;
        ImageView thumbnail;
        RelativeLayout thumbnailLayout;
        TextView title;
    }
}
