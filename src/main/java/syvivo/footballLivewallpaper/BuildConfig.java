package syvivo.footballLivewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
