/*
 * Builds the option groups and limits for the track settings screen: a units choice of meters or
 * feet, one accuracy option list per unit, and the streaming distance bounds. The init block fills
 * the groups once from fixed value lists and context strings. It also sets the streaming distance
 * title from TrackSettingManager's streaming units at that moment. Later calls read
 * TrackSettingManager when they run: getDefaultAccuracyValueIndex maps the stored accuracy to an
 * index in a group, and checkStreamingTextValid checks a distance against the bounds for the
 * current streaming units.
 */
package com.esri.earth.tracks.viewmodel

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.sytenix.geometry.LinearUnitId
import com.esri.earth.bean.EarthRadioButtonItem
import com.esri.earth.bean.EarthRadioGroupItem
import com.esri.earth.tracks.TrackSettingManager
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

class TrackSettingsItemViewModel(context: Context) : ViewModel() {

    interface OnRadioButtonCheckedListener {
        fun onChecked(index: Int, value: Int)
    }

    /**
     * value is the number compared with TrackSettingManager.accuracy, and option is the label
     * shown for it.
     */
    data class AccuracyRadioButtonItem(val value: Int, val option: String)
    data class AccuracyRadioGroupItem(
        val type: LinearUnitId,
        val itemList: List<AccuracyRadioButtonItem>
    )

    /**
     * Inclusive bounds checked by checkStreamingTextValid: 1 to 500 in meters, 1 to 1500 in feet.
     */
    internal val StreamingMinMeters = 1
    internal val StreamingMaxMeters = 500
    internal val StreamingMinFeet = 1
    internal val StreamingMaxFeet = 1500
    /**
     * Set once in init, so later changes to the streaming units show here only if something writes
     * a new value.
     */
    internal val streamingDistanceTitle = mutableStateOf<String>(value = "")

    /**
     * Choices in display order; a value's position here is the index getDefaultAccuracyValueIndex
     * returns for it.
     */
    private val accuracyMetersValueList: ArrayList<Int> =
        arrayListOf(50, 100, 150, 200, 300)
    private val accuracyFeetValueList: ArrayList<Int> =
        arrayListOf(200, 400, 600, 800, 1000)

    internal val unitsTypeGroup: EarthRadioGroupItem
    internal val accuracyMetersGroup: AccuracyRadioGroupItem
    internal val accuracyFeetGroup: AccuracyRadioGroupItem


    init {
        // Options come in the order Meters then Feet, with labels from string resources.
        unitsTypeGroup =
            EarthRadioGroupItem(
                type = 0,
                itemList = arrayListOf(
                    EarthRadioButtonItem(
                        value = LinearUnitId.Meters,
                        option = context.getString(R.string.meters)
                    ),
                    EarthRadioButtonItem(
                        value = LinearUnitId.Feet,
                        option = context.getString(R.string.feet)
                    ),
                )
            )
        // Labels come from PackTools.DecimalFormatFormat with digitPlaces 0, and items keep the
        // order of accuracyMetersValueList.
        val accuracyMetersItemList = ArrayList<AccuracyRadioButtonItem>()
        for (i in accuracyMetersValueList.indices) {
            accuracyMetersItemList.add(
                AccuracyRadioButtonItem(
                    accuracyMetersValueList[i],
                    PackTools.DecimalFormatFormat(
                        accuracyMetersValueList[i].toDouble(),
                        digitPlaces = 0
                    )
                )
            )
        }
        accuracyMetersGroup =
            AccuracyRadioGroupItem(
                type = LinearUnitId.Meters,
                itemList = accuracyMetersItemList,
            )
        val accuracyFeetItemList = ArrayList<AccuracyRadioButtonItem>()
        for (i in accuracyFeetValueList.indices) {
            accuracyFeetItemList.add(
                AccuracyRadioButtonItem(
                    accuracyFeetValueList[i],
                    PackTools.DecimalFormatFormat(accuracyFeetValueList[i].toDouble(), digitPlaces = 0)
                )
            )
        }
        accuracyFeetGroup =
            AccuracyRadioGroupItem(
                type = LinearUnitId.Feet,
                itemList = accuracyFeetItemList,
            )

        //默认单位
        streamingDistanceTitle.value = context.getString(
            R.string.distance_with_units,
            TrackSettingManager.getUnitsString(
                context,
                TrackSettingManager.streamingUnits
            )
        )
    }

    /**
     * Both unit branches compare the stored accuracy as is, with no unit conversion. With accuracy
     * 150, the meters group gives index 2, but the feet group has no 150 and gives 0. Empty groups
     * and groups of any other unit also give 0.
     */
    internal fun getDefaultAccuracyValueIndex(groupItem: AccuracyRadioGroupItem): Int {
        if (groupItem.itemList.size == 0) {
            return 0;
        }
        if (groupItem.type == LinearUnitId.Meters) {
            return getSelectedIndex(TrackSettingManager.accuracy, groupItem);
        } else if (groupItem.type == LinearUnitId.Feet) {
            return getSelectedIndex(TrackSettingManager.accuracy, groupItem);
        }

        return 0;
    }

    /**
     * The first index whose value equals defaultValue wins; with no match the result is 0, the
     * same as a match on the first item.
     */
    private fun getSelectedIndex(defaultValue: Int, groupItem: AccuracyRadioGroupItem): Int {
        if (groupItem.itemList.size == 0) {
            return 0
        }
        var index = 0
        for (i in groupItem.itemList.indices) {
            if (groupItem.itemList[i].value == defaultValue) {
                index = i;
                break;
            }
        }
        return index
    }

    /**
     * Null is rejected. In meters, 500 passes and 501 fails; in feet, values up to 1500 pass.
     * Under any other streaming unit, every value fails.
     */
    internal fun checkStreamingTextValid(value: Int?): Boolean {
        if (value == null) return false
        if (TrackSettingManager.streamingUnits == LinearUnitId.Meters) {
            if (value >= StreamingMinMeters && value <= StreamingMaxMeters) {
                return true
            }
        } else if (TrackSettingManager.streamingUnits == LinearUnitId.Feet) {
            if (value >= StreamingMinFeet && value <= StreamingMaxFeet) {
                return true
            }
        }
        return false
    }

}
