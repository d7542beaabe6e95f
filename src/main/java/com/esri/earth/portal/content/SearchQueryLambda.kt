/*
 * Query callback for search; an empty query is ignored, otherwise isSearch is cleared and the view
 * model updates the search content.
 */
package com.esri.earth.portal.content

import com.esri.earth.portal.viewmodel.PortalContentViewModel

internal class SearchQueryLambda(private val vm: PortalContentViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        if (query.isNotEmpty()) {
            vm.isSearch.value = false
            vm.updateSearchContent(query)
        }
    }
}
