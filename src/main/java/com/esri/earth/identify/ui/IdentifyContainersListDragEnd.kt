/*
 * Drag-end callback that does nothing; the offset and touch state keep their last values.
 */
package com.esri.earth.identify.ui

object IdentifyContainersListDragEnd : () -> Unit {
    override fun invoke() {
    }
}
