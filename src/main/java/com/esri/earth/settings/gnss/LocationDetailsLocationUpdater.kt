/*
 * Turns one NMEA fix into display strings on the GNSSViewModel state holders, then republishes the
 * fix. Coordinates are formatted to six decimals and the other metrics to one. Once the view model
 * is updated, the raw fix goes to FlowManager.nmeaLocationFlow and a converted Location goes to
 * locationMutableSharedFlow, in that order. Because emit suspends, the caller must run this in a
 * coroutine.
 */
package com.esri.earth.settings.gnss

import com.sytenix.geometry.LinearUnitId
import com.sytenix.location.NmeaFixType
import com.sytenix.location.NmeaLocation
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.toolkit.utils.FlowManager
import com.esri.toolkit.utils.PackTools

class LocationDetailsLocationUpdater(private val viewModel: GNSSViewModel) {
    suspend operator fun invoke(nmeaLocation: NmeaLocation) {
        // Latitude comes from position.y and longitude from position.x.
        viewModel.latitudeValue.value = PackTools.DecimalFormatFormat(nmeaLocation.position.y, 6)
        viewModel.longitudeValue.value = PackTools.DecimalFormatFormat(nmeaLocation.position.x, 6)
        // Altitude reduced by the configured antenna height of the receiver
        viewModel.altitudeValue.value =
            PackTools.DecimalFormatFormat(
                (nmeaLocation.position.z ?: 0.0) - GlobalSettingsManager.providerDevice.getAntennaHeight(
                    LinearUnitId.Meters
                )
            , 1)
        viewModel.horizontalAccuracy.value =
            PackTools.DecimalFormatFormat(nmeaLocation.horizontalAccuracy, 1)
        viewModel.verticalAccuracy.value =
            PackTools.DecimalFormatFormat(nmeaLocation.verticalAccuracy, 1)
        // This when is an exhaustive expression over NmeaFixType, so a new enum constant stops
        // compilation here until a label is added.
        viewModel.fixType.value = when (nmeaLocation.fixType) {
            NmeaFixType.Invalid -> "Invalid"
            NmeaFixType.Standard -> "Standard"
            NmeaFixType.Dgps -> "Dgps"
            NmeaFixType.Pps -> "Pps"
            NmeaFixType.Rtk -> "Rtk"
            NmeaFixType.Frtk -> "Frtk"
            NmeaFixType.Estimated -> "Estimated"
            NmeaFixType.Manual -> "Manual"
            NmeaFixType.Simulation -> "Simulation"
        }
        viewModel.hdop.value = PackTools.DecimalFormatFormat(nmeaLocation.hdop, 1)
        viewModel.vdop.value = PackTools.DecimalFormatFormat(nmeaLocation.vdop, 1)
        viewModel.pdop.value = PackTools.DecimalFormatFormat(nmeaLocation.pdop, 1)

        // The second emission starts only after this one returns, so a slow collector here also
        // delays locationMutableSharedFlow.
        FlowManager.nmeaLocationFlow.emit(nmeaLocation)
        val location = viewModel.gnssHelper.nmeaLocation2Location(nmeaLocation)
        FlowManager.locationMutableSharedFlow.emit(location)
    }
}
