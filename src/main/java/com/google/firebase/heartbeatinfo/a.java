/*
 * Holds a user-agent string and a list of date strings, exposes them through the HeartBeatResult
 * accessors and compares by both values.
 */
package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class a extends HeartBeatResult {
    public final String userAgent;
    public final List<String> usedDates;

    public a(String str, List<String> list) {
        // Only userAgent is null-checked; usedDates is stored as passed.
        if (str == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = str;
        this.usedDates = list;
    }

    @Override
    public final String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public final List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public final String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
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
        return this.userAgent.equals(other.getUserAgent()) && this.usedDates.equals(other.getUsedDates());
    }

    @Override
    public final int hashCode() {
        // Mixes the two hashes with the constant 1000003: the userAgent hash XOR 1000003, times
        // 1000003, XOR the list hash. Int multiplication wraps on overflow.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }
}
