package com.torsavio.library.dmap

import com.fenrano.api.nav.DMapNavListener
import com.fenrano.api.nav.model.DiDiTtsText
import com.fenrano.api.nav.model.ParallelRoadInfo

/** Navigation's listener with every event ignored; a caller overrides the ones it wants. */
open class DefaultNaviListener : DMapNavListener {
    /**
     * Each body is empty, so a subclass need not call super; null info or text is never read here.
     */
    override fun onArriveDestination() {}

    override fun onParallelRoad(info: ParallelRoadInfo?) {}

    override fun onNaviViewClose() {}

    override fun onTtsCallback(text: DiDiTtsText?) {}

    override fun onZoomStatusChange(zoomOut: Boolean, progress: Int) {}

    override fun onLeftDistanceAndTime(distance: Int, time: Int) {}
}
