package com.torsanex.girlswall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Does the host's part: starts activities as the app asks and runs the main looper. */
public class AppHost {

    private static Thread clock;

    /** Moves the device's clock along with real time, as a device's would, until stopClock. */
    public static void startClock() {
        clock = new Thread(() -> {
            for (long last = System.nanoTime(), now; ; last = now) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                now = System.nanoTime();
                ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    public static void stopClock() throws InterruptedException {
        clock.interrupt();
        clock.join();
    }

    /** Runs the main looper for ms of real time. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the next activity that the app started, if it is one of the app's own. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Runs for ms, polling cond, until it holds; true when it did. */
    public static boolean await(long ms, java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            if (cond.getAsBoolean()) {
                return true;
            }
            run(100);
        }
        return false;
    }

    /** The texts shown in the view tree, and each list's size. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace('\n', ' ') + " | ";
        }
        if (view instanceof AdapterView) {
            return "[" + view.getClass().getSimpleName() + " of " + ((AdapterView<?>) view).getCount() + "] | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
