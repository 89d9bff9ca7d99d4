package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class a extends k {
    public final String a;
    public final List<String> b;

    /**
     * userAgent must not be null; the list is stored as given, without a check or copy.
     */
    public a(String str, List<String> list) {
        if (str == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.a = str;
        this.b = list;
    }

    @Override
    public final String b() {
        return this.a;
    }

    @Override
    public final List<String> a() {
        return this.b;
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{userAgent=" + this.a + ", usedDates=" + this.b + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares against any k through its accessors, so another k implementation holding the
        // same values counts as equal.
        if (!(obj instanceof k)) {
            return false;
        }
        k other = (k) obj;
        return this.a.equals(other.b()) && this.b.equals(other.a());
    }

    @Override
    public final int hashCode() {
        return ((this.a.hashCode() ^ 1000003) * 1000003) ^ this.b.hashCode();
    }
}
