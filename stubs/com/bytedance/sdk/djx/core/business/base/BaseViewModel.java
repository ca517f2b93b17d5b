// Stand-in for the short-drama content SDK (outside code): its base ViewModel. Results go out as a
// Resource (data, result code, extra); progressLiveData carries SHOW_PROGRESS / DISMISS_PROGRESS, which
// BaseVmFragment turns into showLoading() / hideLoading().
package com.bytedance.sdk.djx.core.business.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;

public class BaseViewModel extends ViewModel {
    public enum ProgressCommand { SHOW_PROGRESS, DISMISS_PROGRESS }

    public enum ResultCode { SUCCESS, FAILED }

    protected final MutableLiveData<Resource> progressLiveData = new MutableLiveData<>();

    /** Set at once on the main thread, posted to it from any other. */
    protected <T> void postData(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.setValue(value); else liveData.postValue(value);
    }

    public static class Resource<T> {
        private final T data;
        final ProgressCommand command;
        private ResultCode result;
        private Object extra;

        public Resource(T data) {
            this.data = data;
            this.command = null;
        }

        public Resource(ProgressCommand command) {
            this.data = null;
            this.command = command;
        }

        public T getData() { return data; }
        public ResultCode getResult() { return result; }
        public void setResult(ResultCode result) { this.result = result; }
        public Object getExtra() { return extra; }
        public void setExtra(Object extra) { this.extra = extra; }
    }
}
