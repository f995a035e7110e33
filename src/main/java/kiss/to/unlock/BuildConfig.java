package kiss.to.unlock;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
