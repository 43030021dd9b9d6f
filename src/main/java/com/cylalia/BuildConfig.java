package com.cylalia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
