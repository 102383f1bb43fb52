package com.google.firebase.platforminfo;

import kotlin.KotlinVersion;

public final class KotlinDetector {
  // Returns null when the class is not on the classpath
  public static String detectVersion() {
    // Only NoClassDefFoundError is caught; any other throwable from this lookup propagates.
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError noClassDefFoundError) {
      return null;
    } 
  }
}
