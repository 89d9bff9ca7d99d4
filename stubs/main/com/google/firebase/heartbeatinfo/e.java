package com.google.firebase.heartbeatinfo;

import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the thread factory of firebase-common's heartbeat controller (private there);
 * heartbeatinfo/f builds its single worker with {@code e.a}.
 */
public final class e implements ThreadFactory {
    public static final e a = new e();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
