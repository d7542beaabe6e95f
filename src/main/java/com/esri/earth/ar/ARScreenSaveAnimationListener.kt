/*
 * Listens to an animation and, once it ends, opens sharing for the saved image under the
 * share-image request code; start and repeat events do nothing.
 */
package com.esri.earth.ar

import android.net.Uri
import android.view.animation.Animation
import com.esri.earth.app.BaseConfig
import com.esri.toolkit.utils.PackTools

class ARScreenSaveAnimationListener(
    private val imgUri: Uri?,
    private val activity: ARTrackingActivity
) : Animation.AnimationListener {
    
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        imgUri?.let {
            PackTools.shareIMG(
                activity, it, BaseConfig.RequestCode.SHARE_IMAGE.value
            )
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
