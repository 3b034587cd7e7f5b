/*
 * Lists the entries of one study chapter (ARTICLE_TITLE, ARTICLE_LIST) and opens a tapped entry by
 * its type code, never by its extension: a bundled HTML page in RedWebViewActivity, a bundled PDF
 * copied to the cache and shared through FileProvider, or an online PDF's address, both handed to
 * a PDF viewer. Bundled files sit in one assets folder per subject, picked by COURSE_TYPE.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.Articles;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.ChapterDetailInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChapterDetailListActivity extends AppCompatActivity {

    private List<ChapterDetailInfo> mArticleList;
    private String mSubjectFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_detail_list);

        setTitle(getIntent().getStringExtra("ARTICLE_TITLE"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mSubjectFolder = subjectFolder(getIntent().getIntExtra("COURSE_TYPE", AppConstants.COURSE_TYPE_SHUXUE));
        mArticleList = getIntent().getParcelableArrayListExtra("ARTICLE_LIST");
        if (mArticleList == null) {
            mArticleList = new ArrayList<>();
        }

        List<String> titles = new ArrayList<>();
        for (ChapterDetailInfo info : mArticleList) {
            titles.add(info.mTitle);
        }
        ListView listView = findViewById(R.id.lv_chapter_detail_list);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.chapter_detail_list_item, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> openArticle(mArticleList.get(position)));
    }

    private static String subjectFolder(int courseType) {
        if (courseType == AppConstants.COURSE_TYPE_HUAXUE) {
            return "huaxue";
        } else if (courseType == AppConstants.COURSE_TYPE_WULI) {
            return "wuli";
        } else if (courseType == AppConstants.COURSE_TYPE_YINGYU) {
            return "yingyu";
        } else if (courseType == AppConstants.COURSE_TYPE_SHENGWU) {
            return "shengwu";
        }
        return "shuxue";
    }

    private void openArticle(ChapterDetailInfo info) {
        if (info.mType == Articles.CHAPTER_TYPE_HTML) {
            startActivity(new Intent(this, RedWebViewActivity.class)
                    .putExtra("TITLE", info.mTitle)
                    .putExtra("URL", "file:///android_asset/" + mSubjectFolder + "/" + info.mArticleUrl));
        } else if (info.mType == Articles.CHAPTER_TYPE_PDF) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", copyAssetToCache(info.mArticleUrl));
                viewPdf(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.chapter_detail_open_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (info.mType == Articles.CHAPTER_TYPE_ONLINE_PDF) {
            viewPdf(Uri.parse(info.mArticleUrl), 0);
        }
    }

    // Copies assets/<subject>/<name> to <cache>/<subject>/<name>, the folder file_paths.xml shares.
    private File copyAssetToCache(String name) throws IOException {
        File file = new File(new File(getCacheDir(), mSubjectFolder), name);
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(mSubjectFolder + "/" + name);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private void viewPdf(Uri uri, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(flags);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.chapter_detail_no_pdf_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
