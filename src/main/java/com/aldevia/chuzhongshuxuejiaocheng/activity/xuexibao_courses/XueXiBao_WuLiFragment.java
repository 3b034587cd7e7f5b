/*
 * Puts the WuLi chapters from Articles into a two-column grid and opens ChapterDetailListActivity
 * when one is tapped. Each onCreateView refills mChapterList from Articles.mChapters_WuLi and
 * gives it to a new ChapterGridAdapter. Because the refill preserves order, a tapped position also
 * indexes the source array, which is where the listener reads the title and detail list.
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

public class XueXiBao_WuLiFragment extends Fragment {
    private View mRootView;
    private GridView mChapterGridView;
    private List<ChapterItemInfo> mChapterList = new ArrayList<>();
    private ChapterGridAdapter mChapterGridAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_xue_xi_bao__hua_xue, container, false);
        mChapterGridView = mRootView.findViewById(R.id.gv_xuexibao_huaxue_chapter_list);

        // Runs before the adapter is attached. It clears the old contents so repeated view
        // creation leaves exactly one entry per chapter.
        getChapterList();
        mChapterGridAdapter = new ChapterGridAdapter(getActivity(), mChapterList);
        mChapterGridView.setAdapter(mChapterGridAdapter);

        mChapterGridView.setOnItemClickListener(mOnChapterListItemClickListener);
        // Code values set after inflation override the layout. There are 100 pixels between rows,
        // and two columns mean six chapters make three rows.
        mChapterGridView.setVerticalSpacing(100);
        mChapterGridView.setNumColumns(2);
        return mRootView;
    }

    /**
     * Built with the fragment but runs only on a tap, when getActivity is read. The tapped
     * position is used as an index into Articles.mChapters_WuLi, which matches because the grid
     * mirrors that array.
     */
    private AdapterView.OnItemClickListener mOnChapterListItemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(getActivity(), ChapterDetailListActivity.class);
        intent.putExtra("COURSE_TYPE", AppConstants.COURSE_TYPE_WULI);
        intent.putExtra("ARTICLE_TITLE", Articles.mChapters_WuLi[position].mTitle);
        // The extra keys must match those read by ChapterDetailListActivity. The raw cast requires
        // mDetail to be an ArrayList when this runs.
        intent.putParcelableArrayListExtra("ARTICLE_LIST", (ArrayList) Articles.mChapters_WuLi[position].mDetail);
        startActivity(intent);
    };

    /**
     * Builds one ChapterItemInfo per chapter from its icon, title and description. The 0 and null
     * are passed unchanged for all of them.
     */
    private void getChapterList() {
        mChapterList.clear();
        for (int i = 0; i < Articles.mChapters_WuLi.length; i++)
            mChapterList.add(new ChapterItemInfo(Articles.mChapters_WuLi[i].mIconResId,
                    Articles.mChapters_WuLi[i].mTitle,
                    Articles.mChapters_WuLi[i].mDesc,
                    0, null));
    }

    /**
     * Holds the fragment's list directly, so the counts and cells reflect the list as it is when
     * the grid asks.
     */
    public static class ChapterGridAdapter extends BaseAdapter {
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
            // The position serves as the id, as items have no key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterListItemHolder holder;
            // A cell is inflated only when none is offered for reuse. The holder kept in its tag
            // saves the findViewById calls on later reuse.
            if (convertView == null) {
                holder = new ChapterListItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_grid_item, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_chapter_grid_item_icon);
                holder.title = convertView.findViewById(R.id.tv_chapter_grid_item_title);
                convertView.setTag(holder);
            }else {
                holder = (ChapterListItemHolder) convertView.getTag();
            }

            // -1 stands for no icon. VISIBLE is set again on the other branch because reused cells
            // can arrive with the icon hidden.
            if (mChapterList.get(position).mIconResId != -1) {
                holder.icon.setImageResource(mChapterList.get(position).mIconResId);
                holder.icon.setVisibility(View.VISIBLE);
            }else {
                holder.icon.setVisibility(View.GONE);
            }
            // A null title leaves the previous text in place on a reused cell.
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
