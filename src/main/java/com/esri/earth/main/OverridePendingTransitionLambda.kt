/*
 * A no-argument callback that sets WelcomeActivity's pending transition to the activity_in_alph
 * enter and activity_stay exit animations.
 */
package com.esri.earth.main

import com.esri.resources.R

class OverridePendingTransitionLambda(private val activity: WelcomeActivity) : () -> Unit {
    override fun invoke() {
        activity.overridePendingTransition(R.anim.activity_in_alph, R.anim.activity_stay)
    }
}
