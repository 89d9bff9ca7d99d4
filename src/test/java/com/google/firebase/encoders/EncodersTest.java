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
        assertEquals(new HashSet<>(Arrays.asList(String.class, Boolean.class, Date.class)), config.b_3.keySet());
        assertTrue(config.a_5.isEmpty());
    }

    @Test
    public void registeringInOneMapRemovesFromTheOtherAndLastCallWins() {
        e config = new e();
        config.registerEncoder(Date.class, a.a);
        assertSame(a.a, config.a_5.get(Date.class));
        assertFalse(config.b_3.containsKey(Date.class));
        config.registerEncoder(Date.class, e.e);
        assertSame(e.e, config.b_3.get(Date.class));
        assertFalse(config.a_5.containsKey(Date.class));
    }

    @Test
    public void dateIsWrittenInUtc() throws Exception {
        String[] out = new String[1];
        ValueEncoderContext context = (ValueEncoderContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ValueEncoderContext.class}, (proxy, method, args) -> {
                    out[0] = (String) args[0];
                    return proxy;
                });
        e.e.encode(new Date(1234567890123L), context);
        assertEquals("2009-02-13T23:31:30.123Z", out[0]);
    }

    @Test
    public void fallbackThrowsNamingTheClass() {
        EncodingException error = assertThrows(EncodingException.class, () -> a.a.encode(new StringBuilder(), null));
        assertTrue(error.getMessage().endsWith("java.lang.StringBuilder"));
    }

    @Test
    public void fieldDescriptorsEqualByNameAndProperties() {
        assertEquals(c.a("id"), c.a("id"));
        assertEquals(c.a("id").hashCode(), c.a("id").hashCode());
        assertNotEquals(c.a("id"), c.a("name"));
        assertNotEquals(c.a("id"), new c("id", Collections.singletonMap(Object.class, "tag")));
    }
}
