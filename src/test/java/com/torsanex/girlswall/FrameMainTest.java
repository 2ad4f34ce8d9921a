/*
 * Tests the home screen. covers() writes a slideshow page with three entries: one with relative
 * links, one with absolute links, and one whose image is never written. It also writes two PNGs of
 * known size. The tests check the stored cover rows, the reflected bitmap heights, the gallery's
 * automatic movement, and that the gallery's thread ends after destroy. They also check tile
 * navigation and the update dialog, which depends on whether the version on the store page differs
 * from the installed 1.0.
 */
package com.torsanex.girlswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torsanex.db.data.CoverGirls;
import com.torsanex.tool.GalleryFlow;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FrameMainTest extends HostTest {

    private void covers() throws IOException {
        page("ck101.com/beauty/index.html", "<ul class=slideshow>"
                + "<li><a href='thread-1.html'><img src='img/c1.png'></a><h3>封面一</h3></li>"
                + "<li><a href='http://ck101.com/thread-2.html'><img src='http://ck101.com/img/c2.png'></a><h3>封面二</h3></li>"
                + "<li><a href='thread-3.html'><img src='img/none.png'></a><h3>封面三</h3></li></ul>");
        png("ck101.com/img/c1.png", 10, 20);
        // Both images are 10 wide. Heights of 20 and 40 give distinct reflected heights to tell
        // the views apart.
        png("ck101.com/img/c2.png", 10, 40);
    }

    private GalleryFlow gallery(FrameMain main) throws InterruptedException {
        GalleryFlow gallery = all(main, GalleryFlow.class).get(0);
        // The gallery turns visible only once the covers have loaded. It stays GONE when the page
        // fails, as the failure test shows.
        assertTrue(await(() -> gallery.getVisibility() == View.VISIBLE));
        return gallery;
    }

    @Test
    public void coversAreStoredAndShownWithReflections() throws Exception {
        covers();
        FrameMain main = launch(FrameMain.class);
        GalleryFlow gallery = gallery(main);
        assertEquals(View.GONE, text(main, "推薦區，載入中...").getVisibility());
        List<CoverGirls> rows = main.helperN.select();
        assertEquals(3, rows.size());
        assertEquals("http://ck101.com/thread-1.html", rows.get(0).getGirlsUrl());
        assertEquals("http://ck101.com/img/c1.png", rows.get(0).getGirlsImgUrl());
        assertEquals("http://ck101.com/thread-2.html", rows.get(1).getGirlsUrl());
        assertEquals("封面三", rows.get(2).getGirlsTitle());
        assertEquals("主編推薦", rows.get(2).getGirlsCat());
        assertTrue(new File(rows.get(1).getGirlsImgSDPath()).isFile());
        // a missing image keeps its url
        assertEquals("http://ck101.com/img/none.png", rows.get(2).getGirlsImgSDPath());
        // Three covers give three views, including the one whose image falls back to the launcher
        // icon.
        assertEquals(3, gallery.getAdapter().getCount());
        int[] heights = new int[2];
        // Only the first two views are measured, because the third uses the launcher icon, whose
        // size comes from resources.
        for (int i = 0; i < 2; i++) {
            ImageView view = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            heights[i] = ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight();
        }
        // The image height plus half of it plus the 4-pixel gap: 20 + 10 + 4 = 34, and 40 + 20 + 4
        // = 64.
        assertEquals(20 + 10 + 4, heights[0]);
        assertEquals(40 + 20 + 4, heights[1]);
    }

    @Test
    public void slideshowMovesRightThenBackToTheFirst() throws Exception {
        covers();
        // A snapshot of live threads taken before launch, so threads started by the screen can be
        // picked out after destroy.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<FrameMain> controller = Robolectric.buildActivity(FrameMain.class).setup();
        GalleryFlow gallery = gallery(controller.get());
        // Waits for positions 2, 0 and 1 in turn: the selection reaches the last cover, wraps to
        // the first, then moves on.
        assertTrue(await(() -> gallery.getSelectedItemPosition() == 2));
        assertTrue(await(() -> gallery.getSelectedItemPosition() == 0));
        assertTrue(await(() -> gallery.getSelectedItemPosition() == 1));
        controller.destroy();
        // Gives the slideshow's thread time to notice the destroy and end.
        AppHost.run(4000);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Fails if any thread started after the snapshot still runs code of a FrameMain inner
            // class.
            assertFalse(!before.contains(thread) && Arrays.toString(thread.getStackTrace()).contains("FrameMain$"));
        }
    }

    @Test
    public void coverTapOpensItsArticle() throws Exception {
        covers();
        GalleryFlow gallery = gallery(launch(FrameMain.class));
        // Position 1 is the second cover, whose link is already absolute.
        gallery.performItemClick(null, 1, 1);
        Intent intent = started();
        assertEquals(FrameImgContent.class.getName(), intent.getComponent().getClassName());
        // A cover opens its article with the category stored on its row as the top bar name.
        assertEquals("主編推薦", intent.getStringExtra("B_TopBarCatName"));
        assertEquals("封面二", intent.getStringExtra("B_GirlsTitle"));
        assertEquals("http://ck101.com/thread-2.html", intent.getStringExtra("B_GirlsUrl"));
    }

    @Test
    public void failedCoverPageLeavesTheLoadingText() throws Exception {
        // No cover page is written, so the fetch fails and the loading text stays.
        FrameMain main = launch(FrameMain.class);
        AppHost.run(1500);
        assertEquals(View.VISIBLE, text(main, "推薦區，載入中...").getVisibility());
        assertEquals(View.GONE, all(main, GalleryFlow.class).get(0).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        FrameMain main = launch(FrameMain.class);
        text(main, "精選推薦").performClick();
        assertEquals(iPlayFrameMain.class.getName(), started().getComponent().getClassName());
        for (String category : new String[] {"正妹美眉", "日韓美女", "明星寫真", "美女麻豆", "歐美美女"}) {
            text(main, category).performClick();
            Intent intent = started();
            assertEquals(FrameCategory.class.getName(), intent.getComponent().getClassName());
            assertEquals(category, intent.getStringExtra("Category"));
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // The version is padded with spaces. isUpdate trims it, so "2.1" is compared with the
        // installed "1.0".
        page("play.google.com/store/apps/details", "<div itemprop=softwareVersion> 2.1 </div>");
        launch(FrameMain.class);
        assertTrue(await(() -> dialog() != null));
        assertEquals("男生福利社 更新提醒", shadowOf(dialog()).getTitle());
        String info = shadowOf(dialog()).getMessage().toString();
        assertTrue(info, info.contains("1.0") && info.contains("2.1"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The positive button opens the store's market details URL for the package.
        assertEquals("market://details?id=com.torsanex.girlswall", intent.getDataString());
    }

    @Test
    public void ignoreClosesTheUpdateDialog() throws Exception {
        // 0.9 is older but still differs from 1.0, and isUpdate checks only for inequality, so the
        // dialog still shows.
        page("play.google.com/store/apps/details", "<div itemprop=softwareVersion>0.9</div>");
        launch(FrameMain.class);
        assertTrue(await(() -> dialog() != null));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.run(100);
        assertFalse(dialog().isShowing());
        // The negative button only closes the dialog and starts nothing.
        assertNull(started());
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        page("play.google.com/store/apps/details", "<div itemprop=softwareVersion>1.0</div>");
        launch(FrameMain.class);
        // Runs long enough for the version fetch to finish before checking that no dialog
        // appeared.
        AppHost.run(2000);
        assertNull(dialog());
    }
}
