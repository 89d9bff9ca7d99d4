package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class a extends HeartBeatResult {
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
    public final String getUserAgent() {
        return this.a;
    }

    @Override
    public final List<String> getUsedDates() {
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
        // Compares against any HeartBeatResult through its accessors, so another implementation holding the
        // same values counts as equal.
        if (!(obj instanceof HeartBeatResult)) {
            return false;
        }
        HeartBeatResult other = (HeartBeatResult) obj;
        return this.a.equals(other.getUserAgent()) && this.b.equals(other.getUsedDates());
    }

    @Override
    public final int hashCode() {
        return ((this.a.hashCode() ^ 1000003) * 1000003) ^ this.b.hashCode();
    }
}
