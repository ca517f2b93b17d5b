package com.alralin.nounsdk.proguard.dpstatus

/** Whether a content SDK is part of the app. */
enum class DpSdkIncludeStatus { INCLUDE_STATUS, NOT_INCLUDE_STATUS }
