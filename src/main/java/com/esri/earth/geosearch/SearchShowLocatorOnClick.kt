/*
 * Shows the locator on click, but only when locatorList is non-empty; an empty list does nothing.
 */
package com.esri.earth.geosearch

/**
 * Open locator on click
 */
internal class SearchShowLocatorOnClick(private val viewModel: GeoSearchViewModel):
        Function0<Unit> {
    override fun invoke() {
        if (viewModel.locatorList.size > 0) {
            viewModel.locatorVisible.value = true
        }
    }
}
