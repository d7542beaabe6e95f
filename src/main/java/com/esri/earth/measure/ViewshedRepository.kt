/*
 * Keeps the state of one location viewshed analysis in a single object and drives it from one
 * IndicatorSeekBar that edits one parameter at a time, chosen by viewshed_type. Each parameter has
 * a working value and an Old committed copy. Drags and typed text change the working value, which
 * is pushed to the LocationViewshed when one exists; done() commits only the selected parameter,
 * and cancel() restores every committed value. Distance and eye elevation are stored in kilometers
 * and converted to the chosen display unit only for the seek bar, the edit field and the view
 * model's strings. Callers must run init, then initViewmodel, then initView, because each later
 * step reads lateinit fields set by the step before.
 */
package com.esri.earth.measure

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.sytenix.analysis.LocationViewshed
import com.sytenix.geometry.LinearUnit
import com.sytenix.geometry.LinearUnitId
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.view.AnalysisOverlay
import com.sytenix.mapping.view.Camera
import com.sytenix.mapping.view.SceneView
import com.esri.earth.R
import com.esri.earth.androidview.UnitsDialog
import com.esri.earth.androidview.indicator.IndicatorSeekBar
import com.esri.earth.androidview.indicator.OnSeekChangeListener
import com.esri.earth.androidview.indicator.SeekParams
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.SoftKeyboardUtil
import com.esri.toolkit.utils.StringHelper
import java.text.NumberFormat
import java.text.ParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ViewshedRepository {
    /**
     * Set by init and used for assets, resources, dialogs and keyboard helpers. initView,
     * distance, elevation, done and cancel cast it to Activity, so any other Context makes those
     * calls throw ClassCastException. Reading it before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    /**
     * Set by initViewmodel. It receives every angle, distance and elevation string, so any method
     * that writes those strings, including the seek callbacks, fails if it runs before
     * initViewmodel.
     */
    internal lateinit var viewModel: MeasureViewModel
    /**
     * Taken from SceneViewManager when init runs.
     */
    internal var sceneView: SceneView? = null
    /**
     * Null until a viewshed exists. Writes to it are safe calls or sit behind a null check, so
     * changing a parameter before then only updates the stored values and texts.
     */
    internal var locationViewshed: LocationViewshed? = null
    /**
     * Working horizontal angle in degrees. Drags and typed input keep it within 1..360. The Old
     * copy below is the committed value that cancel, done and the selector methods restore.
     */
    internal var mInitHorizontalAngle: Float = 60f
    private var mInitHorizontalAngleOld: Float = 60f
    internal var mInitVerticalAngle: Float = 90f
    private var mInitVerticalAngleOld: Float = 90f
    /**
     * Working heading in degrees, kept within 0..360 by the seek and edit paths.
     */
    internal var mInitHeading: Float = 0f//0~360
    private var mInitHeadingOld: Float = 0f //0~360
    /**
     * Stored with a +90 offset. The slider and tiltString both show mInitPitch - 90, so the
     * default 90 is a tilt of 0° and the stored range is 0..180.
     */
    internal var mInitPitch: Float = 90f
    private var mInitPitchOld: Float = 90f
    /**
     * Maximum distance in kilometers, whatever the display unit. It is pushed to the viewshed in
     * meters, so the default 1 becomes 1000 m.
     */
    internal var mInitMaxDistance = 1f
    private var mInitMaxDistanceOld = 1f
    /**
     * Eye height above ptVS in kilometers. The default 0.001 is 1 m, and it is added in meters to
     * ptVS.z each time the viewshed location is rebuilt.
     */
    internal var evolationHeight = 0.001f
    private var evolationHeightOld = 0.001f
    internal val mInitMinDistance = 0f
    /**
     * Display and input unit for distance and elevation. Meters, Kilometers, Miles and Feet get
     * their own branches; any other unit falls to the else branches. Read from
     * GlobalSettingsManager when this object is first used, and changed afterwards only through
     * unitSetting.
     */
    internal var viewshed_type_unit: LinearUnitId = GlobalSettingsManager.distanceUnits
    /**
     * Selects which parameter the seek bar, editFinish and done act on. -1 means none is selected,
     * and initSeekSize also accepts 6, which configures no slider and only refreshes the distance
     * and elevation texts.
     */
    internal var viewshed_type = -1//0: horizontal, 1: vertical, 2: heading, 3:pitch, 4:max distance, 5: eye elevation
    internal var lastVisible = true
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    internal var isSeeking: Boolean = false //Are you sliding
    internal var mViewshedOriginCamera: Camera? = null

    /**
     * Bound in initView and reached through safe calls, so the seek-bar steps are skipped while it
     * is null.
     */
    internal var inseekbar_viewshed: IndicatorSeekBar? = null

    /**
     * Ground point of the viewshed. Every location rebuild adds the eye height to its z with a
     * non-null assertion, so the point must carry z. initSeekSize also asserts that ptVS is
     * non-null whenever locationViewshed exists.
     */
    internal var ptVS: Point? = null

    /**
     * Must run first. It stores the context that initViewmodel and initView read, and picks up the
     * current scene view.
     */
    internal fun init(context: Context) {
        this.context = context
        sceneView = SceneViewManager.getInstance().sceneView
    }

    /**
     * Builds the MeasureViewModel through BaseViewModel from the stored context, so init must
     * already have run. It then seeds the four angle strings from the working values and the
     * distance and elevation strings through changeViewshedInfoUnit.
     */
    internal fun initViewmodel(viewModelStoreOwner: ViewModelStoreOwner) {
        viewModel = BaseViewModel.createViewModelWithParameter(
            viewModelStoreOwner,
            MeasureViewModel(context)
        ) as MeasureViewModel
        viewModel.horizontalAngelString.value = PackTools.DecimalFormatFormat(mInitHorizontalAngle.toDouble(), 0) + "°"
        viewModel.verticalAngelString.value = PackTools.DecimalFormatFormat(mInitVerticalAngle.toDouble(), 0) + "°"
        viewModel.headingString.value = PackTools.DecimalFormatFormat(mInitHeading.toDouble(), 0) + "°"
        // Removes the 90° offset, so the default pitch of 90 shows as 0°.
        viewModel.tiltString.value = PackTools.DecimalFormatFormat(mInitPitch.toDouble() - 90, 0) + "°"
        changeViewshedInfoUnit()
    }

    /**
     * Binds the seek bar, sets its tick font and auto thumb adjustment, and configures it for the
     * current viewshed_type. With the initial -1, that configuration only sets the indicator
     * colour. It then registers a keyboard observer and a seek listener, and both of them write
     * back into this object's fields.
     */
    internal fun initView(view: View) {
        inseekbar_viewshed = view.findViewById(R.id.inseekbar_viewshed)
        // Typeface.createFromAsset throws if this font asset is absent from the APK.
        val tf = Typeface.createFromAsset(context.assets, "fonts/Avenir-Demi.otf")
        inseekbar_viewshed?.customTickTextsTypeface(tf)
        inseekbar_viewshed?.setThumbAdjustAuto(true)
        initSeekSize(viewshed_type)
        SoftKeyboardUtil.observeSoftKeyboard(
            context as Activity,
            object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
                // While the keyboard is up, the seek bar's edit field is editable. When the
                // keyboard closes, the field is locked and the typed value is applied.
                override fun onSoftKeyBoardChange(softKeybardHeight: Int, visible: Boolean, frameBottom: Int) {
                    if (visible) keyBoardShow(softKeybardHeight) else keyBoardHide(softKeybardHeight)
                }

                fun keyBoardShow(height: Int) {
                    inseekbar_viewshed?.editable = true
                }

                fun keyBoardHide(height: Int) {
                    inseekbar_viewshed?.editable = false
                    // The bottom margin is reset to 56 dp only when a navigation bar is present.
                    // The cast requires the seek bar to sit in a RelativeLayout.
                    if (PackTools.hasNavBar(context)) {
                        val params = inseekbar_viewshed?.layoutParams as RelativeLayout.LayoutParams
                        params.bottomMargin = PackTools.dip2px(context, 56f)
                        inseekbar_viewshed?.layoutParams = params
                    }
                    // Closing the keyboard applies the typed text, as onStopTrackingTouch and done
                    // also do, so a value typed and then dismissed is not lost.
                    editFinish()
                }
            }
        )
        inseekbar_viewshed?.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                // Only changes flagged as from the user edit a parameter; any other progress
                // change only resets the indicator's top colour. The non-null assertion throws if
                // the bar reports null params.
                if (seekParams!!.isFromUser) {
                    when (viewshed_type) {
                        0 -> {
                            viewshed_type = 0
                            // The drag is clamped to 1..360 before the text and the viewshed are
                            // updated, so a progress of 0.4 becomes 1.
                            mInitHorizontalAngle =
                                seekParams.progressFloat.coerceIn(1f..360f)
                            viewModel.horizontalAngelString.value = PackTools.DecimalFormatFormat(
                                mInitHorizontalAngle.toDouble(),
                                0
                            ) + "°"
                            locationViewshed?.horizontalAngle = mInitHorizontalAngle.toDouble()
                        }
                        1 -> {
                            viewshed_type = 1
                            mInitVerticalAngle =
                                seekParams.progressFloat.coerceIn(1f..360f)
                            viewModel.verticalAngelString.value = PackTools.DecimalFormatFormat(
                                mInitVerticalAngle.toDouble(),
                                0
                            ) + "°"
                            locationViewshed?.verticalAngle = mInitVerticalAngle.toDouble()
                        }
                        2 -> {
                            viewshed_type = 2
                            mInitHeading =
                                seekParams.progressFloat.coerceIn(0f..360f)
                            viewModel.headingString.value = PackTools.DecimalFormatFormat(
                                mInitHeading.toDouble(),
                                0
                            ) + "°"
                            locationViewshed?.heading = mInitHeading.toDouble()
                        }
                        3 -> {
                            viewshed_type = 3
                            // The slider runs -90..90 and adding 90 gives the stored pitch. A drag
                            // to -30 stores 60, the tilt text shows -30°, and the viewshed pitch
                            // becomes 60.
                            mInitPitch =
                                seekParams.progressFloat.coerceIn(-90f..90f) + 90
                            viewModel.tiltString.value = PackTools.DecimalFormatFormat(
                                (mInitPitch - 90).toDouble(),
                                0
                            ) + "°"
                            locationViewshed?.pitch = mInitPitch.toDouble()
                        }
                        4 -> {
                            viewshed_type = 4
                            // Progress is in the display unit. It is converted to kilometers for
                            // storage and then to meters for the viewshed. With Meters, progress
                            // 2500 stores 2.5 km and sets maxDistance to 2500 m.
                            mInitMaxDistance = LinearUnit(viewshed_type_unit).convertTo(
                                LinearUnit(LinearUnitId.Kilometers),
                                seekParams.progressFloat.toDouble()
                            ).toFloat()
                            changeViewshedInfoUnit()
                            locationViewshed?.maxDistance =
                                LinearUnit(LinearUnitId.Kilometers).toMeters(mInitMaxDistance.toDouble())
                        }
                        5 -> {
                            viewshed_type = 5
                            // Same conversion for eye height. With Feet, progress 328.08 stores
                            // about 0.1 km.
                            evolationHeight = LinearUnit(viewshed_type_unit).convertTo(
                                LinearUnit(LinearUnitId.Kilometers),
                                seekParams.progressFloat.toDouble()
                            ).toFloat()
                            changeViewshedInfoUnit()
                            // The location is rebuilt from ptVS instead of shifting the current
                            // location, so repeated drags never stack heights. A z of 120 plus
                            // 0.05 km (50 m) gives 170. If ptVS is null, only the stored height
                            // and texts change.
                            val patPoint = ptVS
                            if (patPoint != null) {
                                val point = Point(
                                    patPoint.x,
                                    patPoint.y,
                                    patPoint.z!! + LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()),
                                    patPoint.spatialReference
                                )
                                locationViewshed?.location = point
                            }
                        }
                        else -> inseekbar_viewshed?.indicator?.setTopContentBackgroundColor(
                            context.resources.getColor(com.esri.resources.R.color.white_color_15)
                        )
                    }
                } else {
                    inseekbar_viewshed?.indicator?.setTopContentBackgroundColor(
                        context.resources.getColor(com.esri.resources.R.color.white_color_15)
                    )
                }
            }

            // Marks a drag in progress and clears the view model's indicator flag.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                isSeeking = true
                viewModel.viewshedIsIndicatorShowed.value = false
            }

            // Ending a drag also applies any typed value, which the editFinish branches clamp and
            // push to the viewshed.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                isSeeking = false
                editFinish()
            }
        })
    }

    /**
     * Runs on the main dispatcher because it touches the SceneView's overlay list. The screen
     * point is placed on the scene by addViewshed, which keeps one viewshed in the view model's
     * analysis overlay and moves it on later calls.
     */
    internal fun add(pointX: Double, pointY: Double) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            addViewshed(pointX, pointY)
            // This runs in the same coroutine after addViewshed returns, so the texts reflect the
            // distance and elevation at placement time.
            changeViewshedInfoUnit()
        }
    }

    /**
     * Points the seek bar at the horizontal angle, after discarding any uncommitted change by
     * restoring its Old copy. Only this selector also sets viewshedTypeString. None of the
     * selectors reconfigure the seek bar or push values to the viewshed themselves.
     */
    internal fun horizontalAngle() {
        mInitHorizontalAngle = mInitHorizontalAngleOld
        viewModel.viewshedTypeString.value =
            context.getString(com.esri.resources.R.string.horizontal_angle)
        viewshed_type = 0
    }

    /**
     * Same pattern for the vertical angle: restore the committed value, then select type 1.
     */
    internal fun verticalAngle() {
        mInitVerticalAngle = mInitVerticalAngleOld
        viewshed_type = 1
    }

    /**
     * Selects type 2 and drops any uncommitted heading change.
     */
    internal fun heading() {
        viewshed_type = 2
        mInitHeading = mInitHeadingOld
    }

    /**
     * Restores the committed pitch, which still carries the +90 offset, and selects type 3.
     */
    internal fun tilt() {
        mInitPitch = mInitPitchOld
        viewshed_type = 3
    }

    /**
     * Restores the committed distance, selects type 4 and closes the keyboard, so the typed field
     * does not stay open across the switch.
     */
    internal fun distance() {
        mInitMaxDistance = mInitMaxDistanceOld
        viewshed_type = 4
        PackTools.hideKeyboard(context as Activity)
    }

    /**
     * Restores the committed eye height and selects type 5. The texts are refreshed because the
     * restored height may differ from what was shown.
     */
    internal fun elevation() {
        evolationHeight = evolationHeightOld
        viewshed_type = 5
        PackTools.hideKeyboard(context as Activity)
        changeViewshedInfoUnit()
    }

    /**
     * Opens a non-cancellable unit dialog preset to the current unit. Confirming the same unit
     * only dismisses it. A new unit leaves every stored value untouched, since they are kept in
     * kilometers, but rebuilds the texts and the seek bar for the current parameter in that unit.
     */
    internal fun unitSetting() {
        val dialog = UnitsDialog(context)
        dialog.setCancelable(false)
        dialog.show()
        dialog.setSMMiss()
        dialog.setCurrentType(viewshed_type_unit)
        dialog.setConfirmText(context.getString(com.esri.resources.R.string.distance_units))
        dialog.setOnButtonListener(object : UnitsDialog.UnitsDialogDialogClickListener() {
            override fun unitsOk(distanceUnit: LinearUnitId) {
                if (distanceUnit != viewshed_type_unit) {
                    viewshed_type_unit = distanceUnit
                    changeViewshedInfoUnit()
                    // initSeekSize also re-pushes the working values to the viewshed when one
                    // exists.
                    initSeekSize(viewshed_type)
                }
                dialog.dismiss()
            }

            override fun cancel() {
                dialog.dismiss()
            }
        })
    }


    /**
     * Commits only the selected parameter. editFinish runs first, so a typed value that has not
     * yet been applied counts. The selected parameter's Old copy then takes its working value, and
     * every other working value goes back to its Old copy. Example: with type 2 and the heading
     * dragged to 120, mInitHeadingOld becomes 120. With viewshed_type -1 or 6 no branch matches,
     * so nothing is committed or reset, but the texts are still refreshed.
     */
    internal fun done() {
        editFinish()
        PackTools.hideKeyboard(context as Activity)
        when (viewshed_type) {
            0 -> {
                mInitHorizontalAngleOld = mInitHorizontalAngle
                mInitVerticalAngle = mInitVerticalAngleOld
                mInitHeading = mInitHeadingOld
                mInitPitch = mInitPitchOld
                mInitMaxDistance = mInitMaxDistanceOld
                evolationHeight = evolationHeightOld
            }
            1 -> {
                mInitHorizontalAngle = mInitHorizontalAngleOld
                mInitVerticalAngleOld = mInitVerticalAngle
                mInitHeading = mInitHeadingOld
                mInitPitch = mInitPitchOld
                mInitMaxDistance = mInitMaxDistanceOld
                evolationHeight = evolationHeightOld
            }
            2 -> {
                mInitHorizontalAngle = mInitHorizontalAngleOld
                mInitVerticalAngle = mInitVerticalAngleOld
                mInitHeadingOld = mInitHeading
                mInitPitch = mInitPitchOld
                mInitMaxDistance = mInitMaxDistanceOld
                evolationHeight = evolationHeightOld
            }
            3 -> {
                mInitHorizontalAngle = mInitHorizontalAngleOld
                mInitVerticalAngle = mInitVerticalAngleOld
                mInitHeading = mInitHeadingOld
                mInitPitchOld = mInitPitch
                mInitMaxDistance = mInitMaxDistanceOld
                evolationHeight = evolationHeightOld
            }
            4 -> {
                mInitHorizontalAngle = mInitHorizontalAngleOld
                mInitVerticalAngle = mInitVerticalAngleOld
                mInitHeading = mInitHeadingOld
                mInitPitch = mInitPitchOld
                mInitMaxDistanceOld = mInitMaxDistance
                evolationHeight = evolationHeightOld
            }
            5 -> {
                mInitHorizontalAngle = mInitHorizontalAngleOld
                mInitVerticalAngle = mInitVerticalAngleOld
                mInitHeading = mInitHeadingOld
                mInitPitch = mInitPitchOld
                mInitMaxDistance = mInitMaxDistanceOld
                evolationHeightOld = evolationHeight
            }
        }
        updateAnglesText()
        changeViewshedInfoUnit()
    }

    /**
     * Drops every uncommitted change. It restores all working values from their Old copies,
     * refreshes the angle texts, and pushes the committed angles and the committed distance in
     * meters to the viewshed.
     */
    internal fun cancel() {
        mInitHorizontalAngle = mInitHorizontalAngleOld
        mInitVerticalAngle = mInitVerticalAngleOld
        mInitHeading = mInitHeadingOld
        mInitPitch = mInitPitchOld
        mInitMaxDistance = mInitMaxDistanceOld
        evolationHeight = evolationHeightOld
        updateAnglesText()
        PackTools.hideKeyboard(context as Activity)
        locationViewshed?.horizontalAngle = mInitHorizontalAngleOld.toDouble()
        locationViewshed?.verticalAngle = mInitVerticalAngleOld.toDouble()
        locationViewshed?.heading = mInitHeadingOld.toDouble()
        locationViewshed?.pitch = mInitPitchOld.toDouble()
        locationViewshed?.maxDistance =
            LinearUnit(LinearUnitId.Kilometers).toMeters(mInitMaxDistanceOld.toDouble())
        // The location is rebuilt from ptVS with the committed eye height; if ptVS is null it is
        // left as it was.
        val patPoint = ptVS
        if (patPoint != null) {
            val point = Point(
                patPoint.x,
                patPoint.y,
                patPoint.z!! + LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeightOld.toDouble()),
                patPoint.spatialReference
            )
            locationViewshed?.location = point
        }

        when {
            viewshed_type_unit == LinearUnitId.Meters -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).toMeters(
                            mInitMaxDistanceOld.toDouble()
                        )
                    ) + " m"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).toMeters(
                            evolationHeightOld.toDouble()
                        )
                    ) + " m"
            }
            viewshed_type_unit == LinearUnitId.Kilometers -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        mInitMaxDistanceOld.toDouble()
                    ) + " km"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        evolationHeightOld.toDouble()
                    ) + " km"
            }
            // Example: a committed 5 km distance shows as about 3.11 mi.
            viewshed_type_unit == LinearUnitId.Miles -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Miles),
                            mInitMaxDistanceOld.toDouble()
                        )
                    ) + " mi"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Miles),
                            evolationHeightOld.toDouble()
                        )
                    ) + " mi"
            }
            viewshed_type_unit == LinearUnitId.Feet -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Feet),
                            mInitMaxDistanceOld.toDouble()
                        )
                    ) + " ft"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Feet),
                            evolationHeightOld.toDouble()
                        )
                    ) + " ft"
            }
            else -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        mInitMaxDistanceOld.toDouble()
                    ) + " km"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        evolationHeightOld.toDouble()
                    ) + " km"
            }
        }

    }


    /**
     * Applies the value typed into the seek bar's edit field to the current viewshed parameter.
     */
    internal fun editFinish() {
        // Null or empty text leaves every value as it is.
        if (StringHelper.isNotNullOrEmpty(inseekbar_viewshed?.editProgressText)) {
            val progressStr: String = "" +  inseekbar_viewshed?.editProgressText
            // Uses the default locale's number format, so the decimal separator follows the device
            // locale. parse reads the leading number, so "12abc" gives 12. Text that does not
            // start with a number throws ParseException, which is caught below.
            val numberFormat = NumberFormat.getNumberInstance()
            var progressFloat: Float = 0f
            try {
                progressFloat = numberFormat.parse(progressStr).toFloat()

                when (viewshed_type) {
                    0 -> {
                        // The bar receives the raw typed number, while the stored angle is clamped
                        // to 1..360, so typing 500 stores 360. The angle branches push the
                        // viewshed value here but leave the view model strings unchanged.
                        inseekbar_viewshed?.setProgress(progressFloat)
                        mInitHorizontalAngle = if (progressFloat <= 1) {
                            1f
                        } else if (progressFloat >= 360) {
                            360f
                        } else {
                            0 + progressFloat
                        }
                        locationViewshed?.horizontalAngle = mInitHorizontalAngle.toDouble()
                    }
                    1 -> {
                        inseekbar_viewshed?.setProgress(progressFloat)
                        mInitVerticalAngle = if (progressFloat <= 1) {
                            1f
                        } else if (progressFloat >= 360) {
                            360f
                        } else {
                            0 + progressFloat
                        }
                        locationViewshed?.verticalAngle = mInitVerticalAngle.toDouble()
                    }
                    2 -> {
                        inseekbar_viewshed?.setProgress(progressFloat)
                        // Heading is clamped to 0..360.
                        mInitHeading = if (progressFloat <= 0) {
                            0f
                        } else if (progressFloat >= 360) {
                            360f
                        } else {
                            0 + progressFloat
                        }
                        locationViewshed?.heading = mInitHeading.toDouble()

                    }
                    3 -> {
                        inseekbar_viewshed?.setProgress(progressFloat)
                        // Typed tilt is read as -90..90 and stored with the +90 offset. Typing 45
                        // stores 135, and typing -120 stores 0.
                        mInitPitch = if (progressFloat <= -90) {
                            0f
                        } else if (progressFloat >= 90) {
                            180f
                        } else {
                            90 + progressFloat
                        }
                        locationViewshed?.pitch = mInitPitch.toDouble()

                    }
                    4 -> {

                        // Each unit clamps in its own unit to about the same span, 100 m to 5000 m
                        // (328.08..16404.18 ft, 0.06..3.11 mi), and then converts to kilometers.
                        when {
                            viewshed_type_unit == LinearUnitId.Meters -> {
                                mInitMaxDistance = if (progressFloat >= 5000) {
                                    LinearUnit(LinearUnitId.Meters).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        5000.toDouble()
                                    ).toFloat()

                                } else if (progressFloat <= 100) {
                                    LinearUnit(LinearUnitId.Meters).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        100.toDouble()
                                    ).toFloat()
                                } else {
                                    LinearUnit(LinearUnitId.Meters).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        progressFloat.toDouble()
                                    ).toFloat()
                                }
                                // The bar briefly gets the kilometer value; initSeekSize(4) then
                                // sets its range and progress back in the display unit and pushes
                                // maxDistance. Typing 7000 with Meters stores 5 km, and the bar
                                // shows 5000.
                                inseekbar_viewshed?.setProgress(mInitMaxDistance)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} m")
                                initSeekSize(4)

                            }
                            viewshed_type_unit == LinearUnitId.Miles -> {
                                mInitMaxDistance = if (progressFloat >= 3.11) {
                                    LinearUnit(LinearUnitId.Miles).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        (3.11).toDouble()
                                    ).toFloat()
                                } else if (progressFloat <= 0.06) {
                                    LinearUnit(LinearUnitId.Miles).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        (0.06).toDouble()
                                    ).toFloat()
                                } else {
                                    LinearUnit(LinearUnitId.Miles).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        progressFloat.toDouble()
                                    ).toFloat()
                                }
                                inseekbar_viewshed?.setProgress(mInitMaxDistance)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} mi")
                                initSeekSize(4)
                            }
                            viewshed_type_unit == LinearUnitId.Feet -> {
                                mInitMaxDistance = if (progressFloat >= 16404.18) {
                                    LinearUnit(LinearUnitId.Feet).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        (16404.18).toDouble()
                                    ).toFloat()
                                } else if (progressFloat <= 328.08) {
                                    LinearUnit(LinearUnitId.Feet).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        (328.08).toDouble()
                                    ).toFloat()
                                } else {
                                    LinearUnit(LinearUnitId.Feet).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        progressFloat.toDouble()
                                    ).toFloat()
                                }
                                inseekbar_viewshed?.setProgress(mInitMaxDistance)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} ft")
                                initSeekSize(4)

                            }
                            else -> {
                                // Kilometers and any other unit clamp directly in kilometers, to
                                // 0.1..5.
                                mInitMaxDistance = if (progressFloat >= 5) {
                                    5f
                                } else if (progressFloat <= 0.1) {
                                    0.1f
                                } else {
                                    progressFloat
                                }
                                inseekbar_viewshed?.setProgress(mInitMaxDistance)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} km")
                                initSeekSize(4)
                            }
                        }
                    }
                    5 -> {

                        // Eye height is clamped to a top of 2000 m, 1.24 mi, 6561.67 ft or 2 km,
                        // with a floor of 0 in every unit, and stored in kilometers. Typing 50
                        // with Meters stores 0.05 km.
                        when {
                            viewshed_type_unit == LinearUnitId.Meters -> {
                                evolationHeight = if (progressFloat >= 2000) {
                                    LinearUnit(LinearUnitId.Meters).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        2000.toDouble()
                                    ).toFloat()
                                } else if (progressFloat <= 0) {
                                    LinearUnit(LinearUnitId.Meters).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        0.toDouble()
                                    ).toFloat()
                                } else {
                                    LinearUnit(LinearUnitId.Meters).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        progressFloat.toDouble()
                                    ).toFloat()
                                }
                                inseekbar_viewshed?.setProgress(evolationHeight)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} m")
                                // initSeekSize(5) shows the value in the display unit and rebuilds
                                // the viewshed location with the new height.
                                initSeekSize(5)
                            }
                            viewshed_type_unit == LinearUnitId.Miles -> {
                                evolationHeight = if (progressFloat >= 1.24) {
                                    LinearUnit(LinearUnitId.Miles).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        (1.24).toDouble()
                                    ).toFloat()
                                } else if (progressFloat <= 0.0) {
                                    LinearUnit(LinearUnitId.Miles).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        0.toDouble()
                                    ).toFloat()
                                } else {
                                    LinearUnit(LinearUnitId.Miles).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        progressFloat.toDouble()
                                    ).toFloat()
                                }
                                inseekbar_viewshed?.setProgress(evolationHeight)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} mi")
                                initSeekSize(5)
                            }
                            viewshed_type_unit == LinearUnitId.Feet -> {
                                evolationHeight = if (progressFloat >= 6561.67) {
                                    LinearUnit(LinearUnitId.Feet).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        (6561.67).toDouble()
                                    ).toFloat()
                                } else if (progressFloat <= 0) {
                                    LinearUnit(LinearUnitId.Feet).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        0.toDouble()
                                    ).toFloat()
                                } else {
                                    LinearUnit(LinearUnitId.Feet).convertTo(
                                        LinearUnit(LinearUnitId.Kilometers),
                                        progressFloat.toDouble()
                                    ).toFloat()
                                }
                                inseekbar_viewshed?.setProgress(evolationHeight)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} ft")
                                initSeekSize(5)
                            }
                            else -> {
                                evolationHeight = if (progressFloat >= 2) {
                                    2f
                                } else if (progressFloat <= 0) {
                                    0f
                                } else {
                                    progressFloat
                                }
                                inseekbar_viewshed?.setProgress(evolationHeight)
                                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} km")
                                initSeekSize(5)
                            }
                        }
                    }
                    else -> inseekbar_viewshed?.indicator?.setTopContentBackgroundColor(
                        context.resources.getColor(com.esri.resources.R.color.white_color_15)
                    )
                }
            } catch (e: ParseException) {
                // Text that cannot be parsed is only logged, so all stored values stay as they
                // were.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets up the seek bar range and value for the given viewshed parameter and
     * pushes the current values to the viewshed.
     */
    internal fun initSeekSize(vararg ty: Int) {
        // Only the first argument is read; a call with none throws ArrayIndexOutOfBoundsException.
        val type = ty[0]
        // Every call resets the indicator's top colour, so even type -1 has this effect.
        inseekbar_viewshed?.indicator?.setTopContentBackgroundColor(
            context.resources.getColor(com.esri.resources.R.color.white_color_15)
        )
        when (type) {
            // The horizontal angle uses whole degrees in 1..360.
            0 -> {
                viewshed_type = 0
                inseekbar_viewshed?.setMax(360f)
                inseekbar_viewshed?.setMin(1f)
                inseekbar_viewshed?.setProgress(mInitHorizontalAngle)
                inseekbar_viewshed?.setDecimalScale(0)
                inseekbar_viewshed?.setProgressFloat(false)
                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} °")
                // Without a viewshed only the bar is configured. With one, every angle and the
                // location are re-pushed, which requires ptVS and its z to be set.
                if (locationViewshed == null) {
                    return
                }
                locationViewshed!!.horizontalAngle = mInitHorizontalAngle.toDouble()
                locationViewshed!!.verticalAngle = mInitVerticalAngle.toDouble()
                locationViewshed!!.heading = mInitHeading.toDouble()
                locationViewshed!!.pitch = mInitPitch.toDouble()
                val point = Point(
                    ptVS!!.x,
                    ptVS!!.y,
                    LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()) + ptVS!!.z!!,
                    ptVS!!.spatialReference
                )
                locationViewshed!!.location = point
                viewshed_type = 0
            }
            1 -> {
                viewshed_type = 1
                inseekbar_viewshed?.setMax(360f)
                inseekbar_viewshed?.setMin(1f)
                inseekbar_viewshed?.setProgress(mInitVerticalAngle)
                inseekbar_viewshed?.setDecimalScale(0)
                inseekbar_viewshed?.setProgressFloat(false)
                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} °")
                if (locationViewshed == null) {
                    return
                }
                locationViewshed!!.horizontalAngle = mInitHorizontalAngle.toDouble()
                locationViewshed!!.verticalAngle = mInitVerticalAngle.toDouble()
                locationViewshed!!.heading = mInitHeading.toDouble()
                locationViewshed!!.pitch = mInitPitch.toDouble()
                val point = Point(
                    ptVS!!.x,
                    ptVS!!.y,
                    LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()) + ptVS!!.z!!,
                    ptVS!!.spatialReference
                )
                locationViewshed!!.location = point
            }
            // The heading range starts at 0, unlike the 1..360 angle ranges.
            2 -> {
                viewshed_type = 2
                inseekbar_viewshed?.setMax(360f)
                inseekbar_viewshed?.setMin(0f)
                inseekbar_viewshed?.setProgress(mInitHeading)
                inseekbar_viewshed?.setDecimalScale(0)
                inseekbar_viewshed?.setProgressFloat(false)
                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} °")
                if (locationViewshed == null) {
                    return
                }
                locationViewshed!!.horizontalAngle = mInitHorizontalAngle.toDouble()
                locationViewshed!!.verticalAngle = mInitVerticalAngle.toDouble()
                locationViewshed!!.heading = mInitHeading.toDouble()
                locationViewshed!!.pitch = mInitPitch.toDouble()
                val point = Point(
                    ptVS!!.x,
                    ptVS!!.y,
                    LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()) + ptVS!!.z!!,
                    ptVS!!.spatialReference
                )
                locationViewshed!!.location = point
            }
            3 -> {
                viewshed_type = 3
                // The slider shows tilt in -90..90, and the progress is the stored pitch minus 90,
                // so a stored 120 shows as 30.
                inseekbar_viewshed?.setMax(90f)
                inseekbar_viewshed?.setMin(-90f)
                inseekbar_viewshed?.setDecimalScale(0)
                inseekbar_viewshed?.setProgressFloat(false)
                inseekbar_viewshed?.setProgress(mInitPitch - 90)
                inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} °")
                if (locationViewshed == null) {
                    return
                }
                locationViewshed!!.horizontalAngle = mInitHorizontalAngle.toDouble()
                locationViewshed!!.verticalAngle = mInitVerticalAngle.toDouble()
                locationViewshed!!.heading = mInitHeading.toDouble()
                locationViewshed!!.pitch = mInitPitch.toDouble()
                val point = Point(
                    ptVS!!.x,
                    ptVS!!.y,
                    LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()) + ptVS!!.z!!,
                    ptVS!!.spatialReference
                )
                locationViewshed!!.location = point
            }
            4 -> {
                viewshed_type = 4
                // Each unit gets about the same span: 100..5000 m, 0.1..5 km, 0.06..3.11 mi,
                // 328.08..16404.18 ft.
                when {
                    viewshed_type_unit == LinearUnitId.Meters -> {
                        inseekbar_viewshed?.setMax(5000f)
                        inseekbar_viewshed?.setMin(100f)
                    }
                    viewshed_type_unit == LinearUnitId.Kilometers -> {
                        inseekbar_viewshed?.setMax(5f)
                        inseekbar_viewshed?.setMin(0.1f)
                    }
                    viewshed_type_unit == LinearUnitId.Miles -> {
                        inseekbar_viewshed?.setMax(3.11f)
                        inseekbar_viewshed?.setMin(0.06f)
                    }
                    viewshed_type_unit == LinearUnitId.Feet -> {
                        inseekbar_viewshed?.setMax(16404.18f)
                        inseekbar_viewshed?.setMin(328.08f)
                    }
                    else -> {
                        inseekbar_viewshed?.setMax(5000f)
                        inseekbar_viewshed?.setMin(100f)
                    }
                }
                // Two decimals and float progress are needed because kilometer and mile values are
                // fractional.
                inseekbar_viewshed?.setDecimalScale(2)
                inseekbar_viewshed?.setProgressFloat(true)
                // The stored kilometers are converted to the display unit. 1 km shows as 1000 with
                // Meters and about 3280.84 with Feet.
                when {
                    viewshed_type_unit == LinearUnitId.Kilometers -> {
                        inseekbar_viewshed?.setProgress(mInitMaxDistance)
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} km")
                    }
                    viewshed_type_unit == LinearUnitId.Meters -> {
                        inseekbar_viewshed?.setProgress(
                            LinearUnit(LinearUnitId.Kilometers).toMeters(
                                mInitMaxDistance.toDouble()
                            ).toFloat()
                        )
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} m")
                    }
                    viewshed_type_unit == LinearUnitId.Miles -> {
                        inseekbar_viewshed?.setProgress(
                            LinearUnit(LinearUnitId.Kilometers).convertTo(
                                LinearUnit(LinearUnitId.Miles),
                                mInitMaxDistance.toDouble()
                            ).toFloat()
                        )
                        inseekbar_viewshed?.setIndicatorTextFormat(
                            "\${PROGRESS} mi")
                    }
                    viewshed_type_unit == LinearUnitId.Feet -> {
                        inseekbar_viewshed?.setProgress(
                            LinearUnit(LinearUnitId.Kilometers).convertTo(
                                LinearUnit(LinearUnitId.Feet),
                                mInitMaxDistance.toDouble()
                            ).toFloat()
                        )
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} ft")
                    }
                    else -> {
                        inseekbar_viewshed?.setProgress(mInitMaxDistance)
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} km")
                    }
                }
                if (locationViewshed == null) {
                    return
                }
                locationViewshed!!.horizontalAngle = mInitHorizontalAngle.toDouble()
                locationViewshed!!.verticalAngle = mInitVerticalAngle.toDouble()
                locationViewshed!!.heading = mInitHeading.toDouble()
                locationViewshed!!.pitch = mInitPitch.toDouble()
                val point = Point(
                    ptVS!!.x,
                    ptVS!!.y,
                    LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()) + ptVS!!.z!!,
                    ptVS!!.spatialReference
                )
                locationViewshed!!.location = point
                // Types 4 and 5 also push maxDistance, in meters; types 0 to 3 leave it unchanged.
                locationViewshed!!.maxDistance =
                    LinearUnit(LinearUnitId.Kilometers).toMeters(mInitMaxDistance.toDouble())
            }
            5 -> {
                viewshed_type = 5
                // Elevation spans 1..2000 m, 0..2 km, 0..1.24 mi and 3.28..6561.67 ft, where 3.28
                // ft is about 1 m.
                when {
                    viewshed_type_unit == LinearUnitId.Meters -> {
                        inseekbar_viewshed?.setMax(2000f)
                        inseekbar_viewshed?.setMin(1f)
                    }
                    viewshed_type_unit == LinearUnitId.Kilometers -> {
                        inseekbar_viewshed?.setMax(2f)
                        inseekbar_viewshed?.setMin(0f)
                    }
                    viewshed_type_unit == LinearUnitId.Miles -> {
                        inseekbar_viewshed?.setMax(1.24f)
                        inseekbar_viewshed?.setMin(0f)
                    }
                    viewshed_type_unit == LinearUnitId.Feet -> {
                        inseekbar_viewshed?.setMax(6561.67f)
                        inseekbar_viewshed?.setMin(3.28f)
                    }
                    else -> {
                        inseekbar_viewshed?.setMax(2000f)
                        inseekbar_viewshed?.setMin(1f)
                    }
                }
                inseekbar_viewshed?.setDecimalScale(2)
                inseekbar_viewshed?.setProgressFloat(true)
                // As with distance, the stored kilometers are converted back: 0.05 km shows as 50
                // with Meters.
                when {
                    viewshed_type_unit == LinearUnitId.Kilometers -> {
                        inseekbar_viewshed?.setProgress(evolationHeight)
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} km")
                    }
                    viewshed_type_unit == LinearUnitId.Meters -> {
                        inseekbar_viewshed?.setProgress(
                            LinearUnit(LinearUnitId.Kilometers).toMeters(
                                evolationHeight.toDouble()
                            ).toFloat()
                        )
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} m")
                    }
                    viewshed_type_unit == LinearUnitId.Miles -> {
                        inseekbar_viewshed?.setProgress(
                            LinearUnit(LinearUnitId.Kilometers).convertTo(
                                LinearUnit(LinearUnitId.Miles),
                                evolationHeight.toDouble()
                            ).toFloat()
                        )
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} mi")
                    }
                    viewshed_type_unit == LinearUnitId.Feet -> {
                        inseekbar_viewshed?.setProgress(
                            LinearUnit(LinearUnitId.Kilometers).convertTo(
                                LinearUnit(LinearUnitId.Feet),
                                evolationHeight.toDouble()
                            ).toFloat()
                        )
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} ft")
                    }
                    else -> {
                        inseekbar_viewshed?.setProgress(evolationHeight)
                        inseekbar_viewshed?.setIndicatorTextFormat("\${PROGRESS} km")
                    }
                }
                if (locationViewshed == null) {
                    return
                }
                locationViewshed!!.horizontalAngle = mInitHorizontalAngle.toDouble()
                locationViewshed!!.verticalAngle = mInitVerticalAngle.toDouble()
                locationViewshed!!.heading = mInitHeading.toDouble()
                locationViewshed!!.pitch = mInitPitch.toDouble()
                locationViewshed!!.maxDistance =
                    LinearUnit(LinearUnitId.Kilometers).toMeters(mInitMaxDistance.toDouble())
                val point = Point(
                    ptVS!!.x,
                    ptVS!!.y,
                    LinearUnit(LinearUnitId.Kilometers).toMeters(evolationHeight.toDouble()) + ptVS!!.z!!,
                    ptVS!!.spatialReference
                )
                locationViewshed!!.location = point
            }

            // Type 6 configures no slider and only refreshes the distance and elevation texts.
            6 -> {
                viewshed_type = 6
                changeViewshedInfoUnit()
            }
        }
    }

    /**
     * Formats the working distance and elevation, both stored in kilometers, into the display unit
     * for the view model. It is called after either value or the unit changes. Example: with
     * Miles, a 5 km distance is about 3.11 mi.
     */
    internal fun changeViewshedInfoUnit() {
        when {
            viewshed_type_unit == LinearUnitId.Kilometers -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        mInitMaxDistance.toDouble()
                    ) + " km"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        evolationHeight.toDouble()
                    ) + " km"
            }
            viewshed_type_unit == LinearUnitId.Meters -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).toMeters(
                            mInitMaxDistance.toDouble()
                        )
                    ) + " m"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).toMeters(
                            evolationHeight.toDouble()
                        )
                    ) + " m"
            }
            viewshed_type_unit == LinearUnitId.Miles -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Miles),
                            mInitMaxDistance.toDouble()
                        )
                    ) + " mi"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Miles),
                            evolationHeight.toDouble()
                        )
                    ) + " mi"
            }
            viewshed_type_unit == LinearUnitId.Feet -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Feet),
                            mInitMaxDistance.toDouble()
                        )
                    ) + " ft"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Feet),
                            evolationHeight.toDouble()
                        )
                    ) + " ft"
            }
            else -> {
                viewModel.viewshedDistanceString.value =
                    PackTools.DecimalFormatRetain2Place(
                        mInitMaxDistance.toDouble()
                    ) + " km"
                viewModel.viewshedElevationString.value =
                    PackTools.DecimalFormatRetain2Place(
                        evolationHeight.toDouble()
                    ) + " km"
            }
        }
    }

    /**
     * Writes all four angle strings from the working values, with tilt shown as pitch minus 90, so
     * cancel and done keep the labels in step with the restored values.
     */
    private fun updateAnglesText() {
        viewModel.horizontalAngelString.value =
            PackTools.DecimalFormatFormat(mInitHorizontalAngle.toDouble(), 0) + "°"
        viewModel.verticalAngelString.value =
            PackTools.DecimalFormatFormat(mInitVerticalAngle.toDouble(), 0) + "°"
        viewModel.headingString.value = PackTools.DecimalFormatFormat(mInitHeading.toDouble(), 0) + "°"
        viewModel.tiltString.value =
            PackTools.DecimalFormatFormat((mInitPitch - 90).toDouble(), 0) + "°"
    }

    /**
     * Takes a value in kilometers and writes it into the seek bar's edit field in the display
     * unit. Example: 0.25 with Meters gives 250. editFinish later parses that text as a
     * display-unit number, so both must use the same unit.
     */
    internal fun changeViewshedEditValue(currentValue: Double) {
        when {
            viewshed_type_unit == LinearUnitId.Kilometers -> {
                inseekbar_viewshed?.editProgressText =
                    "" + PackTools.DecimalFormatRetain2Place(currentValue)
            }
            viewshed_type_unit == LinearUnitId.Meters -> {
                inseekbar_viewshed?.editProgressText =
                    "" + PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).toMeters(currentValue)
                    )
            }
            viewshed_type_unit == LinearUnitId.Miles -> {
                inseekbar_viewshed?.editProgressText =
                    "" + PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Miles),
                            currentValue
                        )
                    )
            }
            viewshed_type_unit == LinearUnitId.Feet -> {
                inseekbar_viewshed?.editProgressText =
                    "" + PackTools.DecimalFormatRetain2Place(
                        LinearUnit(LinearUnitId.Kilometers).convertTo(
                            LinearUnit(LinearUnitId.Feet),
                            currentValue
                        )
                    )
            }
            else -> {
                inseekbar_viewshed?.editProgressText =
                    "" + PackTools.DecimalFormatRetain2Place(currentValue)
            }
        }
    }
}
