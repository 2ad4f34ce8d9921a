/*
 * Tests the category screen over listing pages written by the tests. Each listing page has a
 * pinned row and a row with an empty title ahead of numbered rows, and only the numbered rows may
 * be stored through helperN and shown in the two-column grid. A failed fetch, or a page with only
 * three rows, leaves the reload text showing. The screen loads page two without storing a title
 * twice, and a tap on a cell's image or title opens that row's article.
 */
package com.torsanex.girlswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsanex.db.data.Girls;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class FrameCategoryTest extends HostTest {

    private static String row(String title, String heading, int n) {
        return "<div class=threadrow><a href=\"http://ck101.com/thread-" + n + ".html\" title=\"" + title
                + "\"><img class=l_bPic src=\" http://ck101.com/img/" + n + ".png \"></a><h2>" + heading + "</h2></div>";
    }

    /** A listing with the pinned row, an empty heading and the given titles. */
    private void listing(String path, String... titles) throws IOException {
        // Row 0 is the pinned row and row 9 has an empty title. With four titles the tests expect
        // four stored rows, so neither of these is counted.
        StringBuilder html = new StringBuilder("<div class=bm_c>" + row("本版置頂", "版規", 0) + row("", "", 9));
        for (int i = 0; i < titles.length; i++) {
            // Numbering starts at 1, so the title at index i maps to thread-(i+1).html and
            // img/(i+1).png.
            html.append(row(titles[i], titles[i], i + 1));
        }
        page(path, html + "</div>");
    }

    /**
     * getChildCount above 1 makes sure cells were actually laid out, not just counted by the
     * adapter.
     */
    private static boolean grid(FrameCategory screen, int count) {
        return screen.mMyGridView.getVisibility() == View.VISIBLE && screen.mMyGridView.getCount() == count
                && screen.mMyGridView.getChildCount() > 1;
    }

    @Test
    public void listShowsStoredRowsInTwoColumns() throws Exception {
        // Each category name is paired with its own forum page path. Here that is 3344 for the one
        // launched below.
        listing("ck101.com/forum-3344-1.html", "一", "二", "三", "四");
        FrameCategory screen = launch(FrameCategory.class, "Category", "日韓美女");
        assertTrue(await(() -> grid(screen, 4)));
        assertEquals(2, screen.mMyGridView.getNumColumns());
        List<Girls> rows = screen.helperN.select();
        assertEquals(4, rows.size());
        assertEquals("一", rows.get(0).getGirlsTitle());
        assertEquals("http://ck101.com/thread-1.html", rows.get(0).getGirlsUrl());
        assertEquals("http://ck101.com/img/1.png", rows.get(0).getGirlsImgUrl());
        assertEquals("日韓美女", rows.get(3).getGirlsCat());
        View cell = screen.mMyGridView.getChildAt(1);
        assertEquals("二", ((TextView) cell.findViewWithTag("GirlsTitle")).getText());
    }

    @Test
    public void failedOrFewRowsShowTheReloadTextAndATapFetchesAgain() throws Exception {
        FrameCategory screen = launch(FrameCategory.class, "Category", "正妹美眉");
        TextView reload = text(screen, "點我更新\n正妹美眉內容");
        // No page is written, so the fetch fails, the progress bar hides and the reload text
        // shows.
        assertTrue(await(() -> reload.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, all(screen, ProgressBar.class).get(0).getVisibility());
        listing("ck101.com/forum-1226-1.html", "一", "二", "三");
        reload.performClick();
        // Three rows still leave the reload text showing and the grid hidden. Four rows, written
        // next, are enough.
        assertTrue(await(() -> reload.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.mMyGridView.getVisibility());
        listing("ck101.com/forum-1226-1.html", "一", "二", "三", "四");
        reload.performClick();
        assertTrue(await(() -> grid(screen, 4)));
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void lastRowLoadsPageTwoWithoutStoredTitles() throws Exception {
        // The title with an apostrophe appears on both pages. The expected total of 5 means it is
        // stored once and only "五" is added from page two.
        listing("ck101.com/forum-3346-1.html", "一", "二", "It's 三", "四");
        listing("ck101.com/forum-3346-2.html", "It's 三", "五");
        FrameCategory screen = launch(FrameCategory.class, "Category", "美女麻豆");
        assertTrue(await(() -> grid(screen, 5)));
        List<Girls> rows = screen.helperN.select();
        assertEquals(5, rows.size());
        assertEquals("五", rows.get(4).getGirlsTitle());
        assertEquals("美女麻豆", rows.get(4).getGirlsCat());
    }

    @Test
    public void rowTapOpensItsArticle() throws Exception {
        listing("ck101.com/forum-1233-1.html", "一", "二", "三", "四");
        FrameCategory screen = launch(FrameCategory.class, "Category", "明星寫真");
        assertTrue(await(() -> grid(screen, 4)));
        // Cells are found by view tag. Child 1 is the second row, so its article is thread-2.
        screen.mMyGridView.getChildAt(1).findViewWithTag("GirlsImage").performClick();
        Intent intent = started();
        assertEquals(FrameImgContent.class.getName(), intent.getComponent().getClassName());
        assertEquals("明星寫真", intent.getStringExtra("B_TopBarCatName"));
        assertEquals("二", intent.getStringExtra("B_GirlsTitle"));
        assertEquals("http://ck101.com/thread-2.html", intent.getStringExtra("B_GirlsUrl"));
        // started() pops one intent per call, so this call sees the title tap's intent, not the
        // earlier image tap's.
        screen.mMyGridView.getChildAt(0).findViewWithTag("GirlsTitle").performClick();
        assertEquals("一", started().getStringExtra("B_GirlsTitle"));
    }
}
