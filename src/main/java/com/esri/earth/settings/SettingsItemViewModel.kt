/*
 * Backs the settings screen's unit choices with six radio groups, each tagged with a type code
 * from 0 to 5, whose options carry the value each choice stands for. setGlobalUnits writes a
 * chosen value into the matching GlobalSettingsManager property, and getDefaultUnitsIndex reads
 * that property back to find which option should appear selected. Both methods dispatch on the
 * same type codes used in the group declarations, so a code, its group and its property must stay
 * paired in all three places.
 */
package com.esri.earth.settings

import androidx.lifecycle.ViewModel

import com.sytenix.geometry.AreaUnitId
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.bean.SpeedUnit

internal class SettingsItemViewModel : ViewModel() {
    /**
     * Type 4; option values 0 to 4 are plain Ints stored as-is in
     * GlobalSettingsManager.locationUnits, so each number is the persisted meaning of its format.
     */
    internal val locationUnitsGroup = EarthRadioGroupItem(
        type = 4,
        itemList = arrayListOf(
            EarthRadioButtonItem(
                0,
                GlobalSettingsManager.DDString
            ),
            EarthRadioButtonItem(
                1,
                GlobalSettingsManager.DMSString
            ),
            EarthRadioButtonItem(
                2,
                GlobalSettingsManager.utmMetersString
            ),
            EarthRadioButtonItem(
                3,
                GlobalSettingsManager.utmFeetString
            ),
            EarthRadioButtonItem(
                4,
                GlobalSettingsManager.MGRString
            ),
        )
    )
    /**
     * Type 5; value 0 means latitude first and 1 longitude first, stored as an Int in
     * locationDisplayOrder.
     */
    internal val locationUnitDisplayOrderGroup = EarthRadioGroupItem(
        type = 5,
        itemList = arrayListOf(
            EarthRadioButtonItem(
                0,
                GlobalSettingsManager.latLonString
            ), EarthRadioButtonItem(
                1,
                GlobalSettingsManager.lonLatString
            )
        )
    )
    /**
     * Type 0; values are LinearUnitId constants, matched by equality against distanceUnits when
     * choosing the selected option.
     */
    internal val distanceUnitsGroup = EarthRadioGroupItem(
        type = 0,
        itemList = arrayListOf(
            EarthRadioButtonItem(
                LinearUnitId.Meters,
                GlobalSettingsManager.metersString
            ), EarthRadioButtonItem(
                LinearUnitId.Kilometers,
                GlobalSettingsManager.kilometersString
            ), EarthRadioButtonItem(
                LinearUnitId.Miles,
                GlobalSettingsManager.statuteMilesString
            ), EarthRadioButtonItem(
                LinearUnitId.Feet,
                GlobalSettingsManager.feetString
            )
        )
    )
    /**
     * Type 1 offers the same four linear units as distance but is written to and read from
     * elevationUnits.
     */
    internal val elevationUnitsGroup = EarthRadioGroupItem(
        type = 1,
        itemList = arrayListOf(
            EarthRadioButtonItem(
                LinearUnitId.Meters,
                GlobalSettingsManager.metersString
            ), EarthRadioButtonItem(
                LinearUnitId.Kilometers,
                GlobalSettingsManager.kilometersString
            ), EarthRadioButtonItem(
                LinearUnitId.Miles,
                GlobalSettingsManager.statuteMilesString
            ), EarthRadioButtonItem(
                LinearUnitId.Feet,
                GlobalSettingsManager.feetString
            )
        )
    )
    /**
     * Type 2; values are SpeedUnit.SpeedUnitId constants for speedUnits.
     */
    internal val speedUnitsGroup = EarthRadioGroupItem(
        type = 2,
        itemList = arrayListOf(
            EarthRadioButtonItem(
                SpeedUnit.SpeedUnitId.MPS,
                GlobalSettingsManager.metersPerSecondString
            ), EarthRadioButtonItem(
                SpeedUnit.SpeedUnitId.KPH,
                GlobalSettingsManager.kilometersPerHourString
            ), EarthRadioButtonItem(
                SpeedUnit.SpeedUnitId.MIPH,
                GlobalSettingsManager.milesPerHourString
            )
        )
    )
    /**
     * Type 3; values are AreaUnitId constants for areaUnits.
     */
    internal val areaUnitsGroup = EarthRadioGroupItem(
        type = 3,
        itemList = arrayListOf(
            EarthRadioButtonItem(
                AreaUnitId.SquareMeters,
                GlobalSettingsManager.squareMetersString
            ), EarthRadioButtonItem(
                AreaUnitId.SquareKilometers,
                GlobalSettingsManager.squareKilometersString
            ), EarthRadioButtonItem(
                AreaUnitId.SquareMiles,
                GlobalSettingsManager.squareMilesString
            ), EarthRadioButtonItem(
                AreaUnitId.SquareFeet,
                GlobalSettingsManager.squareFeetString
            )
        )
    )

    /**
     * set global units to singleton GlobalSettingsManager.
     * @param type group type the value belongs to
     * @param value Any
     */
    internal fun setGlobalUnits(type: Int, value: Any) {
        // The value must match the group's option type: an Int for types 4 and 5, a LinearUnitId
        // for 0 and 1, a SpeedUnitId for 2 and an AreaUnitId for 3, otherwise the cast throws
        // ClassCastException; an unknown type changes nothing.
        when (type) {
            4 -> {
                GlobalSettingsManager.locationUnits = value as Int
            }

            5 -> {
                GlobalSettingsManager.locationDisplayOrder = value as Int
            }

            0 -> {
                GlobalSettingsManager.distanceUnits = value as LinearUnitId
            }

            1 -> {
                GlobalSettingsManager.elevationUnits = value as LinearUnitId
            }

            2 -> {
                GlobalSettingsManager.speedUnits = value as SpeedUnit.SpeedUnitId
            }

            3 -> {
                GlobalSettingsManager.areaUnits = value as AreaUnitId
            }
            else -> {}
        }
    }


    /**
     * Returns the position of the option equal to the group's current global setting, used to
     * preselect a radio button; for example, with distanceUnits set to LinearUnitId.Feet the
     * distance group yields 3. An empty group or unknown type yields 0.
     */
    internal fun getDefaultUnitsIndex(groupItem: EarthRadioGroupItem): Int {
        if (groupItem.itemList.size == 0) return 0

        return when (groupItem.type) {
            4 -> {
                getSelectedIndex(GlobalSettingsManager.locationUnits, groupItem)
            }
            5 -> {
                getSelectedIndex(GlobalSettingsManager.locationDisplayOrder, groupItem)
            }
            0 -> {
                getSelectedIndex(GlobalSettingsManager.distanceUnits, groupItem)
            }
            1 -> {
                getSelectedIndex(GlobalSettingsManager.elevationUnits, groupItem)
            }
            2 -> {
                getSelectedIndex(GlobalSettingsManager.speedUnits, groupItem)
            }
            3 -> {
                getSelectedIndex(GlobalSettingsManager.areaUnits, groupItem)
            }
            else -> 0
        }
    }

    /**
     * Linear search comparing each option value to the setting with equals, so boxed Ints and unit
     * constants both match; if nothing matches, index 0 is returned and the first option shows as
     * selected.
     */
    private fun getSelectedIndex(defaultValue: Any?, groupItem: EarthRadioGroupItem): Int {
        if (groupItem.itemList.size == 0) return 0
        for (i in groupItem.itemList.indices) {
            if (groupItem.itemList[i].value == defaultValue) return i
        }
        return 0
    }
}
