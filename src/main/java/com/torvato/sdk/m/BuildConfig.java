package com.torvato.sdk.m;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.veltevio.h5";
}
