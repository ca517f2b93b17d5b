// Stand-in for the LuckyCat SDK (outside code): the base of its screens, a plain activity.
package com.bytedance.ug.sdk.luckycat.impl.act

import android.app.Activity

open class BaseActivity : Activity()
