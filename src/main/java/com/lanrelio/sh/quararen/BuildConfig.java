package com.lanrelio.sh.quararen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
