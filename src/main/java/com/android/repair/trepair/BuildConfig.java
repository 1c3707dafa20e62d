package com.android.repair.trepair;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
