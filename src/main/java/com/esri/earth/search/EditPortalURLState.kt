/*
 * Text field state that is valid only when a portal request URL can be built from the input.
 */
package com.esri.earth.search

class EditPortalURLState : TextFieldState(
    validator = ::isInputPortalURLValid,
    errorFor = ::portalURLValidationError
)
