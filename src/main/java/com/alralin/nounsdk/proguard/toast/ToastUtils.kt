package com.alralin.nounsdk.proguard.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alralin.nounsdk.proguard.util.AppContextHolder

object ToastUtils {
    /**
     * Shows a short toast on the main thread, with the SDK's context when none is given.
     */
    @JvmStatic
    fun show(context: Context?, msg: String) {
        val ctx = context?.applicationContext ?: AppContextHolder.getContext() ?: return
        val toast = Runnable { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else Handler(Looper.getMainLooper()).post(toast)
    }
}
