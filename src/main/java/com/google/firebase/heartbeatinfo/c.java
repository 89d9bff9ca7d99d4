/*
 * Records one heartbeat for the current time and user agent while holding the owner's monitor,
 * then returns null.
 */
package com.google.firebase.heartbeatinfo;

import java.util.concurrent.Callable;

public final class c implements Callable {
    public final f owner;

    public c(f owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        synchronized (owner) {
            // storageProvider.get() builds a new storage object in f's provider, so each call
            // opens storage afresh.
            owner.storageProvider.get().storeHeartBeat(System.currentTimeMillis(), owner.userAgentProvider.get().getUserAgent());
        }
        return null;
    }
}
