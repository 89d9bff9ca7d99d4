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

    public final Provider<j> a;
    public final Provider<com.google.firebase.platforminfo.UserAgentPublisher> c;
    public final Set<HeartBeatConsumer> d;
    public final Executor e_3;
    public final Context b;

    static {
        f = 0;
    }

    public f(Context context, String str, Set<HeartBeatConsumer> set, Provider<com.google.firebase.platforminfo.UserAgentPublisher> platformInfoProvider) {
        Provider lazyStore = () -> new j(context, str);
        // One worker thread at most, created on demand and dropped after 30 idle seconds; the
        // unbounded queue runs tasks in submission order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                e.a);
        this.a = lazyStore;
        this.d = set;
        this.e_3 = executor;
        this.c = platformInfoProvider;
        this.b = context;
    }

    @Override
    public final Task<String> getHeartBeatsHeader() {
        // When UserManagerCompat.isUserUnlocked(context) is false, resolves at once to an empty string without queuing work.
        if (!UserManagerCompat.isUserUnlocked(this.b)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.e_3, new d(this));
    }

    public final Task<Void> b() {
        // With no registered HeartBeatConsumer there is nothing to record; this and a locked user both give an
        // already-completed null task.
        if (this.d.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.b)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.e_3, new c(this));
    }
}
