/*
 * Job 7: the study tab's subject tabs and chapter grids, and ChapterDetailListActivity opening an
 * entry by its type code (bundled HTML, bundled PDF through FileProvider, online PDF).
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.Articles;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.model.ChapterDetailInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * setUp opens MainActivity on its second tab and waits for the subject tabs. tapChapter then
 * yields a chapter intent, and tapEntry builds ChapterDetailListActivity from it and yields the
 * intent of the tapped entry.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    private MainActivity mMain;

    @Before
    public void setUp() {
        TestSupport.startServer();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) mMain.findViewById(R.id.tl_main)).getTabAt(1).select();
        // The subject TabLayout exists only once the selected page's view is inflated.
        TestSupport.idleUntil(() -> mMain.findViewById(R.id.tb_aixuexi_courses) != null);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    // Selects a subject tab, taps a chapter in its grid and returns the started intent.
    private Intent tapChapter(int subject, int gridId, int chapter) {
        ((TabLayout) mMain.findViewById(R.id.tb_aixuexi_courses)).getTabAt(subject).select();
        // Each subject's grid appears only after its tab is selected.
        TestSupport.idleUntil(() -> mMain.findViewById(gridId) != null);
        GridView grid = mMain.findViewById(gridId);
        // Position and id are both the chapter index; no view is passed.
        grid.performItemClick(null, chapter, chapter);
        // Returns the intent started by the click, or null if none was started.
        return shadowOf(mMain).getNextStartedActivity();
    }

    private Intent tapEntry(Intent chapter, int entry) {
        ChapterDetailListActivity list = Robolectric.buildActivity(ChapterDetailListActivity.class, chapter).setup().get();
        ((ListView) list.findViewById(R.id.lv_chapter_detail_list)).performItemClick(null, entry, entry);
        // Null when the tap started nothing, as in noPdfViewerShowsToast.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void subjectTabsChapterGridAndOnlinePdf() {
        TabLayout tabs = mMain.findViewById(R.id.tb_aixuexi_courses);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            // Two characters per tab: for i=2 this takes characters 4 and 5 of the string.
            assertEquals("数学化学物理英语生物".substring(2 * i, 2 * i + 2), tabs.getTabAt(i).getText().toString());
        }
        GridView grid = mMain.findViewById(R.id.gv_xuexibao_shuxue_chapter_list);
        // The grid shows one cell per entry of Articles.mChapters_ShuXue.
        assertEquals(Articles.mChapters_ShuXue.length, grid.getCount());
        assertEquals("中考专题", ((TextView) grid.getAdapter().getView(6, null, grid)
                .findViewById(R.id.tv_chapter_grid_item_title)).getText().toString());

        Intent chapter = tapChapter(0, R.id.gv_xuexibao_shuxue_chapter_list, 6);
        assertEquals(ChapterDetailListActivity.class.getName(), chapter.getComponent().getClassName());
        // COURSE_TYPE follows the subject tab: maths is 0 here and English is 3 below.
        assertEquals(0, chapter.getIntExtra("COURSE_TYPE", -1));
        assertEquals("中考专题", chapter.getStringExtra("ARTICLE_TITLE"));
        ArrayList<ChapterDetailInfo> list = chapter.getParcelableArrayListExtra("ARTICLE_LIST");
        // The passed list must equal the table's mDetail for chapter 6.
        assertEquals(Articles.mChapters_ShuXue[6].mDetail, list);

        // Entry 1 of chapter 6 is an online PDF, so ACTION_VIEW carries its URL directly with the
        // PDF type.
        Intent view = tapEntry(chapter, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(list.get(1).mArticleUrl), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void englishEntryOpensBundledHtml() {
        Intent chapter = tapChapter(3, R.id.gv_xuexibao_yingyu_chapter_list, 0);
        assertEquals(3, chapter.getIntExtra("COURSE_TYPE", -1));
        Intent web = tapEntry(chapter, 0);
        assertEquals(RedWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The English entry is a bundled HTML page, opened in RedWebViewActivity from the asset
        // path.
        assertEquals("file:///android_asset/yingyu/134.html", web.getStringExtra("URL"));
    }

    // Maths and biology both have a "1.pdf"; each must hand over its own subject's file, and each
    // chemistry exam topic its own.
    @Test
    public void bundledPdfsComeFromTheirSubjectFolder() throws Exception {
        // Maths chapter 0 entry 0 and biology chapter 0 entry 10 both name 1.pdf; chemistry
        // chapter 5 entry 24 names 11_25.pdf.
        checkBundledPdf(tapEntry(tapChapter(0, R.id.gv_xuexibao_shuxue_chapter_list, 0), 0), "shuxue", "1.pdf");
        checkBundledPdf(tapEntry(tapChapter(4, R.id.gv_xuexibao_shengwu_chapter_list, 0), 10), "shengwu", "1.pdf");
        checkBundledPdf(tapEntry(tapChapter(1, R.id.gv_xuexibao_huaxue_chapter_list, 5), 24), "huaxue", "11_25.pdf");
    }

    private void checkBundledPdf(Intent view, String folder, String file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Masking checks that the read grant is set, whatever other flags are present.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = view.getData();
        // The authority is the package name plus ".fileprovider".
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        // Ending in folder/file is what keeps same-named files of different subjects apart.
        assertTrue(uri.getPath().endsWith("/" + folder + "/" + file));
        // Left open: closing a provider stream needs java.io opened to Robolectric on this JDK.
        InputStream copy = app.getContentResolver().openInputStream(uri);
        try (InputStream asset = app.getAssets().open(folder + "/" + file)) {
            // The bytes served by the provider must match the bundled asset exactly.
            assertArrayEquals(asset.readAllBytes(), copy.readAllBytes());
        }
    }

    @Test
    public void noPdfViewerShowsToast() {
        // With checkActivities(true), startActivity throws when no activity handles the intent, as
        // with a PDF viewer here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent chapter = tapChapter(0, R.id.gv_xuexibao_shuxue_chapter_list, 6);
        // Entry 0 of chapter 6 starts nothing and shows the no-viewer toast instead.
        assertNull(tapEntry(chapter, 0));
        assertEquals(mMain.getString(R.string.chapter_detail_no_pdf_viewer), ShadowToast.getTextOfLatestToast());
    }
}
