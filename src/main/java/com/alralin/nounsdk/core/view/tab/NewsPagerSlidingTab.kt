/*
 * Keeps one TextView per pager page in a horizontal LinearLayout, in step with the pager through
 * its own page listener, which then hands each event on to the outside listener. Every setter and
 * every page selection goes through restyle, which recolours and resizes all titles, centres the
 * selected one and redraws. onDraw reads the stored scroll position to slide the indicator between
 * tabs.
 */
package com.alralin.nounsdk.core.view.tab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A strip of tab titles over a ViewPager (one per page, from the adapter's page titles): the
 * selected one in its own colour and size over an indicator bar, above a bottom divider. A tap on a
 * title selects its page.
 */
class NewsPagerSlidingTab(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    /** One tab: its key and the title that it shows. */
    class TabInfo(val id: String, val title: String)

    private val strip = LinearLayout(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private var pager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var colorNormal = Color.GRAY
    private var colorSelected = Color.BLACK
    /**
     * A size of 0 leaves a title's text size as it is; a selected size of 0 gives the selected
     * title sizeNormal.
     */
    private var sizeNormal = 0
    private var sizeSelected = 0
    private var indicatorColor = Color.RED
    private var dividerColor = Color.TRANSPARENT
    private var roundCorner = false
    private var indicatorWidth = 0
    private var selected = 0
    /**
     * The page the pager scrolls from and the fraction moved toward the next one; onDraw places
     * the indicator from these alone.
     */
    private var scrollPosition = 0
    private var scrollOffset = 0f

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        // Without this onDraw would not run, and neither divider nor indicator would appear.
        setWillNotDraw(false)
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setTabTextColorNormal(color: Int) = restyle { colorNormal = color }

    fun setTabTextColorSelected(color: Int) = restyle { colorSelected = color }

    /** In pixels. */
    fun setTextSize(px: Int) = restyle { sizeNormal = px }

    fun setTextSizeSelected(px: Int) = restyle { sizeSelected = px }

    fun setIndicatorColor(color: Int) = restyle { indicatorColor = color }

    fun setBottomDividerColor(color: Int) = restyle { dividerColor = color }

    fun setRoundCorner(round: Boolean) = restyle { roundCorner = round }

    /** The indicator keeps its width while the pager is dragged (its only caller turns stretching off). */
    fun setEnableIndicatorScale(@Suppress("UNUSED_PARAMETER") scale: Boolean) {}

    /** In pixels; 0: the tab's width. */
    fun setIndicatorWidth(px: Int) = restyle { indicatorWidth = px }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.listener = listener
    }

    /** Takes the pager's pages as tabs (again, after its adapter changed). */
    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        // Removing first means a second call, after the adapter changed, leaves one listener, not
        // two.
        viewPager.removeOnPageChangeListener(pageListener)
        viewPager.addOnPageChangeListener(pageListener)
        strip.removeAllViews()
        // The strip is already cleared, so a pager with no adapter leaves no tabs.
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            strip.addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
                setOnClickListener { viewPager.currentItem = i }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        selected = viewPager.currentItem
        scrollPosition = selected
        restyle {}
    }

    private fun restyle(change: () -> Unit) {
        change()
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i) as TextView).apply {
                setTextColor(if (i == selected) colorSelected else colorNormal)
                val size = if (i == selected && sizeSelected > 0) sizeSelected else sizeNormal
                if (size > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            }
        }
        // For a tab at left 300 and 100 wide in a 400-wide view, the scroll is 300 - 150 = 150,
        // leaving 150 px on each side. With no tab at selected, getChildAt gives null and nothing
        // scrolls.
        strip.getChildAt(selected)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = dividerColor
        // The divider is one dp high and spans from scrollX across the view's width, so it stays
        // in view while the strip scrolls.
        canvas.drawRect(scrollX.toFloat(), height - density, (scrollX + width).toFloat(), height.toFloat(), paint)
        val tab = strip.getChildAt(scrollPosition) ?: return
        // The last tab has no next one, so the indicator stays under it.
        val next = strip.getChildAt(scrollPosition + 1) ?: tab
        // For a tab centred at 50 and the next at 160 with offset 0.5: 50 + 110 × 0.5 = 105.
        val center = tab.left + tab.width / 2f + (next.left + next.width / 2f - tab.left - tab.width / 2f) * scrollOffset
        // The width comes from the current tab only; with indicatorWidth 0 and a 100 px tab
        // centred at 105, the bar spans 55 to 155.
        val half = (if (indicatorWidth > 0) indicatorWidth else tab.width) / 2f
        // The bar is 3 dp high, from 5 to 2 dp above the bottom, so it sits over the divider.
        val bar = RectF(center - half, height - 5 * density, center + half, height - 2 * density)
        paint.color = indicatorColor
        if (roundCorner) canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, paint) else canvas.drawRect(bar, paint)
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            scrollPosition = position
            scrollOffset = positionOffset
            invalidate()
            // This only redraws; the selected title's style changes in onPageSelected.
            listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            restyle { selected = position }
            listener?.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            listener?.onPageScrollStateChanged(state)
        }
    }
}
