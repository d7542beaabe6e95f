/*
 * Writes each string it receives straight into the portal URL text field state.
 */
package com.esri.earth.portal.ui

import com.esri.earth.search.TextFieldState

internal class EditPortalUrlSetter(
    private val editPortalURLState: TextFieldState
) : (String) -> Unit {

    override fun invoke(it: String) {
        editPortalURLState.text = it
    }

}
