package com.example.seedmornsunrise;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
