/* Stand-in for the Vpon ad SDK's banner sizes (an ad service is not rebuilt here). */
package com.vpon.ads;

public enum VponAdSize {
    SMART_BANNER
}
