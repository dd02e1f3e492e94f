package com.zalvodor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
