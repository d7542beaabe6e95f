/*
 * Forwards each clicked history URL string unchanged to the supplied onItemClick callback.
 */
package com.esri.earth.portal.ui

class HistoryPortalUrlItemClick(private val onItemClick: (String) -> Unit) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        onItemClick(it)
    }
}
