package com.alralin.nounsdk.proguard.withdraw

/** Where a withdrawal is paid to. */
enum class WithdrawChannel { WX, ALIPAY }
