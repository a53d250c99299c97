package com.sydelia.p2960;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
