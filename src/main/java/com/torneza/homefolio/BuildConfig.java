package com.torneza.homefolio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
