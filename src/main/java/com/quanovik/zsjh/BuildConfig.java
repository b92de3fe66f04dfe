package com.quanovik.zsjh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
