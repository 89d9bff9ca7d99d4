package com.google.firebase.encoders;

import java.util.Collections;
import java.util.Map;

public final class c {
    public final String a;
    public final Map<Class<?>, Object> b;

    /**
     * Creates a descriptor with an empty property map; two such descriptors are equal whenever
     * their names match.
     */
    public static c a(String str) {
        return new c(str, Collections.emptyMap());
    }

    public c(String str, Map<Class<?>, Object> map) {
        this.a = str;
        this.b = map;
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{name=" + this.a + ", properties=" + this.b.values() + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof c)) {
            return false;
        }
        c other = (c) obj;
        return this.a.equals(other.a) && this.b.equals(other.b);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal descriptors always get equal hashes.
        return (this.a.hashCode() * 31) + this.b.hashCode();
    }
}
