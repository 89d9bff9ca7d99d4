/*
 * Fallback object encoder that rejects every value with an EncodingException naming the value's
 * canonical class name; a null value throws NullPointerException from getClass() instead.
 */
package com.google.firebase.encoders.json;

public final class a implements com.google.firebase.encoders.ObjectEncoder<Object> {
    public static final a INSTANCE = new a();

    @Override
    public final void encode(Object value, com.google.firebase.encoders.ObjectEncoderContext context) {
        throw new com.google.firebase.encoders.EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
