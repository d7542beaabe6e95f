/*
 * Copies each new string from the text field into the shared URL state.
 */
package com.esri.earth.portal.ui

import com.esri.earth.search.TextFieldState

class UrlTextUpdate(  private val editPortalURLState: TextFieldState) : (String) -> Unit {

    override fun invoke(it: String) {
        editPortalURLState.text = it
    }
}
