package com.google.firebase.encoders.json;

public final class a implements com.google.firebase.encoders.ObjectEncoder {
    public static final a a = new a();

    /**
     * Fallback for types with no registered encoder: it always throws, naming the value's class.
     */
    @Override
    public final void encode(Object value, Object context) {
        com.google.firebase.encoders.ObjectEncoderContext encoderContext = (com.google.firebase.encoders.ObjectEncoderContext) context;
        // Reading e.e forces class e to be initialized.
        e.a dateEncoder = e.e;
        throw new com.google.firebase.encoders.EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
