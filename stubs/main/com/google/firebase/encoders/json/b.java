package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Stand-in for the String value encoder that firebase-encoders-json keeps private
 * (JsonDataEncoderBuilder); json/e registers it as {@code b.a}. Writes the string as a JSON value.
 */
public final class b implements ValueEncoder<String> {
    public static final b a = new b();

    @Override
    public void encode(String value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }
}
