/*
 * Pairs a field name with a class-keyed property map and compares instances by both values; of()
 * gives a name with an empty map.
 */
package com.google.firebase.encoders;

import java.util.Collections;
import java.util.Map;

public final class c {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public static c of(String str) {
        return new c(str, Collections.emptyMap());
    }

    public c(String str, Map<Class<?>, Object> map) {
        this.name = str;
        this.properties = map;
    }

    @Override
    public final String toString() {
        // Prints only the map's values, not its class keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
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
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public final int hashCode() {
        // Example: of("x") has an empty map, whose hashCode is 0, so its hash is 31 times
        // "x".hashCode().
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }
}
