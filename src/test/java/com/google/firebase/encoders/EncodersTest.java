/*
 * Plain JUnit checks, with no Android runtime, of what e, a and c are expected to do. They cover
 * which types a new e maps, that registering a type in one of its maps removes it from the other,
 * the text written for a Date, the exception a.INSTANCE throws, and equality of c values.
 */
package com.google.firebase.encoders;

import static org.junit.Assert.*;

import com.google.firebase.encoders.json.a;
import com.google.firebase.encoders.json.e;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

public class EncodersTest {
    @Test
    public void configStartsWithStringBooleanAndDateEncoders() {
        e config = new e();
        assertEquals(new HashSet<>(Arrays.asList(String.class, Boolean.class, Date.class)), config.valueEncoders.keySet());
        assertTrue(config.objectEncoders.isEmpty());
    }

    @Test
    public void registeringInOneMapRemovesFromTheOtherAndLastCallWins() {
        e config = new e();
        config.registerEncoder(Date.class, a.INSTANCE);
        assertSame(a.INSTANCE, config.objectEncoders.get(Date.class));
        assertFalse(config.valueEncoders.containsKey(Date.class));
        config.registerEncoder(Date.class, e.TIMESTAMP_ENCODER);
        assertSame(e.TIMESTAMP_ENCODER, config.valueEncoders.get(Date.class));
        assertFalse(config.objectEncoders.containsKey(Date.class));
    }

    @Test
    public void dateIsWrittenInUtc() throws Exception {
        String[] out = new String[1];
        // A dynamic proxy serves as the context: any method called on it stores its first
        // argument, cast to String, and returns the proxy, so chained calls keep working.
        ValueEncoderContext context = (ValueEncoderContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ValueEncoderContext.class}, (proxy, method, args) -> {
                    out[0] = (String) args[0];
                    return proxy;
                });
        // 1234567890123 ms after the epoch is 2009-02-13 23:31:30.123 in UTC; the expected "Z"
        // text therefore holds whatever the JVM's default zone is.
        e.TIMESTAMP_ENCODER.encode(new Date(1234567890123L), context);
        assertEquals("2009-02-13T23:31:30.123Z", out[0]);
    }

    @Test
    public void fallbackThrowsNamingTheClass() {
        // The context is null, and a NullPointerException would fail assertThrows, so the throw
        // must come before the context is used.
        EncodingException error = assertThrows(EncodingException.class, () -> a.INSTANCE.encode(new StringBuilder(), null));
        // Only the message's end is checked: it must close with the class's full name.
        assertTrue(error.getMessage().endsWith("java.lang.StringBuilder"));
    }

    @Test
    public void fieldDescriptorsEqualByNameAndProperties() {
        assertEquals(c.of("id"), c.of("id"));
        assertEquals(c.of("id").hashCode(), c.of("id").hashCode());
        assertNotEquals(c.of("id"), c.of("name"));
        // The same name with a non-empty property map must not be equal, so the properties count
        // in equality too.
        assertNotEquals(c.of("id"), new c("id", Collections.singletonMap(Object.class, "tag")));
    }
}
