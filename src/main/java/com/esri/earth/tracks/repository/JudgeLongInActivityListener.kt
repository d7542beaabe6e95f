/*
 * Dialog handler whose right option ends recording: it clears the recording status and the view
 * model flag, saves the track and clears graphics. The left option only dismisses.
 */
package com.esri.earth.tracks.repository

import com.esri.earth.androidview.CommonDialog

class JudgeLongInActivityListener(private val dialog: CommonDialog):CommonDialog.DialogClickListener {

    override fun leftOption() {
        dialog.dismiss()
    }

    override fun rightOption() {
        dialog.dismiss()
        TrackCollectRepository.currentStatus = CollectStatus.NO_RECORDING
        TrackCollectRepository.mainViewModel.isTrackRecording().value = false
        TrackCollectRepository.saveTrack()
        TrackCollectRepository.cleanGraphics()
    }
}
