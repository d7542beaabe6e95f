/*
 * Handles the screen-recording time limit: when a true Boolean arrives, it stops recording and the
 * video animation, then shows a notice that cannot be cancelled, whose OK button opens the
 * recorded video in the player.
 */
package com.esri.earth.ar

import android.content.Intent
import com.esri.resources.R
import com.esri.toolkit.utils.FlowManager

class ARTrackingScreenStageHandler(private val activity: ARTrackingActivity) {
    suspend fun handle(value: Any?) {
        // Null, false and non-Boolean values are ignored.
        if (value != null) {
            if (value is Boolean) {
                if (value) {
                    FlowManager.arScreenStageFlow.tryEmit("")
                    // This throws if screenVideoUtils is null; the returned uri is passed to the
                    // player as a string extra.
                    val uri = activity.screenVideoUtils!!.stopScreenRecord(activity)
                    activity.stopVideoAnimation()
                    val notice =
                        SingleNoticeDialog(activity)
                    notice.show()
                    notice.setText(activity.getString(R.string.video_time_limit))
                    notice.setCancelable(false)
                    notice.setOnButtonListener(object : SingleNoticeDialog.DialogClickListener {
                        override fun ok() {
                            notice.dismiss()
                            val intent = Intent(activity, ARVideoPlayerActivity::class.java)
                            intent.putExtra("uri", uri.toString())
                            activity.startActivity(intent)
                        }
                    })
                }
            }
        }
    }
}
