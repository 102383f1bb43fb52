package com.google.firebase.p;

import e.a_2;

public final class f {
  // Returns null when the class is not on the classpath
  public static String a() {
    // Only NoClassDefFoundError is caught; any other throwable from this lookup propagates.
    try {
      String str = a_2.g.toString();
      return str;
    } catch (NoClassDefFoundError noClassDefFoundError) {
      return null;
    } 
  }
}
