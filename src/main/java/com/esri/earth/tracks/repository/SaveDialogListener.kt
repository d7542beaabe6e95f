/*
 * Save prompt handler: both options close the dialog, then the left option deletes the track and
 * the right option saves it.
 */
package com.esri.earth.tracks.repository

import com.esri.earth.androidview.CommonDialog

class SaveDialogListener(private val dialog: CommonDialog):CommonDialog.DialogClickListener {

    override fun leftOption() {
        dialog.dismiss()
        TrackCollectRepository.deleteTrack()
    }

    override fun rightOption() {
        dialog.dismiss()
        TrackCollectRepository.saveTrack()
    }
}
