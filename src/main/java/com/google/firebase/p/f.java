package com.google.firebase.p;

import kotlin.KotlinVersion;

public final class f {
  // Returns null when the class is not on the classpath
  public static String a() {
    // Only NoClassDefFoundError is caught; any other throwable from this lookup propagates.
    try {
      String str = KotlinVersion.CURRENT.toString();
      return str;
    } catch (NoClassDefFoundError noClassDefFoundError) {
      return null;
    } 
  }
}
