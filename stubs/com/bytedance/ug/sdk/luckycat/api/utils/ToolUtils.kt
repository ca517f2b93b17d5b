// Stand-in for the LuckyCat SDK (outside code): its ToolUtils, asking the package manager of the
// context that the SDK was started with.
package com.bytedance.ug.sdk.luckycat.api.utils

import android.content.pm.PackageManager
import com.alralin.nounsdk.proguard.util.AppContextHolder

object ToolUtils {
    @JvmStatic
    fun isInstalledApp(packageName: String): Boolean = try {
        AppContextHolder.getContext()?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
