package com.torsanex.girlswall;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sitestub.SiteServer;

/**
 * The start: runs the app from its launcher activity over the site stand-in (stubs/site) for
 * start.seconds seconds, and prints each screen it reaches with the texts it shows.
 * mvn -q test -Dtest=AppStart [-Dstart.seconds=10]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SiteServer site = new SiteServer(new File("stubs/site"));
        site.setAsProxy();
        AppHost.startClock();
        Activity screen = AppHost.launch(FrameLoading.class, new Intent());
        print(screen, "starts");
        long end = System.currentTimeMillis() + 1000 * Long.getLong("start.seconds", 8);
        while (System.currentTimeMillis() < end) {
            AppHost.run(200);
            Activity next = AppHost.follow();
            if (next != null) {
                print(screen, "left");
                print(screen = next, "starts");
            }
        }
        print(screen, "shows");
        AppHost.stopClock();
        site.stop();
    }

    private static void print(Activity screen, String what) {
        System.out.println(screen.getClass().getSimpleName() + " " + what + ": "
                + AppHost.texts(screen.getWindow().getDecorView()));
    }
}
