/*
 * Presents the ShuXue chapters from Articles as a two-column grid. Tapping a chapter launches
 * ChapterDetailListActivity with the course type, the chapter title and its detail list as extras.
 * The fragment copies Articles.mChapters_ShuXue into mChapterList, and ChapterGridAdapter renders
 * that list. The click listener goes back to the array by position, which works because the copy
 * keeps order and length.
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

public class XueXiBao_ShuxueFragment extends Fragment {

    private View mRootView;
    private GridView mChapterGridView;
    private List<ChapterItemInfo> mChapterList = new ArrayList<>();
    private ChapterGridAdapter mChapterGridAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_xue_xi_bao_shuxue, container, false);
        mChapterGridView = mRootView.findViewById(R.id.gv_xuexibao_shuxue_chapter_list);

        // Rebuilds the list before any adapter reads it. Because it clears first, recreating the
        // view does not append a second copy of every chapter.
        getChapterList();
        mChapterGridAdapter = new ChapterGridAdapter(getActivity(), mChapterList);
        mChapterGridView.setAdapter(mChapterGridAdapter);

        mChapterGridView.setOnItemClickListener(mOnChapterListItemClickListener);
        // Applied after inflation, so these override the layout's settings. The spacing is in
        // pixels. With two columns, seven chapters take four rows, and the last row holds one
        // cell.
        mChapterGridView.setVerticalSpacing(100);
        mChapterGridView.setNumColumns(2);
        return mRootView;
    }

    /**
     * Assigned at construction. It calls getActivity only when a cell is tapped. The position is
     * valid on Articles.mChapters_ShuXue because the grid holds exactly one cell per array entry.
     */
    private AdapterView.OnItemClickListener mOnChapterListItemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(getActivity(), ChapterDetailListActivity.class);
        intent.putExtra("COURSE_TYPE", AppConstants.COURSE_TYPE_SHUXUE);
        intent.putExtra("ARTICLE_TITLE", Articles.mChapters_ShuXue[position].mTitle);
        // COURSE_TYPE, ARTICLE_TITLE and ARTICLE_LIST must be the keys ChapterDetailListActivity
        // reads. The cast needs mDetail to be an ArrayList at run time.
        intent.putParcelableArrayListExtra("ARTICLE_LIST", (ArrayList) Articles.mChapters_ShuXue[position].mDetail);
        startActivity(intent);
    };

    /**
     * Copies icon, title and description in array order. The two trailing arguments are fixed at 0
     * and null for every chapter.
     */
    private void getChapterList() {
        mChapterList.clear();
        for (int i = 0; i < Articles.mChapters_ShuXue.length; i++)
            mChapterList.add(new ChapterItemInfo(Articles.mChapters_ShuXue[i].mIconResId,
                    Articles.mChapters_ShuXue[i].mTitle,
                    Articles.mChapters_ShuXue[i].mDesc,
                    0, null));
    }

    /**
     * Public, so other classes can build it with their own list. It never copies the list it is
     * given.
     */
    public static class ChapterGridAdapter extends BaseAdapter {
        private Context mContext;
        private List<ChapterItemInfo> mChapterList;

        public ChapterGridAdapter(Context context, List<ChapterItemInfo> chapterList) {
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
            // The position is returned as the id because list entries have no identifier.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterListItemHolder holder;
            // Inflates only when there is nothing to recycle. It stores the found views in a
            // holder set as the tag, so later reuse costs no lookups.
            if (convertView == null) {
                holder = new ChapterListItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_grid_item, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_chapter_grid_item_icon);
                holder.title = convertView.findViewById(R.id.tv_chapter_grid_item_title);
                convertView.setTag(holder);
            }else {
                holder = (ChapterListItemHolder) convertView.getTag();
            }

            // -1 means no icon. The else branch hides the view, and the if branch makes it visible
            // again for cells reused from a hidden state.
            if (mChapterList.get(position).mIconResId != -1) {
                holder.icon.setImageResource(mChapterList.get(position).mIconResId);
                holder.icon.setVisibility(View.VISIBLE);
            }else {
                holder.icon.setVisibility(View.GONE);
            }
            // When the title is null, setText is skipped and a reused cell keeps its old text.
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
