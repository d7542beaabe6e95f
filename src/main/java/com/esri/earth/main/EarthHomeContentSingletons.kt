/*
 * Holds three composable lambdas, each drawing one container inside an AnimatedVisibilityScope; as
 * vals of an object, each is created once and every read returns the same instance.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.esri.earth.identify.ui.IdentifyContainers
import com.esri.earth.main.ui.MenuAddDataURLContainers
import com.esri.earth.tour.ui.PickPlacemarkContainer

object EarthHomeContentSingletons {
    /**
     * The bodies ignore the scope receiver; its type only lets these lambdas fit
     * AnimatedVisibility content slots.
     */
    internal val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        MenuAddDataURLContainers()
    }
    internal val lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        IdentifyContainers()
    }
    internal val lambda3: @Composable AnimatedVisibilityScope.() -> Unit = {
        PickPlacemarkContainer()
    }
}
