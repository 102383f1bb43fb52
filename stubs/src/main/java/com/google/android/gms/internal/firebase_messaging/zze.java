package com.google.android.gms.internal.firebase_messaging;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Firebase messaging's protobuf encoder: writes each method marked @zzs, in field
 * order, as a length-delimited nested message encoded the same way; null values write nothing.
 * Nested messages are the only kind of value the callers hold.
 */
public final class zze {
    private static final int WIRE_TYPE_LENGTH_DELIMITED = 2;

    private zze() {
    }

    public static byte[] zzc(Object message) {
        List<Method> fields = new ArrayList<>();
        for (Method method : message.getClass().getMethods()) {
            if (method.isAnnotationPresent(zzs.class)) {
                fields.add(method);
            }
        }
        fields.sort(Comparator.comparingInt(m -> m.getAnnotation(zzs.class).zza()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Method field : fields) {
            Object value;
            try {
                value = field.invoke(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            byte[] nested = zzc(value);
            writeVarint(out, (field.getAnnotation(zzs.class).zza() << 3) | WIRE_TYPE_LENGTH_DELIMITED);
            writeVarint(out, nested.length);
            out.write(nested, 0, nested.length);
        }
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
