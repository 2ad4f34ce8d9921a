/*
 * Base class for the screen tests. Before each test, a SiteServer serving a fresh temporary folder
 * is made the proxy and the device clock starts following real time. After each test, the main
 * looper runs a last time, then the clock and the server stop. Tests write pages with page and
 * png, launch screens with string extras, poll with await, and find views by type or exact text
 * inside the activity's content view.
 */
package com.torsanex.girlswall;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sitestub.SiteServer;

/** Runs each test's screens over the site stand-in, serving the pages that the test writes. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    @Rule
    public TemporaryFolder sites = new TemporaryFolder();
    private SiteServer site;

    @Before
    public void startHost() throws IOException {
        site = new SiteServer(sites.getRoot());
        site.setAsProxy();
        AppHost.startClock();
    }

    @After
    public void stopHost() throws InterruptedException {
        AppHost.run(500); // lets the screens' threads end within this test
        AppHost.stopClock();
        site.stop();
    }

    protected File page(String path, String text) throws IOException {
        // Paths start with the host name as a directory, as in "ck101.com/thread-7.html".
        File file = new File(sites.getRoot(), path);
        // Creates the host and path directories on first use. Files.write truncates, so writing
        // the same path again replaces the page.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return file;
    }

    protected void png(String path, int width, int height) throws IOException {
        // Creates the file through page, then ImageIO overwrites it with an all-black PNG of the
        // given size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", page(path, ""));
    }

    /** An intent with extras given as key, value pairs. */
    protected static Intent extras(String... pairs) {
        Intent intent = new Intent();
        // Walks the arguments two at a time. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> type, String... extras) {
        return AppHost.launch(type, extras(extras));
    }

    protected static boolean await(BooleanSupplier cond) throws InterruptedException {
        // Polls every 100 ms for up to 10 seconds of real time.
        return AppHost.await(10000, cond);
    }

    protected static Intent started() {
        // Pops the next started intent, so each intent is returned only once. Returns null when
        // nothing is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static AlertDialog dialog() {
        // The most recent AlertDialog created in this test, or null when there is none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Views of the type under root, depth first. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static <T extends View> List<T> all(Activity activity, Class<T> type) {
        // Starts from the content view, so views from the window decor are not searched.
        return all(activity.findViewById(android.R.id.content), type);
    }

    protected static TextView text(Activity activity, String text) {
        for (TextView tv : all(activity, TextView.class)) {
            // The text must match exactly, newlines included. The first match in depth-first order
            // wins.
            if (tv.getText().toString().equals(text)) {
                return tv;
            }
        }
        // Failing with the missing text named shows which view was not found.
        throw new AssertionError("no text " + text);
    }
}
