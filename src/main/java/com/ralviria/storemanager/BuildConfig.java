package com.ralviria.storemanager;

@SuppressWarnings("unused")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final java.lang.String APPLICATION_ID = "com.ralviria.storemanager";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final java.lang.String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 1;
  public static final String DOWNLOAD_PAGE_URL = "https://app-downloads.example/";
  public static final String UPDATE_MANIFEST_URL = "https://app-downloads.example/version.json";
}
