package com.bytedance.ug.sdk.luckycat.impl.wallet.dialog
