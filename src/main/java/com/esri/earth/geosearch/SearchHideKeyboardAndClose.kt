/*
 * Click handler that first hides the software keyboard, if a controller was supplied, and then
 * closes the search view through the view model.
 */
package com.esri.earth.geosearch

import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.CoroutineScope

/**
 * Hide keyboard and close search view
 */
internal class SearchHideKeyboardAndClose(private val keyboard: SoftwareKeyboardController?,
                                          private val viewModel: GeoSearchViewModel,
                                          private val scope: CoroutineScope):
        Function0<Unit> {
    override fun invoke() {
        keyboard?.hide()
        viewModel.close()
    }
}
