package com.rensalor.launcher;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
