/*
 * Tests the forum article screen and the featured article screen. The forum article screen is
 * first launched with no page written, so it shows its reload text. A page is then written and the
 * reload tapped, and the test checks that only the post bodies reach the WebView, with each
 * image's file attribute turned into src. The featured screen must show its content extra exactly
 * as given. Both screens' share buttons must open a chooser that sends the title and URL as plain
 * text.
 */
package com.torsanex.girlswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

/** FrameImgContent and iPlayFrameArticleContent. */
public class ArticleScreensTest extends HostTest {

    /**
     * Reads, through the Robolectric shadow, the HTML last passed to loadDataWithBaseURL. It is
     * null until the screen has loaded anything.
     */
    private static String shown(WebView wv) {
        return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? null : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articlePageShowsOnlyItsContentAndAFailureOffersAReload() throws Exception {
        FrameImgContent screen = launch(FrameImgContent.class, "B_TopBarCatName", "日韓美女",
                "B_GirlsTitle", "七", "B_GirlsUrl", "http://ck101.com/thread-7.html");
        TextView reload = text(screen, "點我更新\n日韓美女內容");
        // No page exists yet for the article URL, so the first fetch fails and the reload text
        // appears.
        assertTrue(await(() -> reload.getVisibility() == View.VISIBLE));
        page("ck101.com/thread-7.html", "<div class=nav>導覽</div><div class=t_f>第一段<img file=\"http://ck101.com/a.png\">"
                + "<iframe src=\"http://ad.example/\"></iframe></div><div class=t_f>第二段</div>");
        reload.performClick();
        WebView wv = all(screen, WebView.class).get(0);
        assertTrue(await(() -> shown(wv) != null));
        String html = shown(wv);
        assertTrue(html, html.contains("第一段") && html.contains("第二段") && html.contains("src=\"http://ck101.com/a.png\""));
        assertFalse(html, html.contains("導覽") || html.contains("iframe") || html.contains("file"));
        assertEquals(View.VISIBLE, wv.getVisibility());
        // After a successful load the progress bar is gone and the WebView is shown.
        assertEquals(View.GONE, all(screen, ProgressBar.class).get(0).getVisibility());
    }

    @Test
    public void featuredArticleShowsItsContent() {
        iPlayFrameArticleContent screen = launch(iPlayFrameArticleContent.class, "B_ArticleUrl", "http://api.example/a/",
                "B_ArticleTitle", "遊戲", "B_ArticleImgUrl", "http://api.example/a.png", "B_ArticleContent", "<p>內容</p>");
        // No await here: the content extra is already loaded once setup returns.
        assertEquals("<p>內容</p>", shown(all(screen, WebView.class).get(0)));
    }

    private static void assertShares(Activity screen, String text) {
        List<ImageView> bar = all(screen, ImageView.class);
        // The share button is taken to be the last ImageView in depth-first order.
        bar.get(bar.size() - 1).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享訊息到:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareSendsTitleAndUrl() {
        assertShares(launch(FrameImgContent.class, "B_TopBarCatName", "正妹美眉", "B_GirlsTitle", "七",
                "B_GirlsUrl", "http://ck101.com/thread-7.html"), "七 http://ck101.com/thread-7.html");
        // The featured screen puts the app name before the title, while the forum screen sends
        // only the title and URL.
        assertShares(launch(iPlayFrameArticleContent.class, "B_ArticleUrl", "http://api.example/a/",
                "B_ArticleTitle", "遊戲", "B_ArticleContent", ""), "男生福利社 APP : 遊戲 http://api.example/a/");
    }
}
