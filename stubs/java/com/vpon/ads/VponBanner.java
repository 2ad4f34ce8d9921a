/* Stand-in for the Vpon ad SDK's banner (an ad service is not rebuilt here): it shows no ad and
 * only logs what the screens ask of it. */
package com.vpon.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class VponBanner extends View {
    public static final String TAG = "VponBanner";

    public VponBanner(Activity activity, String bannerId, VponAdSize size, VponPlatform platform) {
        super(activity);
        Log.i(TAG, "created " + bannerId + " " + size + " " + platform);
    }

    /** No ad: the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(VponAdRequest request) {
        Log.i(TAG, "loadAd");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
