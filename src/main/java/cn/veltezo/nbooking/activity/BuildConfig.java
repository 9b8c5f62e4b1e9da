package cn.veltezo.nbooking.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean CRASHLYTICS_ENABLED = true;
  public static final boolean GA_ENABLED = true;
  public static final boolean LOG_DEBUG = false;
  public static final boolean JPUSH_DEBUG = false;
  public static final String APPLICATION_ID = "cn.veltezo.nbooking.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "3.9.9";
}
