package com.bravalix.popstar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
