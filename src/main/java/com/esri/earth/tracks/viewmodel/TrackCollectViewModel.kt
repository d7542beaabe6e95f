/*
 * Holds the Compose state for the track-recording screen and passes the user's actions on to
 * TrackCollectRepository. initData hands this view model to the repository, which can then write
 * the distance, time, speed and accuracy texts that the screen reads. start resets the texts and
 * flags before it asks the repository to begin. pause and resume switch isPause and then call the
 * repository, while finish and back only forward the call. The check for an unstopped recording
 * can return true at most once for each instance of the view model.
 */
package com.esri.earth.tracks.viewmodel

import android.content.Context
import android.content.Intent
import android.widget.Chronometer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.earth.tracks.TrackHelper
import com.esri.earth.tracks.TrackSettingManager
import com.esri.earth.tracks.TrackSettingsActivity
import com.esri.earth.tracks.repository.TrackCollectRepository
import com.esri.resources.R
import com.esri.toolkit.framework.viewmodel.BaseViewModel

class TrackCollectViewModel(private val context: Context) : BaseViewModel() {
    internal val isShowMap: MutableState<Boolean> = mutableStateOf(false)
    internal val isRecording: MutableState<Boolean> = mutableStateOf(false)
    internal val isPrintSymbol: MutableState<Boolean> = mutableStateOf(false)
    internal val isShowZValue: MutableState<Boolean> = mutableStateOf(false)
    internal val isPause: MutableState<Boolean> = mutableStateOf(false)
    internal val accuracyEnabled: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set to true by the first call to hasUnstopedRecording. After that, the method returns false
     * without asking the repository.
     */
    private var hasChecked = false

    internal val collectDistance: MutableState<CharSequence> = mutableStateOf<CharSequence>("")
    internal val collectTime: MutableState<CharSequence> = mutableStateOf<CharSequence>("")
    internal val collectSpeed: MutableState<CharSequence> = mutableStateOf<CharSequence>("")
    internal val collectAccuracy: MutableState<String> = mutableStateOf("")

    internal fun getChronometer(): Chronometer {
        return TrackCollectRepository.initChronometer()
    }

    internal fun initData() {
        TrackCollectRepository.initData(context, this)
    }

    /**
     * Only the first call asks the repository. Every later call returns false, so any prompt about
     * an unfinished recording appears only once. The flag is set before the suspending call, so a
     * second call made while the first is still suspended also gets false. The context parameter
     * shadows the field and is the one passed to the repository.
     */
    internal suspend fun hasUnstopedRecording(context: Context): Boolean {
        if (hasChecked) {
            return false
        } else {
            hasChecked = true
            return TrackCollectRepository.hasUnstopedRecording(context)
        }
    }

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK. The stored context must therefore be able to start
     * an activity directly, as an Activity can.
     */
    internal fun trackSettings() {
        val intent = Intent(context, TrackSettingsActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Stores print type 0 when the symbol is off and 2 when it is on. Turning the symbol on also
     * sets isShowZValue to false.
     */
    internal fun changeRecordSymbol(isPrint: Boolean) {
        isPrintSymbol.value = isPrint
        if (!isPrint) {
            TrackSettingManager.setRecordPrintType(0)
        } else {
            isShowZValue.value = false
            TrackSettingManager.setRecordPrintType(2)
        }
    }

    /**
     * Puts the screen into its starting state. Distance and speed show "0" at dp_20 followed by
     * the current unit abbreviation at dp_14. Accuracy is disabled and shows the GPS-unavailable
     * text, the map is hidden, and the flags read recording and not paused. These assignments run
     * before TrackCollectRepository.start, so values the repository writes after it starts are not
     * overwritten here.
     */
    internal fun start() {
        collectDistance.value = TrackHelper.setTrackDataStyle(
            context,
            "0",
            R.dimen.dp_20,
            GlobalSettingsManager.getLinearUnitAbbr(GlobalSettingsManager.distanceUnits),
            R.dimen.dp_14
        )

        collectSpeed.value = TrackHelper.setTrackDataStyle(
            context,
            "0",
            R.dimen.dp_20,
            GlobalSettingsManager.getSpeedUnitAbbr(GlobalSettingsManager.speedUnits),
            R.dimen.dp_14
        )

        accuracyEnabled.value = false
        collectAccuracy.value = context.getString(R.string.gps_not_available)
        isPause.value = false
        isRecording.value = true
        isShowMap.value = false
        TrackCollectRepository.start()
    }

    /**
     * isPause changes before the repository call, so the screen switches state straight away.
     */
    internal fun resume() {
        isPause.value = false
        TrackCollectRepository.resume()
    }

    internal fun pause() {
        isPause.value = true
        TrackCollectRepository.pause()
    }

    internal fun finish() {
        TrackCollectRepository.finish()
    }

    /**
     * Toggles between the map and the data view. Each call to start sets this back to false.
     */
    internal fun mapSwitch() {
        isShowMap.value = !isShowMap.value
    }

    internal fun formatChronometerText() {
        TrackCollectRepository.formatChronometerText()
    }

    internal fun back() {
        TrackCollectRepository.back()
    }
}
