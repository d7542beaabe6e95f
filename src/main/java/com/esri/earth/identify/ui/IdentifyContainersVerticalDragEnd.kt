/*
 * Drag-end callback that does nothing; the offset and touch state keep their last values.
 */
package com.esri.earth.identify.ui

object IdentifyContainersVerticalDragEnd : () -> Unit {
    override fun invoke() {
    }
}
