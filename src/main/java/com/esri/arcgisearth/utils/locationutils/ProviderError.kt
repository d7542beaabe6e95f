/*
 * Throwable that carries the failing provider's name, appended to the standard toString text.
 */
package com.esri.arcgisearth.utils.locationutils

class ProviderError(
    var provider: String,
    detailMessage: String?
) : Throwable(detailMessage) {
    override fun toString(): String {
        return super.toString() + " | ProviderError{provider='$provider'}"
    }
}
