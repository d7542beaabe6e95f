/*
 * Dialog handler: the left option only closes the dialog, while the right option stops the timer
 * and the collecting service, deletes the track and clears its graphics.
 */
package com.esri.earth.tracks.repository

import com.esri.earth.androidview.CommonDialog

class FewPointsDialogListener(private val dialog: CommonDialog) : CommonDialog.DialogClickListener {

    override fun leftOption() {
        dialog.dismiss()
    }

    override fun rightOption() {
        dialog.dismiss()
        // The chronometer must already be set, or the !! throws here.
        TrackCollectRepository.chronometer!!.stop()
        TrackCollectRepository.currentStatus = CollectStatus.NO_RECORDING
        TrackCollectRepository.stopCollectingService()
        TrackCollectRepository.deleteTrack()
        TrackCollectRepository.cleanGraphics()
    }

}
