/* Stand-in for the Vpon ad SDK's platforms (an ad service is not rebuilt here). */
package com.vpon.ads;

public enum VponPlatform {
    TW
}
