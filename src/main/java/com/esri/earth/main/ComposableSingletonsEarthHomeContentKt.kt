/*
 * Holds three composable lambdas, each showing one container inside an AnimatedVisibilityScope; as
 * object vals, each is built once and the same instance is reused on every access.
 */
package com.esri.earth.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.esri.earth.identify.ui.IdentifyContainers
import com.esri.earth.main.ui.MenuAddDataURLContainers
import com.esri.earth.tour.ui.PickPlacemarkContainer

object `ComposableSingletons$EarthHomeContentKt` {

    /**
     * The receiver scope goes unused in the body; it only lets these lambdas fit slots that expect
     * animated-visibility content.
     */
    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        MenuAddDataURLContainers()
    }

    internal val lambda_2: @Composable AnimatedVisibilityScope.() -> Unit = {
        IdentifyContainers()
    }

    internal val lambda_3: @Composable AnimatedVisibilityScope.() -> Unit = {
        PickPlacemarkContainer()
    }
}
