/*
 * Tests the iPlayFrameMain screen against pages served for fixed urls: the list loads posts from
 * JSON into the grid and into helperA's stored rows, the game and application tabs reload it, and
 * failures bring up dialogs. Each test sets its pages with page before launch, or before the click
 * or retry that reloads. Loading finishes off the test thread, so the checks poll with await
 * through grid and dialog instead of asserting at once. Later tests cover the no-network dialog, a
 * failure after the screen has finished, row taps that open the article screen, and the fan page's
 * app-or-browser choice.
 */
package com.torsanex.girlswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.torsanex.db.data.Article;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class iPlayFrameMainTest extends HostTest {
    private static final String GAME = "api.example/ipalyapp/category/OnBoard_Game/index.html";
    private static final String APP = "api.example/ipalyapp/category/OnBoard_Application/index.html";

    /**
     * Values are pasted in unescaped, so a caller must write JSON escapes itself, as games does
     * with \\/ and \\\".
     */
    private static String post(String url, String title, String content) {
        return "{\"url\":\"" + url + "\",\"title\":\"" + title + "\",\"content\":\"" + content + "\"}";
    }

    private void games() throws IOException {
        // The first post packs the hard cases: escaped slashes and quotes, an &amp; entity in the
        // title, and two img tags that differ in letter case and quote style; the second post has
        // no image at all.
        page(GAME, "{\"posts\":[" + post("http:\\/\\/api.example\\/g1\\/", "貓&amp;狗",
                "<p><IMG class=\\\"a\\\" src='http:\\/\\/x\\/1.png'>a<img src=\\\"http:\\/\\/x\\/2.png\\\"><\\/p>") + ","
                + post("http://api.example/g2/", "二", "no image") + "]}");
    }

    /** Waits for a new grid with count rows. */
    private static boolean grid(iPlayFrameMain screen, GridView old, int count) throws InterruptedException {
        // A reload builds a new GridView, so the identity check against old waits for the rebuilt
        // grid; passing null accepts the first one.
        return await(() -> screen.mMyGridView != old && screen.mMyGridView.getAdapter() != null
                && screen.mMyGridView.getAdapter().getCount() == count);
    }

    /** Waits for a dialog other than previous with the message. */
    private static boolean dialog(AlertDialog previous, String message) throws InterruptedException {
        // Comparing with previous tells a retry's fresh dialog apart from the one already showing
        // the same message; String.valueOf turns the CharSequence message into a String.
        return await(() -> dialog() != previous && message.equals(String.valueOf(shadowOf(dialog()).getMessage())));
    }

    @Test
    public void gameThenApplicationListsAreStoredAndShown() throws Exception {
        games();
        page(APP, "{\"posts\":[" + post("http://api.example/a1/", "相機", "<img src='http://x/3.png'>") + "]}");
        iPlayFrameMain screen = launch(iPlayFrameMain.class);
        assertTrue(grid(screen, null, 2));
        assertEquals(2, screen.mMyGridView.getNumColumns());
        // The stored rows follow the game posts in order, so index 0 is the first post.
        List<Article> rows = screen.helperA.select();
        assertEquals("http://api.example/g1/", rows.get(0).getArticleUrl());
        assertEquals("貓&狗", rows.get(0).getArticleTitle());
        assertEquals("http://x/1.png", rows.get(0).getArticleImgUrl());
        // Only the JSON escapes are undone in the content; the HTML, with its uppercase IMG, is
        // stored as it came.
        assertEquals("<p><IMG class=\"a\" src='http://x/1.png'>a<img src=\"http://x/2.png\"></p>", rows.get(0).getArticleContent());
        assertNull(rows.get(1).getArticleImgUrl());
        GridView games = screen.mMyGridView;
        screen.tvAPP.performClick();
        // Switching to applications replaces the stored rows, so the first row is now the single
        // app post.
        assertTrue(grid(screen, games, 1));
        assertEquals("相機", screen.helperA.select().get(0).getArticleTitle());
        GridView apps = screen.mMyGridView;
        screen.tvGame.performClick();
        assertTrue(grid(screen, apps, 2));
    }

    @Test
    public void emptyPostsKeepTheEarlierRows() throws Exception {
        games();
        iPlayFrameMain screen = launch(iPlayFrameMain.class);
        assertTrue(grid(screen, null, 2));
        // An empty post list comes after two rows were stored; the rebuilt grid still shows 2, so
        // an empty reply keeps the earlier rows.
        page(GAME, "{\"posts\":[]}");
        GridView before = screen.mMyGridView;
        screen.tvGame.performClick();
        assertTrue(grid(screen, before, 2));
    }

    @Test
    public void noNetworkShowsTheDialogAndCancelCloses() throws Exception {
        // A null active network is how the screen is made to see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        iPlayFrameMain screen = launch(iPlayFrameMain.class);
        assertTrue(dialog(null, "目前無網路連線~"));
        assertEquals("抱歉!!!", shadowOf(dialog()).getTitle());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.run(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedRequestOrBadJsonShowTheDialogAndRetryLoadsGames() throws Exception {
        // No page is set for GAME before launch, so the first load fails.
        iPlayFrameMain screen = launch(iPlayFrameMain.class);
        assertTrue(dialog(null, "網路資料暫時異常"));
        // The retry now gets a body that is not JSON, so it fails while parsing and shows the same
        // message in a new dialog.
        page(GAME, "<html>not json</html>");
        AlertDialog failed = dialog();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog(failed, "網路資料暫時異常"));
        games();
        GridView before = screen.mMyGridView;
        // This retry fills the grid that already existed rather than building a new one, which is
        // why the wait watches before.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> before.getAdapter() != null && before.getAdapter().getCount() == 2));
    }

    @Test
    public void leavingBeforeAFailureLeavesNoDialogShown() throws Exception {
        // The loopback socket takes the request and never answers, which keeps the request pending
        // while the screen finishes; closing it makes the request fail only after finish.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The timeout stops accept from hanging the test if no request arrives.
            proxy.setSoTimeout(10000);
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            iPlayFrameMain screen = launch(iPlayFrameMain.class);
            Socket request = proxy.accept();
            screen.finish();
            request.close();
        }
        AppHost.run(1500);
        assertFalse(dialog() != null && dialog().isShowing());
    }

    @Test
    public void rowTapOpensTheArticle() throws Exception {
        games();
        iPlayFrameMain screen = launch(iPlayFrameMain.class);
        assertTrue(grid(screen, null, 2));
        // Child views exist only after layout, so the test waits for them before clicking one.
        assertTrue(await(() -> screen.mMyGridView.getChildCount() > 0));
        screen.mMyGridView.getChildAt(0).performClick();
        Intent intent = started();
        assertEquals(iPlayFrameArticleContent.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://api.example/g1/", intent.getStringExtra("B_ArticleUrl"));
        assertEquals("貓&狗", intent.getStringExtra("B_ArticleTitle"));
        assertEquals("http://x/1.png", intent.getStringExtra("B_ArticleImgUrl"));
        assertTrue(intent.getStringExtra("B_ArticleContent").startsWith("<p><IMG class=\"a\""));
    }

    @Test
    public void fanPageOpensTheAppOrTheWebPage() throws Exception {
        iPlayFrameMain screen = launch(iPlayFrameMain.class);
        // The fan-page button is the second ImageView in the screen's view tree.
        ImageView fb = all(screen, ImageView.class).get(1);
        fb.performClick();
        assertEquals("開啟臉書粉絲團，請稍後...", ShadowToast.getTextOfLatestToast());
        assertEquals("fb://page/000000000000000", started().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        fb.performClick();
        assertEquals(web.getData(), started().getData());
    }
}
