package cc.seldatec.playerui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.seldatec.playerui";
  public static final String BUILD_TYPE = "release";
}
