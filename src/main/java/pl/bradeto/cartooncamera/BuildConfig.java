package pl.bradeto.cartooncamera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
