/*
 * Routes an add click to the data or the drawings callback depending on the tab; any other tab
 * makes the click do nothing.
 */
package com.esri.earth.main.ui

internal class TabAddClick(
    private val tab: TOCFeatureTab,
    private val onAddDataClick: () -> Unit,
    private val onAddDrawingsClick: () -> Unit
) : () -> Unit {
    override fun invoke() {

        when (tab) {
            TOCFeatureTab.Layer -> {
                onAddDataClick()
            }
            TOCFeatureTab.Drawing -> {
                onAddDrawingsClick()
            }
            else -> {}
        }
    }
}
