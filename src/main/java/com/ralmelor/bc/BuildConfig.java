package com.ralmelor.bc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmelor.bc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bc";
  public static final int VERSION_CODE = 1043;
  public static final String VERSION_NAME = "10.43";
  public static final Boolean AMAZON = false;
  public static final Boolean CACHE_ACTIVE = true;
  public static final Integer DEFAULT_REFRESH_INTERVAL = 300;
  public static final Integer MIN_REFRESH_INTERVAL = BuildConfig.DEFAULT_REFRESH_INTERVAL;
  public static final String CALENDLY_ONBOARDING_URL = "";
  public static final String SERVER_URL = "https://app.service.example/";
}
