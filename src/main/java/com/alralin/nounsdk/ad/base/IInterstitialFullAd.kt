/*
 * Marker subtype of IAd that adds no members of its own.
 */
package com.alralin.nounsdk.ad.base

interface IInterstitialFullAd : IAd
