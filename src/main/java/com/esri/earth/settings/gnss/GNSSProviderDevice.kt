/*
 * Holds one GNSS provider's identity and antenna height, and stores them as JSON through Gson.
 * JSON failures are swallowed: toJson yields an empty string, and fromJson yields a device with an
 * empty name and address.
 */
package com.esri.earth.settings.gnss

import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.settings.GlobalSettingsManager
import com.google.gson.Gson

/**
 * antennaHeightUnit is a preference index resolved through
 * GlobalSettingsManager.getLinearUnitByPref, not a LinearUnitId.
 */
class GNSSProviderDevice (  val name:String ,
                            val address: String,
                            var isDefault: Boolean = false,
                            var antennaHeightValue: Double = 0.0,
                            var antennaHeightUnit: Int = 0) {
    fun toJson():String
    {
        return try {
            Gson().toJson(this)
        }catch (e:Exception)
        {
            e.printStackTrace()
            ""
        }
    }
    companion object{
        fun fromJson( json:String):GNSSProviderDevice
        {
            return try {
                Gson().fromJson(json,GNSSProviderDevice::class.java)
            }catch (e:Exception)
            {
                e.printStackTrace()
                GNSSProviderDevice("","")
            }
        }
    }

    /**
     * This overloads equals rather than overriding it, so == and collections still compare by
     * identity; call it directly to match by name and address.
     */
    fun equals( device : GNSSProviderDevice):Boolean{
        return this.name == device.name && this.address == device.address
    }

    fun getAntennaHeight() : Double
    {
        // Converts the stored height from its own unit to the app's elevation units; the overload
        // below converts to a unit the caller chooses.
        var providerLinearUnit = LinearUnit(GlobalSettingsManager.getLinearUnitByPref(antennaHeightUnit))
        var appLinearUnit = LinearUnit(GlobalSettingsManager.elevationUnits)

        return providerLinearUnit.convertTo(appLinearUnit,antennaHeightValue)
    }

    fun getAntennaHeight( targetUnit: LinearUnitId) : Double
    {
        var providerLinearUnit = LinearUnit(GlobalSettingsManager.getLinearUnitByPref(antennaHeightUnit))
        var appLinearUnit = LinearUnit(targetUnit)

        return providerLinearUnit.convertTo(appLinearUnit,antennaHeightValue)
    }
}
