package org.jalratec.droidteslapro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.jalratec.droidteslapro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paid";
  public static final int VERSION_CODE = 6021;
  public static final String VERSION_NAME = "6.21";
  public static final boolean FREE_VERSION = false;
}
