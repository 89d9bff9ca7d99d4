/*
 * Schedules heartbeat work on a private executor. registerHeartBeat queues a c task, which stores
 * a timestamped user agent, and getHeartBeatsHeader queues a d task and returns its Task. Both
 * return an already-completed task without using the executor while the device user is locked.
 * registerHeartBeat does the same when no consumers are registered.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class f implements HeartBeatController, i {
    public static final int f;

    public final Provider<HeartBeatInfoStorage> storageProvider;
    public final Provider<com.google.firebase.platforminfo.UserAgentPublisher> userAgentProvider;
    public final Set<HeartBeatConsumer> consumers;
    public final Executor backgroundExecutor;
    public final Context applicationContext;

    static {
        f = 0;
    }

    public f(Context context, String str, Set<HeartBeatConsumer> set, Provider<com.google.firebase.platforminfo.UserAgentPublisher> platformInfoProvider) {
        // Each get() constructs a fresh HeartBeatInfoStorage for this context and string; nothing
        // is cached.
        Provider lazyStore = () -> new HeartBeatInfoStorage(context, str);
        // Zero core threads, a maximum of one, a 30 s keep-alive and an unbounded queue: tasks
        // wait in the queue and run one at a time on a single worker, which exits after 30 seconds
        // idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                e.a);
        this.storageProvider = lazyStore;
        this.consumers = set;
        this.backgroundExecutor = executor;
        this.userAgentProvider = platformInfoProvider;
        this.applicationContext = context;
    }

    @Override
    public final Task<String> getHeartBeatsHeader() {
        // When UserManagerCompat.isUserUnlocked(context) is false, resolves at once to an empty string without queuing work.
        if (!UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.backgroundExecutor, new d(this));
    }

    public final Task<Void> registerHeartBeat() {
        // With no registered HeartBeatConsumer there is nothing to record; this and a locked user both give an
        // already-completed null task.
        if (this.consumers.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.backgroundExecutor, new c(this));
    }
}
