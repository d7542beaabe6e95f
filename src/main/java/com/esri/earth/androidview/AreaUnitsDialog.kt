/*
 * Shows a centred, dimmed dialog where the user picks one of four area units, and passes the pick
 * to a listener when OK is tapped. The chosen unit is kept in currentType, which starts from the
 * global area-unit setting when the dialog is built. Row clicks and setCurrentType overwrite it
 * and show it in the checkboxes and row backgrounds. Views are looked up in onCreate, so
 * setCurrentType, setSMMiss and setConfirmText work only after the dialog has been created, for
 * example after show; before that the lateinit fields throw.
 */
package com.esri.earth.androidview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sytenix.geometry.AreaUnitId
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R

/**
 * 面积单位
 */
class AreaUnitsDialog : Dialog {
    private lateinit var rl_kilometers: RelativeLayout
    private lateinit var ok: LinearLayout
    private lateinit var title: TextView
    /**
     * Declared as a plain View because it is only given a click listener and a background color.
     */
    private lateinit var rl_feet: View
    private lateinit var rl_meters: RelativeLayout
    private lateinit var rl_miles: RelativeLayout
    private lateinit var check_kilometers: CheckBox
    private lateinit var check_miles: CheckBox
    private lateinit var check_meters: CheckBox
    private lateinit var check_feet: CheckBox
    /**
     * Stays null until setOnButtonListener is called; OK still closes the dialog without one.
     */
    private var mListener: UnitsDialogDialogClickListener? = null

    /**
     * Read once, when the dialog is constructed. For example, if the global setting is SquareMiles
     * and the user taps OK without touching a row, unitsOk receives SquareMiles.
     */
    private var currentType: AreaUnitId = GlobalSettingsManager.areaUnits

    constructor(context: Context) : super(context, R.style.age_dialog_style)
    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.esri.earth.R.layout.area_unit_dialog)

        val window: Window = this.window!!
        val attrs: WindowManager.LayoutParams = window.attributes
        window.attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.CENTER
        //设置暗化程度
        attrs.dimAmount = 0.5f
        //添加背景变暗效果
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Assigning the attributes back makes the window apply the 0.5 dim, the wrap width and the
        // centre gravity.
        window.attributes = attrs

        ok = this.findViewById(com.esri.earth.R.id.ok)

        check_kilometers = findViewById(com.esri.earth.R.id.check_kilometers)
        check_miles = findViewById(com.esri.earth.R.id.check_miles)
        check_meters = findViewById(com.esri.earth.R.id.check_meters)

        // Closes the dialog first, then reports currentType, so the listener runs after the dialog
        // is gone.
        ok.setOnClickListener {
            this.dismiss()
            mListener?.unitsOk(currentType)
        }
        title = findViewById(com.esri.earth.R.id.title)

        rl_kilometers = findViewById(com.esri.earth.R.id.rl_kilometers)
        rl_miles = findViewById(com.esri.earth.R.id.rl_miles)
        rl_feet = findViewById(com.esri.earth.R.id.rl_feet)
        check_feet = findViewById(com.esri.earth.R.id.check_feet)
        // Each row handler makes its unit the only checked box and the only highlighted row, so
        // all four handlers must be kept in step when a unit is added or changed. This one uses
        // rl_meters, which is only assigned further down; that works because the lambda reads the
        // field when it is clicked, after onCreate has finished.
        rl_kilometers.setOnClickListener {
            currentType = AreaUnitId.SquareKilometers
            check_kilometers.isChecked = true
            check_miles.isChecked = false
            check_meters.isChecked = false
            check_feet.isChecked = false
            rl_kilometers.setBackgroundColor(context.getColor(R.color.filter_selected_background))
            rl_miles.setBackgroundColor(context.getColor(R.color.main_background))
            rl_feet.setBackgroundColor(context.getColor(R.color.main_background))
            rl_meters.setBackgroundColor(context.getColor(R.color.main_background))
        }
        rl_meters = findViewById(com.esri.earth.R.id.rl_meters)
        rl_meters.setOnClickListener {
            currentType = AreaUnitId.SquareMeters
            check_kilometers.isChecked = false
            check_miles.isChecked = false
            check_meters.isChecked = true
            check_feet.isChecked = false
            rl_kilometers.setBackgroundColor(context.getColor(R.color.main_background))
            rl_miles.setBackgroundColor(context.getColor(R.color.main_background))
            rl_meters.setBackgroundColor(context.getColor(R.color.filter_selected_background))
            rl_feet.setBackgroundColor(context.getColor(R.color.main_background))
        }
        rl_miles.setOnClickListener {
            currentType = AreaUnitId.SquareMiles
            check_kilometers.isChecked = false
            check_miles.isChecked = true
            check_meters.isChecked = false
            check_feet.isChecked = false
            rl_kilometers.setBackgroundColor(context.getColor(R.color.main_background))
            rl_miles.setBackgroundColor(context.getColor(R.color.filter_selected_background))
            rl_meters.setBackgroundColor(context.getColor(R.color.main_background))
            rl_feet.setBackgroundColor(context.getColor(R.color.main_background))
        }
        rl_feet.setOnClickListener {
            currentType = AreaUnitId.SquareFeet
            check_kilometers.isChecked = false
            check_miles.isChecked = false
            check_meters.isChecked = false
            check_feet.isChecked = true
            rl_kilometers.setBackgroundColor(context.getColor(R.color.main_background))
            rl_miles.setBackgroundColor(context.getColor(R.color.main_background))
            rl_meters.setBackgroundColor(context.getColor(R.color.main_background))
            rl_feet.setBackgroundColor(context.getColor(R.color.filter_selected_background))
        }
    }

    /**
     * Preselects a unit from code. All four checkboxes are updated, but only the chosen row's
     * background changes, and other rows keep their current color. A unit other than these four is
     * still stored in currentType but leaves the views unchanged.
     */
    fun setCurrentType(unit: AreaUnitId) {
        currentType = unit

        if (unit == AreaUnitId.SquareMiles) {
            check_kilometers.isChecked = false
            check_miles.isChecked = true
            rl_miles.setBackgroundColor(context.getColor(R.color.filter_selected_background))
            check_meters.isChecked = false
            check_feet.isChecked = false
        } else if (unit == AreaUnitId.SquareFeet) {
            check_kilometers.isChecked = false
            check_miles.isChecked = false
            check_meters.isChecked = false
            check_feet.isChecked = true
            rl_feet.setBackgroundColor(context.getColor(R.color.filter_selected_background))
        } else if (unit == AreaUnitId.SquareMeters) {
            check_kilometers.isChecked = false
            rl_meters.setBackgroundColor(context.getColor(R.color.filter_selected_background))
            check_miles.isChecked = false
            check_meters.isChecked = true
            check_feet.isChecked = false
        } else if (unit == AreaUnitId.SquareKilometers) {
            check_feet.isChecked = false
            check_kilometers.isChecked = true
            rl_kilometers.setBackgroundColor(context.getColor(R.color.filter_selected_background))
            check_miles.isChecked = false
            check_meters.isChecked = false
        }
    }

    fun setSMMiss() {
        // Only makes the meters row visible; whether it starts hidden depends on the layout.
        rl_meters.visibility = View.VISIBLE
    }

    fun setConfirmText(text: String?) {
        // Writes to the title view; passing null leaves it empty.
        title.text = text
    }

    /**
     * After closing, sets dimAmount 0.5 and FLAG_DIM_BEHIND on the window again, the same values
     * onCreate uses.
     */
    override fun dismiss() {
        super.dismiss()
        val attrs: WindowManager.LayoutParams = window!!.attributes
        attrs.dimAmount = 0.5f
        //添加背景变暗效果
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = attrs
    }

    fun setOnButtonListener(listener: UnitsDialogDialogClickListener) {
        mListener = listener
    }

    /**
     * Open class with empty bodies, so a caller overrides only the callbacks it needs; unitsOk is
     * called from the OK button.
     */
    open class UnitsDialogDialogClickListener {
        open fun cancel() {

        }

        open fun unitsOk(type: AreaUnitId) {

        }
    }

}
