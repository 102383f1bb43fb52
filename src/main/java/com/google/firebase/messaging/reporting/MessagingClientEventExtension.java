package com.google.firebase.messaging.reporting;

import com.google.android.gms.internal.firebase_messaging.zze;
import com.google.android.gms.internal.firebase_messaging.zzs;

/**
 * Holds one value set only through the nested builder; toByteArray() serializes this instance
 * with zze.zzc.
 */
public final class MessagingClientEventExtension {
  private final MessagingClientEvent messagingClientEvent;
  
  // Builds a default instance once when the class is loaded
  static {
    new Builder().build();
  }
  
  MessagingClientEventExtension(MessagingClientEvent value) {
    messagingClientEvent = value;
  }
  
  public static Builder newBuilder() {
    return new Builder();
  }
  
  @zzs(zza=1)
  public MessagingClientEvent getMessagingClientEventInternal() {
    return messagingClientEvent;
  }
  
  public byte[] toByteArray() {
    return zze.zzc(this);
  }
  
  public static final class Builder {
    private MessagingClientEvent messagingClientEvent = null;
    
    Builder() {}
    
    /**
     * A builder whose value was never set produces an instance holding null.
     */
    public MessagingClientEventExtension build() {
      return new MessagingClientEventExtension(messagingClientEvent);
    }
    
    /**
     * Returns the same builder so calls can be chained.
     */
    public Builder setMessagingClientEvent(MessagingClientEvent value) {
      messagingClientEvent = value;
      return this;
    }
  }
}
