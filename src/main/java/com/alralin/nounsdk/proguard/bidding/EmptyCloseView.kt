/*
 * A CarouselAdListener whose callbacks all do nothing, so no close overlay is ever added, shown or
 * removed during a carousel.
 */
package com.alralin.nounsdk.proguard.bidding

import com.alralin.nounsdk.ad.base.IAd
import com.alralin.nounsdk.ad.base.ICarouselController
import com.alralin.nounsdk.proguard.adevents.CarouselAdListener

class EmptyCloseView : CarouselAdListener {
    override fun onCarouselAdReady(ad: IAd, index: Int, closeable: Boolean, controller: ICarouselController) {}

    override fun onCarouselStart() {}
    override fun onCarouselEnd() {}
}
