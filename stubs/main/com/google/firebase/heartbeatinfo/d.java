package com.google.firebase.heartbeatinfo;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the header callable of firebase-common's heartbeat controller (a private lambda
 * there); heartbeatinfo/f runs {@code new d(this)} on its worker. Takes the stored heartbeats out of
 * the owner's storage and gives them as the header: {"heartbeats":[{"agent","dates"}],"version":"2"},
 * gzipped and base64 (URL-safe, no wrap).
 */
public final class d implements Callable<String> {
    public final f owner;

    public d(f owner) {
        this.owner = owner;
    }

    @Override
    public String call() throws Exception {
        JSONArray heartbeats = new JSONArray();
        synchronized (owner) {
            HeartBeatInfoStorage storage = owner.storageProvider.get();
            for (HeartBeatResult result : storage.getAllHeartBeats()) {
                JSONObject item = new JSONObject();
                item.put("agent", result.getUserAgent());
                item.put("dates", new JSONArray(result.getUsedDates()));
                heartbeats.put(item);
            }
            storage.deleteAllHeartBeats();
        }
        JSONObject header = new JSONObject();
        header.put("heartbeats", heartbeats);
        header.put("version", "2");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(header.toString().getBytes("UTF-8"));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
