package garnoto.bible;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
