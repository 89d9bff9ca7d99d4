package com.google.firebase.heartbeatinfo;

import java.util.concurrent.Callable;

public final class c implements Callable {
    public final f a;

    public c(f owner) {
        this.a = owner;
    }

    @Override
    public final Object call() {
        f owner = this.a;
        // Stores the current time under the owner's lock, serializing with other code synchronized
        // on it.
        synchronized (owner) {
            owner.a.get().e(System.currentTimeMillis(), owner.c.get().getUserAgent());
        }
        return null;
    }
}
