package it.mf.android.autobluetooth.pro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
