package com.torsanex.girlswall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
