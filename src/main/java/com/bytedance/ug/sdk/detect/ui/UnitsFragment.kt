package com.bytedance.ug.sdk.detect.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.bytedance.ug.sdk.detect.Detector

/**
 * The "功能检测" page: each integration-check result posted to the detect SDK (its level, title and
 * message), or that none failed.
 */
class UnitsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context).apply {
            setPadding(32, 32, 32, 32)
            text = Detector.results.joinToString("\n\n") { "[${it.level}] ${it.title}\n${it.message}" }.ifEmpty { "检测通过" }
        }
        return ScrollView(inflater.context).apply { addView(text) }
    }
}
