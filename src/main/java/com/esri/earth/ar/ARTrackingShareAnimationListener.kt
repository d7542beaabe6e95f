/*
 * Shares the captured image once the animation ends, using the share-image request code; start and
 * repeat events are ignored.
 */
package com.esri.earth.ar

import android.net.Uri
import android.view.animation.Animation
import com.esri.earth.app.BaseConfig
import com.esri.toolkit.utils.PackTools

class ARTrackingShareAnimationListener(val imgUri: Uri?, private val activity: ARTrackingActivity) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // When there is no image uri, nothing is shared.
        imgUri?.let {
            PackTools.shareIMG(activity,
                it, BaseConfig.RequestCode.SHARE_IMAGE.value
            )
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
