/*
 * Hosts a tab strip above a pager of detection fragments, and is opened through the companion's
 * startActivity. The pager and the tab layout are kept in step both ways. Page scrolls and page
 * selections move the tab indicator, and tab taps set the pager's current item. Titles come from
 * the fixed mTitle list and fragments from createFragments, and they are paired by index.
 */
package com.bytedance.ug.sdk.detect.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.bytedance.ug.sdk.detect.widget.TabLayout
import com.alralin.nounsdk.noun_lite.R

class UnitMainActivity : FragmentActivity() {

    companion object {

        private val mTitle = arrayListOf("功能检测")

        fun startActivity(context: Context) {
            val intent = Intent(context, UnitMainActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_activity_detector_main)
        val vp = findViewById<ViewPager>(R.id.vp)
        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        val fragments = createFragments()
        vp.adapter = PagerAdapter(fragments, supportFragmentManager)
        vp.offscreenPageLimit = 2

        // The listener returns false, so it never consumes a touch and the pager still handles
        // swipes itself.
        vp.setOnTouchListener { _, _ -> false }

        // Tab indices match pager positions, so each title labels the fragment at the same index
        // in createFragments.
        mTitle.forEachIndexed { index, s -> tablayout.addTab(index, s) }
        tablayout.initStrip()

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            // positionOffset lets the indicator follow a drag part-way between tabs; for example,
            // 0.5 at position 0 means halfway between tab 0 and tab 1.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tablayout.selectTab(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                tablayout.selectTab(position)
            }

        })

        tablayout.setOnSelectedCallBack(object : TabLayout.OnSelectedCallBack {
            override fun selected(position: Int) {
                vp.currentItem = position
            }
        })
    }

    private fun createFragments(): List<Fragment> {

        return arrayListOf(
                UnitsFragment()
        )
    }

    class PagerAdapter(val fragments: List<Fragment>, val fm: FragmentManager) :
            FragmentStatePagerAdapter(fm) {
        /**
         * Returns the pre-built instance at that index. FragmentStatePagerAdapter may save and
         * destroy the fragment state of pages outside the offscreen limit.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount() = fragments.size
    }
}
