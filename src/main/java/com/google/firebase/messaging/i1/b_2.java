package com.google.firebase.messaging.i1;

import com.google.android.gms.internal.firebase_messaging.zze;
import com.google.android.gms.internal.firebase_messaging.zzs;

/**
 * Holds one value set only through the nested builder; b() serializes this instance with zze.zzc.
 */
public final class b_2 {
  private final com.google.firebase.messaging.i1.a_2 a;
  
  // Builds a default instance once when the class is loaded
  static {
    new a_2().a();
  }
  
  b_2(com.google.firebase.messaging.i1.a_2 value) {
    a = value;
  }
  
  public static a_2 c() {
    return new a_2();
  }
  
  @zzs(zza=1)
  public com.google.firebase.messaging.i1.a_2 a() {
    return a;
  }
  
  public byte[] b() {
    return zze.zzc(this);
  }
  
  public static final class a_2 {
    private com.google.firebase.messaging.i1.a_2 a = null;
    
    a_2() {}
    
    /**
     * A builder whose value was never set produces an instance holding null.
     */
    public b_2 a() {
      return new b_2(a);
    }
    
    /**
     * Returns the same builder so calls can be chained.
     */
    public a_2 a(com.google.firebase.messaging.i1.a_2 value) {
      a = value;
      return this;
    }
  }
}
