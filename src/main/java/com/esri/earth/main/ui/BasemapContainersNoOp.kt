/*
 * A zero-argument callback that does nothing when invoked; one shared instance.
 */
package com.esri.earth.main.ui

internal object BasemapContainersNoOp : Function0<Unit>
{
    override operator fun invoke() {

    }
}
