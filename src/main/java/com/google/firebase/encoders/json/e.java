/*
 * Configures JSON encoding with two class-keyed maps, one for object encoders and one for value
 * encoders, plus a fallback encoder for unregistered types and a null-handling flag. The
 * constructor preregisters encoders for String, Boolean and Date. Each registration returns this,
 * so calls can be chained.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class e implements com.google.firebase.encoders.config.EncoderConfig<e> {
    public static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();
    public final HashMap objectEncoders = new HashMap<>();
    public final HashMap valueEncoders = new HashMap<>();
    public com.google.firebase.encoders.json.a fallbackEncoder = com.google.firebase.encoders.json.a.INSTANCE;
    public boolean ignoreNullValues = false;

    public e() {
        registerEncoder(String.class, b.a);
        registerEncoder(Boolean.class, c.a);
        registerEncoder(Date.class, TIMESTAMP_ENCODER);
    }

    public final e registerEncoder(Class cls, com.google.firebase.encoders.ObjectEncoder encoder) {
        objectEncoders.put(cls, encoder);
        // Removing the class from the other map keeps at most one encoder per class across both
        // maps; registering the same class again replaces the earlier entry.
        valueEncoders.remove(cls);
        return this;
    }

    public final <T> e registerEncoder(Class<T> cls, com.google.firebase.encoders.ValueEncoder<? super T> encoder) {
        valueEncoders.put(cls, encoder);
        objectEncoders.remove(cls);
        return this;
    }

    public static final class TimestampEncoder implements com.google.firebase.encoders.ValueEncoder {
        public static final SimpleDateFormat dateFormat;

        @Override
        public final void encode(Object obj, Object context) throws IOException {
            // Example: a Date at epoch zero is written as "1970-01-01T00:00:00.000Z".
            Date date = (Date) obj;
            ((ValueEncoderContext) context).add(dateFormat.format(date));
        }

        static {
            // The time zone is fixed to UTC, so the literal Z suffix matches the printed time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat = simpleDateFormat;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }
}
