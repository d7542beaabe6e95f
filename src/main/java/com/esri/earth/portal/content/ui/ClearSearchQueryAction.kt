/*
 * Clears the search query by passing an empty string to the view model's search update on each
 * call.
 */
package com.esri.earth.portal.content.ui

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class ClearSearchQueryAction(private val viewModel: PortalContentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateSearchContent("")
    }
}
