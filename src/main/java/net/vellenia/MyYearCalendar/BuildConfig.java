package net.vellenia.MyYearCalendar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.vellenia.MyYearCalendar";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.0.5";
  public static final int VERSION_CODE = 405;
}
