/*
 * Turns drags on the viewshed seek bar into live changes to ViewshedRepository.locationViewshed
 * and, when the drag ends, into stored values in ViewshedRepository. onStartTrackingTouch runs
 * first: it hides the keyboard, raises isSeeking and picks the decimal precision. onSeeking then
 * fires repeatedly and writes the angle, heading, pitch, height offset or maximum distance onto
 * the viewshed. onStopTrackingTouch clears isSeeking and saves the final progress. Each method
 * branches on viewshed_type, and distances and heights are read in viewshed_type_unit and
 * converted before use.
 */
package com.esri.earth.measure

import android.app.Activity
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.esri.earth.androidview.indicator.IndicatorSeekBar
import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams
import com.esri.resources.R
import com.esri.toolkit.utils.PackTools

// viewshed_type: 0 horizontal angle, 1 vertical angle, 2 heading, 3 pitch, 4 max distance, 5 offset height
class ViewshedSeekListener : OnSeekChangeListener {

    /**
     * Does nothing until a viewshed exists. Progress must be non-null wherever it is unwrapped
     * with !!, and type values outside 0 to 5 are ignored.
     */
    override fun onSeeking(seekParams: SeekParams?) {
        if (ViewshedRepository.locationViewshed == null) return
        val progress = seekParams?.progressFloat
        when (ViewshedRepository.viewshed_type) {
            0 -> {
                // A progress of 0 is replaced by 1.0 degree, so the horizontal angle never becomes
                // zero; any other value, for example 45, is used as is.
                if (progress == 0f) ViewshedRepository.locationViewshed!!.horizontalAngle = 1.0 else ViewshedRepository.locationViewshed!!.horizontalAngle = progress!!.toDouble()
            }
            1 -> {
                // Same rule as the horizontal angle: 0 becomes 1.0, and anything else passes
                // through.
                if (progress == 0f) ViewshedRepository.locationViewshed!!.verticalAngle = 1.0 else ViewshedRepository.locationViewshed!!.verticalAngle = progress!!.toDouble()
            }
            2 -> {
                ViewshedRepository.locationViewshed!!.heading = progress!!.toDouble()
            }
            3 -> {
                // The bar value is shifted by 90 before becoming the pitch, so progress -30 gives
                // pitch 60. A null progress leaves the pitch unchanged.
                progress?.let {
                    ViewshedRepository.locationViewshed!!.pitch = (it+90).toDouble()
                }
            }
            // Each event rebuilds the location from the base point ptVS, so the offset is never
            // cumulative. ptVS must be set and have a z value. A progress at or above the per-unit
            // limit leaves the location as it was.
            5 -> {
                // In meters the progress is added to z directly, for example z 10 and progress 150
                // give z 160.
                if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Meters) {
                    if (progress != null) {
                        if (progress < 2000) {
                            val point = ViewshedRepository.ptVS!!
                            val pt = Point(point.x, point.y, point.z!! + progress, point.spatialReference)
                            ViewshedRepository.locationViewshed!!.location = pt
                        }
                    }
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Miles) {
                    if (progress != null) {
                        if (progress < 1.24) {
                            val point = ViewshedRepository.ptVS!!
                            val pt = Point(point.x, point.y, point.z!! + LinearUnit(LinearUnitId.Miles).toMeters(progress.toDouble()), point.spatialReference)
                            ViewshedRepository.locationViewshed!!.location = pt
                        }
                    }
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Feet) {
                    if (progress != null) {
                        if (progress < 6561.67) {
                            val point = ViewshedRepository.ptVS!!
                            val pt = Point(point.x, point.y, point.z!! + LinearUnit(LinearUnitId.Feet).toMeters(progress.toDouble()), point.spatialReference)
                            ViewshedRepository.locationViewshed!!.location = pt
                        }
                    }
                } else {
                    if (progress != null) {
                        if (progress < 2) {
                            val point = ViewshedRepository.ptVS!!
                            val pt = Point(point.x, point.y, point.z!! + LinearUnit(LinearUnitId.Kilometers).toMeters(progress.toDouble()), point.spatialReference)
                            ViewshedRepository.locationViewshed!!.location = pt
                        }
                    }
                }
            }
            // Converts the progress from the current unit into meters and sets it as the maximum
            // distance, for example 2 in kilometers becomes 2000 meters.
            4 -> {
                if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Meters) {
                    ViewshedRepository.locationViewshed!!.maxDistance = progress!!.toDouble()
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Miles) {
                    ViewshedRepository.locationViewshed!!.maxDistance = LinearUnit(LinearUnitId.Miles).toMeters(progress!!.toDouble())
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Feet) {
                    ViewshedRepository.locationViewshed!!.maxDistance = LinearUnit(LinearUnitId.Feet).toMeters(progress!!.toDouble())
                } else {
                    ViewshedRepository.locationViewshed!!.maxDistance = LinearUnit(LinearUnitId.Kilometers).toMeters(progress!!.toDouble())
                }
                // This second pass writes the same converted value again only when the progress is
                // within the per-unit limit; a larger progress keeps the value set just above.
                if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Meters) {
                    if (progress!! <= 5000) {
                        ViewshedRepository.locationViewshed!!.maxDistance = progress.toDouble()
                    }
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Miles) {
                    if (progress!! <= 3.11) {
                        ViewshedRepository.locationViewshed!!.maxDistance = LinearUnit(LinearUnitId.Miles).toMeters(progress.toDouble())
                    }
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Feet) {
                    if (progress!! <= 16404.18) {
                        ViewshedRepository.locationViewshed!!.maxDistance = LinearUnit(LinearUnitId.Feet).toMeters(progress.toDouble())
                    }
                } else {
                    if (progress!! <= 5) {
                        ViewshedRepository.locationViewshed!!.maxDistance = LinearUnit(LinearUnitId.Kilometers).toMeters(progress.toDouble())
                    }
                }
            }
        }
    }

    /**
     * Runs when a drag begins; context must be an Activity or the cast fails.
     */
    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        PackTools.hideKeyboard((ViewshedRepository.context as Activity))
        ViewshedRepository.isSeeking = true
        // Distances and heights in any unit other than meters show two decimals, for example 1.25
        // miles; meters and all angle types show whole numbers.
        if (ViewshedRepository.viewshed_type == 4 || ViewshedRepository.viewshed_type == 5) {
            if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Meters) {
                ViewshedRepository.inseekbar_viewshed?.setDecimalScale(0)
            } else {
                ViewshedRepository.inseekbar_viewshed?.setDecimalScale(2)
            }
        } else {
            ViewshedRepository.inseekbar_viewshed?.setDecimalScale(0)
        }
    }

    /**
     * Saves the final progress into the repository fields that UnitSettingDialogListener reads
     * back for types 4 and 5. It also resets the indicator's top background color for each known
     * type.
     */
    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
        ViewshedRepository.isSeeking = false
        val progress = seekBar?.progressFloat
        when (ViewshedRepository.viewshed_type) {
            0 -> {
                seekBar?.indicator?.setTopContentBackgroundColor(ViewshedRepository.context.resources.getColor(R.color.white_color_15))
                // A progress of 0 is stored as 1, matching the angle set during the drag.
                if (progress == 0f) ViewshedRepository.mInitHorizontalAngle = 1f else progress?.let { ViewshedRepository.mInitHorizontalAngle = it + 0 }
            }
            1 -> {
                seekBar?.indicator?.setTopContentBackgroundColor(ViewshedRepository.context.resources.getColor(R.color.white_color_15))
                if (progress == 0f) ViewshedRepository.mInitVerticalAngle = 1f else progress?.let { ViewshedRepository.mInitVerticalAngle = it + 0 }
            }
            2 -> {
                seekBar?.indicator?.setTopContentBackgroundColor(ViewshedRepository.context.resources.getColor(R.color.white_color_15))
                progress?.let { ViewshedRepository.mInitHeading = it + 0 }
            }
            3 -> {
                seekBar?.indicator?.setTopContentBackgroundColor(ViewshedRepository.context.resources.getColor(R.color.white_color_15))
                // Stored with the same +90 offset as the live pitch, so mInitPitch holds the pitch
                // rather than the bar value.
                progress?.let { ViewshedRepository.mInitPitch = it + 90 }
            }
            5 -> {
                seekBar?.indicator?.setTopContentBackgroundColor(ViewshedRepository.context.resources.getColor(R.color.white_color_15))
                // The height is stored in kilometers: meters, miles and feet are converted, so
                // 1500 meters becomes 1.5, while any other unit keeps the raw progress.
                if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Meters) {
                    ViewshedRepository.evolationHeight = LinearUnit(LinearUnitId.Meters).convertTo(LinearUnit(LinearUnitId.Kilometers), progress!!.toDouble()).toFloat()
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Miles) {
                    ViewshedRepository.evolationHeight = LinearUnit(LinearUnitId.Miles).convertTo(LinearUnit(LinearUnitId.Kilometers), progress!!.toDouble()).toFloat()
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Feet) {
                    ViewshedRepository.evolationHeight = LinearUnit(LinearUnitId.Feet).convertTo(LinearUnit(LinearUnitId.Kilometers), progress!!.toDouble()).toFloat()
                } else {
                    progress?.let { ViewshedRepository.evolationHeight = it }
                }
            }
            4 -> {
                seekBar?.indicator?.setTopContentBackgroundColor(ViewshedRepository.context.resources.getColor(R.color.white_color_15))
                // Max distance is kept in kilometers the same way, so 3 miles is stored as about
                // 4.83.
                if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Meters) {
                    ViewshedRepository.mInitMaxDistance = LinearUnit(LinearUnitId.Meters).convertTo(LinearUnit(LinearUnitId.Kilometers), progress!!.toDouble()).toFloat()
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Miles) {
                    ViewshedRepository.mInitMaxDistance = LinearUnit(LinearUnitId.Miles).convertTo(LinearUnit(LinearUnitId.Kilometers), progress!!.toDouble()).toFloat()
                } else if (ViewshedRepository.viewshed_type_unit == LinearUnitId.Feet) {
                    ViewshedRepository.mInitMaxDistance = LinearUnit(LinearUnitId.Feet).convertTo(LinearUnit(LinearUnitId.Kilometers), progress!!.toDouble()).toFloat()
                } else {
                    progress?.let { ViewshedRepository.mInitMaxDistance = it }
                }

            }
        }
    }
}
