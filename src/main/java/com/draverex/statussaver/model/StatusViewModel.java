/*
 * ViewModel holding one LiveData string. postStatus uses postValue, so it may be called off the
 * main thread, and observers see only the latest of several quick posts.
 */
package com.draverex.statussaver.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StatusViewModel extends ViewModel {
    public MutableLiveData<String> status = new MutableLiveData<>();

    public final void postStatus(String status) {
        this.status.postValue(status);
    }
}
