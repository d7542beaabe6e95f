package com.esri.earth.tracks.repository

import com.esri.arcgisearth.utils.flyto.FlyToHelper
import com.esri.earth.bean.TrackNode
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.TrackHelper
import com.esri.toolkit.utils.PackTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton, so the stats below keep the values from the last successful getData call; an empty
 * route leaves the previous route's values in place.
 */
object TrackDisplayRepository: RepositoryBase() {
    var distance: Float = 0f
    var speed: Float = 0f
    private var totalTime: Long = 0
    var eleGain: Double = 0.0
    var eleLoss: Double = 0.0

    suspend fun getData(routeId: String) {
        val routeNodes: List<TrackNode>? = trackDbConnector.getRouteNodes(routeId)
        // Nothing recorded for this route: just mark the display as started
        if (routeNodes == null || routeNodes.size == 0) {
            displayViewModel.isDisplayStart.value = true
            return
        }
        // Clear first so the shared list holds only this route's nodes.
        TrackDisplayRepository.trackNodeList.clear()
        TrackDisplayRepository.trackNodeList.addAll(routeNodes)

        val n: Int = TrackDisplayRepository.trackNodeList.lastIndex
        // The address is resolved from the route's last recorded node.
        reverseGeocode(routeId, TrackDisplayRepository.trackNodeList[n])

        val details: MutableMap<String?, String?>? = TrackHelper.getTrackDetails(TrackDisplayRepository.trackNodeList)
        // Every key read here must be present; a missing one throws on the !! dereference.
        distance = details!!["distance"]!!.toFloat()
        totalTime = details["total_time"]!!.toLong()
        // Time is in milliseconds, so speed is per second: 1500 over 600000 ms gives 1500 / 600 =
        // 2.5. Zero time gives Infinity or NaN, not an exception.
        speed = distance / (totalTime / 1000f)
        eleGain = details["ascending"]!!.toDouble()
        eleLoss = details["decending"]!!.toDouble()

        TrackDisplayRepository.displayViewModel.distanceString
            .value = TrackHelper.setDistanceDataStyleWithUnits(
                TrackDisplayRepository.context,
                distance,
                com.esri.resources.R.dimen.dp_20,
                GlobalSettingsManager.distanceUnits,
                com.esri.resources.R.dimen.dp_14)
        TrackDisplayRepository.displayViewModel.timeString
            .value = PackTools.timeDifferenceFormat(totalTime)
        TrackDisplayRepository.displayViewModel.speedString
            .value = TrackHelper.setSpeedDataStyleWithUnits(
                TrackDisplayRepository.context,
                speed,
                com.esri.resources.R.dimen.dp_20,
                GlobalSettingsManager.speedUnits,
                com.esri.resources.R.dimen.dp_14)
        TrackDisplayRepository.displayViewModel.eleGainString
            .value = TrackHelper.setElevationDataStyleWithUnits(
                TrackDisplayRepository.context,
                eleGain,
                com.esri.resources.R.dimen.dp_16,
                GlobalSettingsManager.elevationUnits,
                com.esri.resources.R.dimen.dp_12,
                false)
        TrackDisplayRepository.displayViewModel.eleLossString
            .value = TrackHelper.setElevationDataStyleWithUnits(
                TrackDisplayRepository.context,
                eleLoss,
                com.esri.resources.R.dimen.dp_16,
                GlobalSettingsManager.elevationUnits,
                com.esri.resources.R.dimen.dp_12,
                false)
        TrackDisplayRepository.displayViewModel.speedUnitString
            .value = "(" + GlobalSettingsManager.getSpeedUnitAbbr(GlobalSettingsManager.speedUnits)
                    .toString() + ")"
        TrackDisplayRepository.displayViewModel.eleUnitString
            .value = "(" + GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.elevationUnits)
                .toString() + ")"

        // All display values are set before the main-thread refresh reads them.
        withContext(Dispatchers.Main) {
            updateDataOnMain()
        }
    }

    suspend fun overviewModeDisplay() {
        // Fly over the whole route first, then start the overview animation on the main thread
        val rst: Result<Boolean>? = FlyToHelper.FlyToByRoutes(
            TrackDisplayRepository.focusPointList!!,
            TrackDisplayRepository.sceneView,
            36.0
        )
        // A null or failed fly-to leaves both flags unset and starts no animator.
        if (rst != null && rst.isSuccess) {
            withContext(Dispatchers.Main) {
                TrackDisplayRepository.displayViewModel.isDisplayStart
                    .setValue(true)
                TrackDisplayRepository.displayViewModel.isDisplayRunning
                    .setValue(true)
                // Runs after both flags are true.
                initOverviewModeAnimator()
            }
        }
    }
}
