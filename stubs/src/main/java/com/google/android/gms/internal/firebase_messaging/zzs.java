package com.google.android.gms.internal.firebase_messaging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Firebase messaging's protobuf field annotation: zza() is the field number of the
 * value that the marked method returns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface zzs {
    int zza();
}
