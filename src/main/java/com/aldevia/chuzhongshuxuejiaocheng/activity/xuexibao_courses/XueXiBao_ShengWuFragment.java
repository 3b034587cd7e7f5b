/*
 * Lists the ShengWu chapters of Articles as a two-column grid, and a tap starts
 * ChapterDetailListActivity with that chapter's title and detail list. mChapterList is refilled
 * from Articles.mChapters_ShengWu in array order each time the view is created, and the adapter
 * reads that same list. This keeps grid positions aligned with the array indices that the click
 * listener uses.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity.xuexibao_courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.Articles;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.activity.ChapterDetailListActivity;
import com.aldevia.chuzhongshuxuejiaocheng.model.ChapterItemInfo;

import java.util.ArrayList;
import java.util.List;

public class XueXiBao_ShengWuFragment extends Fragment {

    private View mRootView;
    private GridView mChapterGridView;
    private List<ChapterItemInfo> mChapterList = new ArrayList<>();
    private ChapterGridAdapter mChapterGridAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_xue_xi_bao__sheng_wu, container, false);
        mChapterGridView = mRootView.findViewById(R.id.gv_xuexibao_shengwu_chapter_list);

        // Has to precede the adapter, since the adapter counts whatever the list holds at draw
        // time. The clear inside prevents duplicates when onCreateView runs again for the same
        // instance.
        getChapterList();
        mChapterGridAdapter = new ChapterGridAdapter(getActivity(), mChapterList);
        mChapterGridView.setAdapter(mChapterGridAdapter);

        mChapterGridView.setOnItemClickListener(mOnChapterListItemClickListener);
        // These override any spacing or column count in the layout, because they run after
        // inflation. The spacing is 100 pixels between rows. Eight chapters fill four full rows.
        mChapterGridView.setVerticalSpacing(100);
        mChapterGridView.setNumColumns(2);
        return mRootView;
    }

    /**
     * The position from the grid is used directly on Articles.mChapters_ShengWu. That is correct
     * only because getChapterList copies the array one-to-one without filtering.
     */
    private AdapterView.OnItemClickListener mOnChapterListItemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(getActivity(), ChapterDetailListActivity.class);
        intent.putExtra("COURSE_TYPE", AppConstants.COURSE_TYPE_SHENGWU);
        intent.putExtra("ARTICLE_TITLE", Articles.mChapters_ShengWu[position].mTitle);
        // The receiver finds these values under the literal keys used here. The raw ArrayList cast
        // succeeds only when mDetail really is an ArrayList.
        intent.putParcelableArrayListExtra("ARTICLE_LIST", (ArrayList) Articles.mChapters_ShengWu[position].mDetail);
        startActivity(intent);
    };

    /**
     * One ChapterItemInfo per chapter, taking icon, title and description from the array. The 0
     * and null are passed the same for every chapter.
     */
    private void getChapterList() {
        mChapterList.clear();
        for (int i = 0; i < Articles.mChapters_ShengWu.length; i++)
            mChapterList.add(new ChapterItemInfo(Articles.mChapters_ShengWu[i].mIconResId,
                    Articles.mChapters_ShengWu[i].mTitle,
                    Articles.mChapters_ShengWu[i].mDesc,
                    0, null));
    }

    /**
     * Keeps the fragment's list by reference, so getCount and getView always see its current
     * contents.
     */
    private static class ChapterGridAdapter extends BaseAdapter {
        private Context mContext;
        private List<ChapterItemInfo> mChapterList;

        ChapterGridAdapter(Context context, List<ChapterItemInfo> chapterList) {
            this.mContext = context;
            this.mChapterList = chapterList;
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
            // No stable ids exist, so the position stands in as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterListItemHolder holder;
            // Only a null convertView is inflated. The holder saved as the tag lets reused cells
            // skip the view lookups.
            if (convertView == null) {
                holder = new ChapterListItemHolder();
                // With no parent passed, the item root's layout attributes are not turned into
                // layout params at inflation.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_grid_item, null);
                holder.icon = convertView.findViewById(R.id.iv_chapter_grid_item_icon);
                holder.title = convertView.findViewById(R.id.tv_chapter_grid_item_title);

                convertView.setTag(holder);
            }else {
                holder = (ChapterListItemHolder) convertView.getTag();
            }

            // An icon id of -1 hides the icon. Any other value shows it and sets VISIBLE again,
            // since a reused cell may arrive hidden.
            if (mChapterList.get(position).mIconResId != -1) {
                holder.icon.setImageResource(mChapterList.get(position).mIconResId);
                holder.icon.setVisibility(View.VISIBLE);
            }else {
                holder.icon.setVisibility(View.GONE);
            }

            // On a null title the text view is not changed and keeps whatever a reused cell showed
            // before.
            if (mChapterList.get(position).mTitle != null) {
                holder.title.setText(mChapterList.get(position).mTitle);
            }

            return convertView;
        }

        private static class ChapterListItemHolder{
            ImageView icon;
            TextView title;
        }
    }


}
