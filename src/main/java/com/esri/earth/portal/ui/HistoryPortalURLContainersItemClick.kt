/*
 * Pass-through handler that forwards each string it receives to onItemClick unchanged.
 */
package com.esri.earth.portal.ui

class HistoryPortalURLContainersItemClick(
    val onItemClick: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(p1: String) {
        onItemClick.invoke(p1)
    }

}
