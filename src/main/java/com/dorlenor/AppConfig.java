/*
 * Holds compile-time constants describing this build: a debug switch, the package name, the build
 * type, a tag string, and the version code and name.
 */
package com.dorlenor;

public final class AppConfig
{
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dorlenor";
  public static final String BUILD_TYPE = "release";
  public static final String ANALYTICS_TAG = "umeng";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "2.2.23";
}
