package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class e implements com.google.firebase.encoders.config.EncoderConfig<e> {
    public static final a e = new a();
    public final HashMap a_5 = new HashMap<>();
    public final HashMap b_3 = new HashMap<>();
    public com.google.firebase.encoders.json.a c_3 = com.google.firebase.encoders.json.a.a;
    public boolean d = false;

    /**
     * Default encoders for String, Boolean and Date; registering the same class again later
     * replaces them.
     */
    public e() {
        registerEncoder(String.class, b.a);
        registerEncoder(Boolean.class, c.a);
        registerEncoder(Date.class, e);
    }

    /**
     * A class sits in at most one of the two maps; registering it in either removes it from the
     * other, so the last call wins.
     */
    public final e registerEncoder(Class cls, com.google.firebase.encoders.ObjectEncoder encoder) {
        a_5.put(cls, encoder);
        b_3.remove(cls);
        return this;
    }

    public final <T> e registerEncoder(Class<T> cls, com.google.firebase.encoders.ValueEncoder<? super T> encoder) {
        b_3.put(cls, encoder);
        a_5.remove(cls);
        return this;
    }

    public static final class a implements com.google.firebase.encoders.ValueEncoder {
        public static final SimpleDateFormat a;

        @Override
        public final void encode(Object obj, Object context) throws IOException {
            Date date = (Date) obj;
            ((ValueEncoderContext) context).add(a.format(date));
        }

        static {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            a = simpleDateFormat;
            // UTC matches the literal 'Z' in the pattern; the US locale keeps the digits
            // independent of device settings.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }
}
