// Stand-in for the reward SDK (com.bytedance.pangrowth.reward.utils, outside code): the ad platform
// that it runs ads with, as the project's AdTypeUtils finds it on the class path.
package com.bytedance.pangrowth.reward.utils

import com.alralin.nounsdk.api.utils.AdTypeUtils

enum class AdPlatform { MEDIATION, OPEN, OPPO, OHAYOO }

object AdPlatformProvider {
    /** Null when no ad SDK is there. */
    @JvmStatic
    fun current(): AdPlatform? = AdTypeUtils.getAdType()?.name?.let { n -> AdPlatform.values().firstOrNull { it.name == n } }
}
