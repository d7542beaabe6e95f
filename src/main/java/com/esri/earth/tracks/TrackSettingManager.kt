/*
 * Holds the track recording settings: accuracy, streaming distance, their units and the footprint
 * style. They are loaded from preferences when the object is first used, and each setter writes
 * them back. Units are stored as numbers 0 to 3 through getPrefValueByUnit and read back by
 * getUnitByPref, with unknown values falling back to meters. getAccuracyByMeters and
 * getStreamingByMeters convert the stored value to meters; the location service uses the streaming
 * distance as its minimum update distance.
 */
package com.esri.earth.tracks

import android.content.Context
import androidx.annotation.IntDef
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.esri.earth.app.EarthApplication
import com.esri.resources.R
import com.esri.toolkit.io.PrefUtils

object TrackSettingManager {
    private const val ACCURACY_KEY = "accuracy"
    private const val STREAMING_KEY = "streaming"
    private const val ACCURACY_UNIT_KEY = "accuracy_unit"
    private const val STREAMING_UNIT_KEY = "streaming_unit"
    private const val RECORD_PRINT_TYPE_KEY = "record_print_type"
    /**
     * Streaming distance used when none has been stored yet.
     */
    val defaultStreaming = 5

    /**
     * A lint-only check that setRecordPrintType receives one of the four constants below; with
     * source retention, nothing is checked at run time.
     */
    @IntDef(RECORD_PRINT_LINE, RECORD_PRINT_DINASOURS, RECORD_PRINT_FEET, RECORD_PRINT_SHOES)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class RecordPrintType

    const val RECORD_PRINT_LINE = 0
    const val RECORD_PRINT_DINASOURS = 1
    const val RECORD_PRINT_FEET = 2
    const val RECORD_PRINT_SHOES = 3

    /**
     * Every assignment, including the one in init, is written straight to preferences.
     */
    var accuracy = 150
        set(value) {
            field = value
            PrefUtils.setInt(EarthApplication.context, ACCURACY_KEY, field)
        }

    var streaming = 5
        set(value) {
            field = value
            PrefUtils.setInt(EarthApplication.context, STREAMING_KEY, field)
        }

    /**
     * Stored as a number through getPrefValueByUnit, so kilometers or miles survive a restart.
     */
    var accuracyUnits: LinearUnitId = LinearUnitId.Meters
        set(value) {
            field = value
            PrefUtils.setInt(EarthApplication.context, ACCURACY_UNIT_KEY, getPrefValueByUnit(field))
        }

    var streamingUnits: LinearUnitId = LinearUnitId.Meters
        set(value) {
            field = value
            PrefUtils.setInt(EarthApplication.context, STREAMING_UNIT_KEY, getPrefValueByUnit(field))
        }

    private var recordPrintType = 0

    /**
     * Each assignment runs its setter, so loaded values are written back at once and a first run
     * stores the defaults. EarthApplication.context must be ready before the object is first
     * touched.
     */
    init {
        accuracy = PrefUtils.getInt(EarthApplication.context, ACCURACY_KEY, 150)
        streaming = PrefUtils.getInt(EarthApplication.context, STREAMING_KEY, defaultStreaming)
        accuracyUnits = getUnitByPref(PrefUtils.getInt(EarthApplication.context, ACCURACY_UNIT_KEY, 0))
        streamingUnits = getUnitByPref(PrefUtils.getInt(EarthApplication.context, STREAMING_UNIT_KEY, 0))
        recordPrintType = PrefUtils.getInt(EarthApplication.context, RECORD_PRINT_TYPE_KEY, 0)
    }

    fun setRecordPrintType(@RecordPrintType recordPrintType: Int) {
        this.recordPrintType = recordPrintType
        PrefUtils.setInt(EarthApplication.context, RECORD_PRINT_TYPE_KEY, this.recordPrintType)
    }

    /**
     * Meters pass through, and feet are converted: 150 ft gives 45.72 m. Kilometers and miles give
     * 0.
     */
    fun getAccuracyByMeters(): Float {
        return if (accuracyUnits.equals(LinearUnitId.Meters)) {
            accuracy.toFloat()
        } else if (accuracyUnits.equals(LinearUnitId.Feet)) {
            LinearUnit(LinearUnitId.Feet).convertTo(LinearUnit(LinearUnitId.Meters), accuracy.toDouble())
                .toFloat()
        } else {
            return 0.0f
        }
    }

    /**
     * Same rule as accuracy: 5 ft gives 1.524 m, while kilometers and miles give 0.
     */
    fun getStreamingByMeters(): Float {
        return if (streamingUnits.equals(LinearUnitId.Meters)) {
            streaming.toFloat()
        } else if (streamingUnits.equals(LinearUnitId.Feet)) {
            LinearUnit(LinearUnitId.Feet).convertTo(LinearUnit(LinearUnitId.Meters), streaming.toDouble()).toFloat()
        } else {
            return 0.0f
        }
    }

    /**
     * Null or any other unit gives an empty string.
     */
    fun getUnitsString(context: Context, units: LinearUnitId?): String {
        return when (units) {
            LinearUnitId.Meters -> context.getString(R.string.meters)
            LinearUnitId.Kilometers -> context.getString(R.string.kilometers)
            LinearUnitId.Miles -> context.getString(R.string.statute_miles)
            LinearUnitId.Feet -> context.getString(R.string.feet)
            else -> ""
        }
    }

    fun getUnitsAbbr(units: LinearUnitId?): String {
        return when (units) {
            LinearUnitId.Meters -> "m"
            LinearUnitId.Kilometers -> "km"
            LinearUnitId.Miles -> "mi"
            LinearUnitId.Feet -> "ft"
            else -> ""
        }
    }

    /**
     * Each type has a left and a right image; the line type and unknown values fall back to the
     * foot images.
     */
    fun getNormalRecordPrintImgs(): IntArray {
        return when (recordPrintType) {
            RECORD_PRINT_DINASOURS -> intArrayOf(R.mipmap.dinasour_left, R.mipmap.dinasour_right)
            RECORD_PRINT_FEET -> intArrayOf(R.mipmap.foot_left, R.mipmap.foot_right)
            RECORD_PRINT_SHOES -> intArrayOf(R.mipmap.shoe_left, R.mipmap.shoe_right)
            else -> intArrayOf(R.mipmap.foot_left, R.mipmap.foot_right)
        }
    }

    /**
     * Inverse of getPrefValueByUnit; any value outside 0 to 3 reads as meters.
     */
    private fun getUnitByPref(prefValue: Int): LinearUnitId {
        return when (prefValue) {
            0 -> LinearUnitId.Meters
            1 -> LinearUnitId.Kilometers
            2 -> LinearUnitId.Miles
            3 -> LinearUnitId.Feet
            else -> LinearUnitId.Meters
        }
    }

    private fun getPrefValueByUnit(linearUnitId: LinearUnitId): Int {
        return when (linearUnitId) {
            LinearUnitId.Meters -> 0
            LinearUnitId.Kilometers -> 1
            LinearUnitId.Miles -> 2
            LinearUnitId.Feet -> 3
            else -> 0
        }
    }

    /**
     * True for every footprint style other than the plain line.
     */
    fun hasRecordPrint(): Boolean {
        return recordPrintType != RECORD_PRINT_LINE
    }
}
