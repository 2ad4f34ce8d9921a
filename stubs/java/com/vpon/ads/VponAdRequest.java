/* Stand-in for the Vpon ad SDK's ad request (an ad service is not rebuilt here): it keeps the
 * settings the screens give it. */
package com.vpon.ads;

import java.util.Set;

public class VponAdRequest {
    protected boolean autoRefresh;
    protected Set<String> testDevices;

    public void setEnableAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setTestDevices(Set<String> testDevices) {
        this.testDevices = testDevices;
    }
}
