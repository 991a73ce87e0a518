package com.pelbefen.GoogleEN.kebang;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
