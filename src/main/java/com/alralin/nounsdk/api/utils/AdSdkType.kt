package com.alralin.nounsdk.api.utils

/** The ad SDKs that the SDK can run its ads with. */
enum class AdSdkType { OHAYOO, OPPO, OPEN }
