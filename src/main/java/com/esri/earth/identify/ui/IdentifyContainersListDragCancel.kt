/*
 * Drag-cancel callback that does nothing; cancelling a list drag changes no state.
 */
package com.esri.earth.identify.ui

object IdentifyContainersListDragCancel : () -> Unit {
    override fun invoke() {
    }

}
