package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for firebase-common's HeartBeatInfoStorage (package-private there): the heartbeats kept in
 * shared preferences, as the UTC days each user agent was seen. heartbeatinfo/c stores with
 * {@code storeHeartBeat(time, userAgent)}; heartbeatinfo/d reads and clears them for the header.
 */
public final class j {
    private final SharedPreferences prefs;

    public j(Context context, String key) {
        prefs = context.getSharedPreferences("FirebaseHeartBeat" + key, Context.MODE_PRIVATE);
    }

    public synchronized void storeHeartBeat(long millis, String userAgent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Set<String> dates = new HashSet<>(prefs.getStringSet(userAgent, new HashSet<>()));
        dates.add(format.format(new Date(millis)));
        prefs.edit().putStringSet(userAgent, dates).commit();
    }

    public synchronized List<HeartBeatResult> getAllHeartBeats() {
        List<HeartBeatResult> results = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            results.add(new a(entry.getKey(), new ArrayList<>((Set<String>) entry.getValue())));
        }
        return results;
    }

    public synchronized void deleteAllHeartBeats() {
        prefs.edit().clear().commit();
    }
}
