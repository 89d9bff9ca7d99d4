package com.draverex.statussaver.model;

import androidx.lifecycle.e0;
import androidx.lifecycle.q;

public final class StatusViewModel extends e0 {
    public q<String> status = new q<>();

    public final void postStatus(String str) {
        this.status.i(str);
    }
}
