/*
 * Shows the English ("YingYu") chapters from Articles.mChapters_YingYu as a two-column grid, and
 * opens ChapterDetailListActivity for the tapped chapter. onCreateView inflates the layout and
 * fills mChapterList through getChapterList. It then attaches the nested ChapterGridAdapter and
 * the click listener. The adapter reads the same list object the fragment fills, and a grid
 * position maps straight to the same index in Articles.mChapters_YingYu.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.Articles;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.activity.ChapterDetailListActivity;
import com.aldevia.chuzhongshuxuejiaocheng.model.ChapterItemInfo;

import java.util.ArrayList;
import java.util.List;

public class XueXiBao_YingYuFragment extends Fragment {
    private View mRootView;

    private GridView mChapterGridView;
    private ChapterGridAdapter mChapterGridAdapter;
    /**
     * Built once per fragment instance and shared by reference with the adapter, so refilling it
     * changes what the grid shows.
     */
    private List<ChapterItemInfo> mChapterList = new ArrayList<>();
    /**
     * Index position is valid in Articles.mChapters_YingYu because getChapterList adds exactly one
     * item per array entry, in array order.
     */
    private AdapterView.OnItemClickListener mOnChapterListItemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(getActivity(), ChapterDetailListActivity.class);
        intent.putExtra("COURSE_TYPE", AppConstants.COURSE_TYPE_YINGYU);
        intent.putExtra("ARTICLE_TITLE", Articles.mChapters_YingYu[position].mTitle);
        // The cast needs mDetail to be an ArrayList of Parcelable ChapterDetailInfo objects at
        // runtime; otherwise the extra cannot be built.
        intent.putParcelableArrayListExtra("ARTICLE_LIST", (ArrayList<? extends Parcelable>) Articles.mChapters_YingYu[position].mDetail);
        startActivity(intent);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_xue_xi_bao_ying_yu, container, false);

        mChapterGridView = mRootView.findViewById(R.id.gv_xuexibao_yingyu_chapter_list);

        // Must run before the adapter is created so getCount sees the full chapter list on the
        // first layout pass.
        getChapterList();
        mChapterGridAdapter = new ChapterGridAdapter(getActivity(), mChapterList);
        mChapterGridView.setAdapter(mChapterGridAdapter);
        mChapterGridView.setOnItemClickListener(mOnChapterListItemClickListener);
        // The value is in pixels, not dp, so the visible gap varies with screen density.
        mChapterGridView.setVerticalSpacing(100);
        mChapterGridView.setNumColumns(2);

        return mRootView;
    }

    private void getChapterList() {
        // Clearing first keeps the list from doubling when onCreateView runs again on the same
        // fragment instance, for example after its view is destroyed and rebuilt.
        mChapterList.clear();
        for (int i = 0; i < Articles.mChapters_YingYu.length; ++i) {
            // Type is always 0 and url always null here; only icon, title and description come
            // from the article data.
            mChapterList.add(new ChapterItemInfo(
                    Articles.mChapters_YingYu[i].mIconResId,
                    Articles.mChapters_YingYu[i].mTitle,
                    Articles.mChapters_YingYu[i].mDesc,
                    0, null));
        }
    }

    /**
     * Holds the caller's list without copying it, so later changes to that list appear after the
     * next redraw.
     */
    public static class ChapterGridAdapter extends BaseAdapter {
        private Context mContext;
        private List<ChapterItemInfo> mChapterList;

        ChapterGridAdapter(Context context, List<ChapterItemInfo> list) {
            this.mContext = context;
            this.mChapterList = list;
        }

        @Override
        public int getCount() {
            return mChapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return mChapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterListItemHolder holder;
            // A new row is inflated only when the grid has no recycled view to reuse; the holder
            // kept in the tag avoids repeating findViewById on reuse.
            if (convertView == null) {
                holder = new ChapterListItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_grid_item, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_chapter_grid_item_icon);
                holder.title = convertView.findViewById(R.id.tv_chapter_grid_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ChapterListItemHolder) convertView.getTag();
            }

            // -1 means "no icon": the image is hidden with GONE, so it takes no space and the
            // title moves up.
            if (mChapterList.get(position).mIconResId != -1) {
                holder.icon.setImageResource(mChapterList.get(position).mIconResId);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            if (mChapterList.get(position).mTitle != null) {
                holder.title.setText(mChapterList.get(position).mTitle);
            }

            return convertView;
        }

        private static class ChapterListItemHolder {
            ImageView icon;
            TextView title;
        }
    }
}
