package com.alralin.nounsdk.core.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.bytedance.sdk.djx.core.business.budrama.search.DramaSearchFragment

/** The drama search screen (DramaSearchFragment), which the drama centre's search icons open; the fragment's back button closes it. */
class DramaSearchActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, DramaSearchFragment()).commit()
        }
    }
}
