/*
 * Keeps init-success and launch counters in ApiSp's default instance. Each on… call stores the
 * read value plus one, and each isFirst… check compares the stored value to 1.
 */
package com.alralin.nounsdk.api.utils

object InstallUtils {
    const val KEY_FIRST_LAUNCH = "is_first_launch"
    const val KEY_INIT_SUCCESS_COUNT = "init_success_count"
    const val KEY_LAUNCH_COUNT = "launch_count"
    fun isFirstInitSuccess(): Boolean {
        val count = ApiSp.getInstance("")
            .getInt(KEY_INIT_SUCCESS_COUNT, 0)
        // A count of 0 or 1 gives true, so it holds both before and just after the first
        // onInitSuccess; a count of 2 gives false.
        return count <= 1
    }

    fun onInitSuccess() {
        val count = ApiSp.getInstance("")
            .getInt(KEY_INIT_SUCCESS_COUNT, 0)
        ApiSp.getInstance("")
            .put(KEY_INIT_SUCCESS_COUNT, count + 1)
    }

    fun isFirstLaunch(): Boolean {
        val count = ApiSp.getInstance("")
            .getInt(KEY_LAUNCH_COUNT, 0)
        return count <= 1
    }

    fun onLaunch() {
        val count = ApiSp.getInstance("")
            .getInt(KEY_LAUNCH_COUNT, 0)
        ApiSp.getInstance("")
            .put(KEY_LAUNCH_COUNT, count + 1)
    }
}
