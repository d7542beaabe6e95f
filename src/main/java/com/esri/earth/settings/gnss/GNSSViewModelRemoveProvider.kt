package com.esri.earth.settings.gnss

/**
 * Handles the left option when removing a provider device.
 *
 * This function saves the bonded device information.
 */
internal suspend fun GNSSViewModel.removeProviderLeftOption() {
    // Save bonded device information
    saveBondedDeviceInfo()
}
