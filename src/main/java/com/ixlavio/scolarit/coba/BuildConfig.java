package com.ixlavio.scolarit.coba;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ca.coba.scolarit.cobaped";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cobapeddev";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "2.0.8";
}
