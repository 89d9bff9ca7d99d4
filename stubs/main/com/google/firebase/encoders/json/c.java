package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Stand-in for the Boolean value encoder that firebase-encoders-json keeps private
 * (JsonDataEncoderBuilder); json/e registers it as {@code c.a}. Writes the boolean as a JSON value.
 */
public final class c implements ValueEncoder<Boolean> {
    public static final c a = new c();

    @Override
    public void encode(Boolean value, ValueEncoderContext context) throws IOException {
        context.add(value.booleanValue());
    }
}
