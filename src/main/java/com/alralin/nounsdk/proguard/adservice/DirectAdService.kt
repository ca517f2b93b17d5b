/*
 * Implements AdLoader by forwarding both load calls unchanged to CommonAdLoader's static start
 * methods. It adds no scheduling, threading or mocking of its own, so callbacks arrive however
 * CommonAdLoader delivers them.
 */
package com.alralin.nounsdk.proguard.adservice

import android.content.Context
import com.alralin.nounsdk.proguard.ad.AdCallback
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.AdTaskCallback
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.CommonAdLoader.ExcitingVideoAdRequest

class DirectAdService : AdLoader {

    /**
     * The context, the request and a possibly null callback pass straight through.
     */
    override fun loadExcitingVideoAd(context: Context, adRequest: ExcitingVideoAdRequest, adLoaderCallback: AdCallback?) {
        CommonAdLoader.startExcitingVideoAd(context, adRequest, adLoaderCallback)
    }

    override fun loadExcitingVideoAdWithTask(context: Context, adRequest: ExcitingVideoAdRequest, adTaskKey: String, bizExtra: Map<String, String>?, needRequestReward: Boolean, adLoaderCallback: AdTaskCallback?) {
        // Null bizExtra and adLoaderCallback go through as given; nothing is defaulted
        // here.
        CommonAdLoader.startExcitingVideoAdWithTask(context, adRequest, adTaskKey, bizExtra, needRequestReward, adLoaderCallback)
    }

}
