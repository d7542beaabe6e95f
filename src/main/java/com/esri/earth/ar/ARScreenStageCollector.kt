/*
 * Handles the recording time limit. When true arrives, it signals the AR screen-stage flow, stops
 * the screen recording and its animation, and shows a notice whose OK button opens the video
 * player with the recording's URI.
 */
package com.esri.earth.ar

import android.content.Intent
import com.esri.resources.R
import com.esri.toolkit.utils.FlowManager
import kotlinx.coroutines.flow.FlowCollector

class ARScreenStageCollector(private val activity: ARTrackingActivity) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value == true) {
            // tryEmit never suspends: if the flow cannot take the empty string, it returns false
            // and the value is dropped.
            FlowManager.arScreenStageFlow.tryEmit("")
            val screenVideoUtils = activity.screenVideoUtils!!
            val uri = screenVideoUtils.stopScreenRecord(activity)
            activity.stopVideoAnimation()
            val timeLimitDialog = SingleNoticeDialog(activity)
            timeLimitDialog.show()
            timeLimitDialog.setText(activity.getString(R.string.video_time_limit))
            // Back presses and outside taps cannot close the notice, so here only OK dismisses it.
            timeLimitDialog.setCancelable(false)
            timeLimitDialog.setOnButtonListener(object :
                SingleNoticeDialog.DialogClickListener {
                override fun ok() {
                    timeLimitDialog.dismiss()
                    val intent = Intent(activity, ARVideoPlayerActivity::class.java)
                    intent.putExtra("uri", uri.toString())
                    activity.startActivity(intent)
                }
            })
        }
    }
}
