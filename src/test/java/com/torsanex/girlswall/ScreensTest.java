/*
 * Checks what the screens share, using SCREENS to launch each screen after the splash with the
 * extras the app gives it. For every screen, a long press on the title shows the credits toast and
 * back finishes the screen. Each screen's bottom view holds a banner that loads and is destroyed
 * with it, and opening it logs an analytics event. Separate tests cover the splash's delay, that
 * it opens home only once, and the sizing and drawable-lookup helpers in MyConfig.
 */
package com.torsanex.girlswall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsanex.tool.myGoogleAnalytics;
import com.vpon.ads.VponBanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What every screen shares, the splash and MyConfig. */
public class ScreensTest extends HostTest {

    /** Each screen after the splash, with the extras the app gives it, and its title. */
    private static final Object[][] SCREENS = {
        {FrameMain.class, extras(), "男生福利社"},
        {FrameCategory.class, extras("Category", "日韓美女"), "日韓美女"},
        {FrameImgContent.class, extras("B_TopBarCatName", "明星寫真", "B_GirlsTitle", "t", "B_GirlsUrl", "http://ck101.com/t.html"), "明星寫真"},
        {iPlayFrameMain.class, extras(), "精選推薦"},
        {iPlayFrameArticleContent.class, extras("B_ArticleTitle", "t", "B_ArticleContent", "c"), "精選推薦"},
    };

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> controller(Object[] screen) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity((Class<Activity>) screen[0], (Intent) screen[1]).setup();
    }

    /**
     * Collects the messages logged under the tag, in order, from ShadowLog.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void splashShowsWelcomeThenOpensHome() throws Exception {
        long start = System.nanoTime();
        FrameLoading splash = launch(FrameLoading.class);
        // The title's parent is the column whose background colour is checked.
        View column = (View) text(splash, "男生福利社").getParent();
        assertEquals(Color.parseColor("#F04696"), ((ColorDrawable) column.getBackground()).getColor());
        ImageView welcome = all(splash, ImageView.class).get(0);
        assertEquals(R.drawable.wellcome, shadowOf(welcome.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, text(splash, "男生福利社").getVisibility());
        Intent[] next = new Intent[1];
        // Each poll pops an intent, so the array keeps the non-null one for the later checks.
        assertTrue(await(() -> (next[0] = started()) != null));
        // At least three seconds of real time must pass before home opens. AppHost's clock moves
        // the device time along with real time.
        assertTrue(System.nanoTime() - start >= 3000_000_000L);
        assertEquals(FrameMain.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftOrRecreatedOpensHomeOnce() throws Exception {
        launch(FrameLoading.class).finish();
        Robolectric.buildActivity(FrameLoading.class).setup().recreate();
        // Runs past the splash delay so that any pending start has happened.
        AppHost.run(5000);
        assertEquals(FrameMain.class.getName(), started().getComponent().getClassName());
        assertNull(started());
    }

    /**
     * Runs at the ldpi qualifier, where each title's text size must still be above zero.
     */
    @Test
    @Config(qualifiers = "ldpi")
    public void backFinishesAndTitleLongPressShowsCredits() {
        for (Object[] screen : SCREENS) {
            Activity activity = controller(screen).get();
            assertTrue(text(activity, (String) screen[2]).getTextSize() > 0);
            text(activity, (String) screen[2]).performLongClick();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("，謝謝支持。"));
            ImageView back = all(activity, ImageView.class).get(0);
            // The first ImageView is the back button. It is INVISIBLE only on the home screen,
            // which keeps its space in the layout.
            assertEquals(screen[0] == FrameMain.class ? View.INVISIBLE : View.VISIBLE, back.getVisibility());
            back.performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bannerSitsAtTheBottomLoadsAndIsDestroyed() {
        for (Object[] screen : SCREENS) {
            // Cleared for each screen so that the destroy check sees only that screen's log.
            ShadowLog.clear();
            ActivityController<Activity> controller = controller(screen);
            // Child 0 of the content view is the screen's layout root, and its last child is the
            // bottom part that must hold the banner.
            ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
            View bottom = root.getChildAt(root.getChildCount() - 1);
            assertEquals(1, all(bottom, VponBanner.class).size());
            assertTrue(logs(VponBanner.TAG).contains("loadAd"));
            controller.destroy();
            assertTrue(screen[0] + " " + logs(VponBanner.TAG), logs(VponBanner.TAG).contains("destroy"));
        }
    }

    @Test
    public void screensReportToAnalytics() throws Exception {
        for (Object[] screen : SCREENS) {
            // Setting up each screen is enough to log its open event.
            controller(screen);
        }
        iPlayFrameMain featured = launch(iPlayFrameMain.class);
        // These taps on the featured screen's two tabs log the events checked below.
        featured.tvAPP.performClick();
        featured.tvGame.performClick();
        List<String> events = logs(myGoogleAnalytics.TAG);
        for (String event : new String[] {"首頁 / 開啟", "日韓美女 / 開啟", "明星寫真 內容頁 / 開啟", "精選推薦 / 首頁", "應用篇 / 開啟", "遊戲篇 / 開啟"}) {
            assertTrue(event + " in " + events, events.contains(event));
        }
    }

    @Test
    public void configSizesAndDrawableIds() {
        Activity activity = launch(iPlayFrameArticleContent.class, "B_ArticleContent", "");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // setImageWidth divides the screen width by the factor and truncates. A width of 480 with
        // a factor of 3.0 gives 160.
        assertEquals(width / 3, MyConfig.setImageWidth(activity, 3.0));
        // The height is divided as a double before the int cast, so 800 / 7.5 gives 106.
        assertEquals((int) (height / 7.5), MyConfig.setImageHeight(activity, 7.5));
        assertEquals(R.drawable.share, MyConfig.getBitmapIdFromName(activity, "share"));
        // An unknown name yields 0, the value Resources.getIdentifier returns when there is no
        // match.
        assertEquals(0, MyConfig.getBitmapIdFromName(activity, "no_such_image"));
    }
}
