package com.google.firebase.heartbeatinfo;

import android.content.Context;

import androidx.core.os.l;

import com.google.firebase.inject.b;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class f implements h, i {
    public static final int f;

    public final b<j> a;
    public final b<com.google.firebase.platforminfo.h> c;
    public final Set<g> d;
    public final Executor e_3;
    public final Context b;

    static {
        f = 0;
    }

    public f(Context context, String str, Set<g> set, b<com.google.firebase.platforminfo.h> platformInfoProvider) {
        b lazyStore = () -> new j(context, str);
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
    public final com.google.android.gms.tasks.i<String> a() {
        // When l.a(context) is false, resolves at once to an empty string without queuing work.
        if (!l.a(this.b)) {
            return com.google.android.gms.tasks.l.e("");
        }
        return com.google.android.gms.tasks.l.c(this.e_3, new d(this));
    }

    public final com.google.android.gms.tasks.i<Void> b() {
        // With no registered g there is nothing to record; this and a false l.a both give an
        // already-completed null task.
        if (this.d.size() <= 0) {
            return com.google.android.gms.tasks.l.e(null);
        }
        if (!l.a(this.b)) {
            return com.google.android.gms.tasks.l.e(null);
        }
        return com.google.android.gms.tasks.l.c(this.e_3, new c(this));
    }
}
