/*
 * Lists the HuaXue chapters from Articles in a two-column grid and opens ChapterDetailListActivity
 * for the tapped one. onCreateView first fills mChapterList from Articles.mChapters_HuaXue, then
 * hands that same list to ChapterGridAdapter. Grid position i and array index i therefore name the
 * same chapter, and the click listener relies on that when it reads the array directly.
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

public class XueXiBao_HuaXueFragment extends Fragment {

    private View mRootView;
    private GridView mChapterGridView;
    private List<ChapterItemInfo> mChapterList = new ArrayList<>();
    private ChapterGridAdapter mChapterGridAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_xue_xi_bao__hua_xue, container, false);
        mChapterGridView = mRootView.findViewById(R.id.gv_xuexibao_huaxue_chapter_list);

        // Must run before the adapter is created. Clearing first stops the list from doubling when
        // the view is rebuilt, for example after returning from the back stack.
        getChapterList();

        mChapterGridAdapter = new ChapterGridAdapter(getActivity(), mChapterList);
        mChapterGridView.setAdapter(mChapterGridAdapter);

        mChapterGridView.setOnItemClickListener(mOnChapterListItemClickListener);
        // Set in code after inflation, so these values win over the layout. The spacing is in
        // pixels. With two columns, five chapters give three rows, with one cell in the last row.
        mChapterGridView.setVerticalSpacing(100);
        mChapterGridView.setNumColumns(2);
        return mRootView;
    }

    /**
     * Built when the fragment is constructed, but getActivity is read only at click time. The
     * position goes straight into Articles.mChapters_HuaXue, so it holds only while that array
     * matches what getChapterList read.
     */
    private AdapterView.OnItemClickListener mOnChapterListItemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(getActivity(), ChapterDetailListActivity.class);
        intent.putExtra("COURSE_TYPE", AppConstants.COURSE_TYPE_HUAXUE);
        intent.putExtra("ARTICLE_TITLE", Articles.mChapters_HuaXue[position].mTitle);
        // The extra keys must match what ChapterDetailListActivity reads. mDetail must be an
        // ArrayList at run time for this cast to succeed.
        intent.putParcelableArrayListExtra("ARTICLE_LIST", (ArrayList) Articles.mChapters_HuaXue[position].mDetail);
        startActivity(intent);
    };

    /**
     * Maps one array entry to one ChapterItemInfo in the same order. The 0 and null arguments are
     * the same for every entry.
     */
    private void getChapterList() {
        mChapterList.clear();
        for (int i = 0; i < Articles.mChapters_HuaXue.length; i++)
            mChapterList.add(new ChapterItemInfo(Articles.mChapters_HuaXue[i].mIconResId,
                    Articles.mChapters_HuaXue[i].mTitle,
                    Articles.mChapters_HuaXue[i].mDesc,
                    0, null));
    }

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
            // The position doubles as the id, since the items carry no key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterListItemHolder holder;
            // A new cell is inflated once and its child views are cached in a holder stored as the
            // tag. A recycled cell reuses that holder and skips findViewById.
            if (convertView == null) {
                holder = new ChapterListItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_grid_item, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_chapter_grid_item_icon);
                holder.title = convertView.findViewById(R.id.tv_chapter_grid_item_title);
                convertView.setTag(holder);
            }else {
                holder = (ChapterListItemHolder) convertView.getTag();
            }

            // -1 marks a chapter with no icon. VISIBLE is set explicitly because a recycled cell
            // may have had its icon hidden.
            if (mChapterList.get(position).mIconResId != -1) {
                holder.icon.setImageResource(mChapterList.get(position).mIconResId);
                holder.icon.setVisibility(View.VISIBLE);
            }else {
                holder.icon.setVisibility(View.GONE);
            }
            // A null title leaves the text untouched, so a recycled cell keeps the title it last
            // showed.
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
