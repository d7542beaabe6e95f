/*
 * Shared zero-argument callback that does nothing, for slots needing a handler.
 */
package com.esri.earth.tour.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object EditViewContainerNoOp : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {}
}
