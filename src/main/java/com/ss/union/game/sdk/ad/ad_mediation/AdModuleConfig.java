package com.ss.union.game.sdk.ad.ad_mediation;

/**
 * Build constants for this module. VERSION_CODE 2300 matches VERSION_NAME 2.3.0.0.
 */
public final class AdModuleConfig {
  public static final String APPLICATION_ID = "com.ss.union.game.sdk.ad.ad_mediation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2300;
  public static final String VERSION_NAME = "2.3.0.0";
  public static final boolean DEBUG = false;
}
