/*
 * Touch listener that anchors the AR scene where the user taps a detected plane. It hit-tests the
 * current ARCore frame; when the first hit is a plane it hides the hint (8 is View.GONE), lets
 * EarthARView store the surface pose under the rounded touch point, and only if that succeeds sets
 * the scale and origin camera. Every event returns true, so the scene view never handles touches
 * itself.
 */
package com.esri.earth.ar

import android.graphics.Point
import android.view.MotionEvent
import android.view.View

import com.google.ar.core.Plane

class ARTrackingActivitySetAROnTouch21(private val activity: ARTrackingActivity) : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (motionEvent == null) {
            return true
        }
        val arSceneView = activity.ar_view?.arSceneView ?: return true
        val arFrame = arSceneView.arFrame ?: return true
        val hitTest = arFrame.hitTest(motionEvent)
        if (hitTest != null && hitTest.any()) {
            if ((hitTest[0].trackable is Plane)) {
                if (activity.tv_notice != null) {
                    activity.tv_notice!!.visibility = 8
                }
                if (activity.ar_view!!.setInitialTransformationMatrix(
                        Point(Math.round(
                            motionEvent.x
                        ),
                            Math.round(
                                motionEvent.y
                            )
                        )
                    )
                ) {
                    activity.updateTranslationFactorAndOriginCamera(activity.mScene!!, hitTest[0].trackable as Plane)
                }
            }
        }
        return true
    }
}
