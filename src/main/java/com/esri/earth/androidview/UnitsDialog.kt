/*
 * Shows a centered, dimmed dialog where the user picks one of four linear units (kilometers,
 * meters, miles or feet) by tapping a row. Each row's click handler stores its unit in
 * currentType, checks only that row's box and highlights only that row. Tapping the ok view closes
 * the dialog and passes currentType to the registered listener. Callers must show the dialog
 * first, so that onCreate binds the views, before calling setCurrentType, setSMMiss or
 * setConfirmText, because those methods touch lateinit views.
 */
package com.esri.earth.androidview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sytenix.geometry.LinearUnitId
import com.esri.earth.R

class UnitsDialog : Dialog {
    private lateinit var ok: LinearLayout
    private lateinit var title: TextView
    private lateinit var rl_feet: RelativeLayout
    private lateinit  var rl_kilometers: RelativeLayout
    private lateinit  var rl_miles: RelativeLayout
    private lateinit  var rl_meters: RelativeLayout
    private lateinit  var check_kilometers: CheckBox
    private lateinit  var check_meters: CheckBox
    private lateinit  var check_miles: CheckBox
    private lateinit var check_feet: CheckBox
    /**
     * This is the unit reported when ok is tapped. It starts as Meters even though no row is
     * highlighted until a row is tapped or setCurrentType runs.
     */
    private var currentType: LinearUnitId = LinearUnitId.Meters
    /**
     * This optional callback is set through setOnButtonListener. While it is null, tapping ok only
     * dismisses the dialog.
     */
    private var mListener: UnitsDialogDialogClickListener? = null

    constructor(context: Context) : super(context, R.style.age_dialog_style) {}

    constructor(context: Context, theme: Int) : super(context, R.style.age_dialog_style) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirmdialog)
        // The width wraps the content and the dialog is centered. These edits take effect only
        // when the attributes are assigned back to the window a few lines below.
        var lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        lp.dimAmount = 0.5f  //设置窗口外的背景灰色深浅
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
        // All lookups must finish in onCreate before any click or setter runs, because every view
        // field is lateinit and reading one unbound throws.
        ok = findViewById(R.id.ok)
        check_kilometers = findViewById(R.id.check_kilometers)
        check_meters = findViewById(R.id.check_meters)
        check_miles = findViewById(R.id.check_miles)
        // The dialog is dismissed before the listener is called, so the listener receives
        // currentType after the dialog has already closed.
        ok.setOnClickListener(View.OnClickListener {
            dismiss()
            if (mListener == null) {
                return@OnClickListener
            }
            mListener!!.unitsOk(currentType)
        })
        title = findViewById(R.id.title)
        rl_kilometers = findViewById(R.id.rl_kilometers)
        rl_meters = findViewById(R.id.rl_meters)
        rl_feet = findViewById(R.id.rl_feet)
        check_feet = findViewById(R.id.check_feet)
        // This handler uses rl_miles, which is bound only further down. That works because the
        // handler runs on a tap, after onCreate has finished.
        rl_kilometers.setOnClickListener(View.OnClickListener {
            currentType =LinearUnitId.Kilometers
            check_kilometers.isChecked = true
            check_meters.isChecked = false
            check_miles.isChecked = false
            check_feet.isChecked = false
            rl_kilometers.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            rl_meters.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
            rl_feet.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
            rl_miles.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
        })
        rl_miles = findViewById(R.id.rl_miles)
        rl_miles.setOnClickListener(View.OnClickListener {
            currentType = LinearUnitId.Miles
            check_kilometers.isChecked = false
            check_meters.isChecked = false
            check_miles.isChecked = true
            check_feet.isChecked = false
            rl_kilometers.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
            rl_meters.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
            rl_miles.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            rl_feet.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
        })
        // Each row handler leaves exactly one box checked and one row highlighted. For example,
        // tapping meters sets currentType to Meters, checks check_meters, clears the other three
        // boxes and paints the other three rows with main_background.
        rl_meters.setOnClickListener(View.OnClickListener {
            currentType = LinearUnitId.Meters
            check_kilometers.isChecked = false
            check_meters.isChecked = true
            check_miles.isChecked = false
            check_feet.isChecked = false
            rl_kilometers.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
            rl_meters.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            rl_miles.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
            rl_feet.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
        })
               rl_feet.setOnClickListener(View.OnClickListener {
                   currentType = LinearUnitId.Feet
                   check_kilometers.isChecked = false
                   check_meters.isChecked = false
                   check_miles.isChecked = false
                   check_feet.isChecked = true
                   rl_kilometers.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
                   rl_meters.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
                   rl_miles.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.main_background))
                   rl_feet.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
               })
    }
    /**
     * This syncs the boxes to a unit chosen by the caller, and it reads views bound in onCreate.
     * It paints the chosen row with the selected color but leaves the other rows' backgrounds as
     * they were.
     */
    fun setCurrentType(unit: LinearUnitId) {
        currentType = unit
        if (unit == LinearUnitId.Meters) {
            check_kilometers.isChecked = false
            check_meters.isChecked = true
            rl_meters.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            check_miles.isChecked = false
            check_feet.isChecked = false
        }
        else if (unit == LinearUnitId.Kilometers) {
            check_kilometers.isChecked = true
            rl_kilometers.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            check_meters.isChecked = false
            check_miles.isChecked = false
            check_feet.isChecked = false
        }
        else if (unit == LinearUnitId.Miles) {
            check_kilometers.isChecked = false
            check_meters.isChecked = false
            check_miles.isChecked = true
            rl_miles.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            check_feet.isChecked = false
        }
        else if (unit == LinearUnitId.Feet) {
            check_kilometers.isChecked = false
            check_meters.isChecked = false
            check_miles.isChecked = false
            check_feet.isChecked = true
            rl_feet.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
        }
        else {
            check_kilometers.isChecked = true
            rl_kilometers.setBackgroundColor(context.resources.getColor(com.esri.resources.R.color.filter_selected_background))
            check_meters.isChecked = false
            check_miles.isChecked = false
            check_feet.isChecked = false
        }
    }

    /**
     * This only sets the miles row to VISIBLE; nothing in this class hides that row.
     */
    fun  setSMMiss(){
        rl_miles.visibility = View.VISIBLE

    }

    /**
     * This replaces the title text and needs onCreate to have run first, because title is bound
     * there.
     */
    fun setConfirmText(text: String) {
        title.text = text
    }

    /**
     * After the base dismiss, the same 0.5 dim amount and FLAG_DIM_BEHIND that onCreate set are
     * written to the window again.
     */
    override fun dismiss() {
        super.dismiss()
        val lp = window!!.attributes
        lp.dimAmount = 0.5f
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window!!.attributes = lp
    }

    /**
     * A later call replaces any earlier listener, because the dialog keeps only one.
     */
    fun setOnButtonListener(listener: UnitsDialogDialogClickListener) {
        mListener = listener
    }
    /**
     * The callbacks have empty default bodies, so a subclass overrides only what it needs. This
     * dialog calls only unitsOk, from the ok handler, and never calls cancel.
     */
    open class UnitsDialogDialogClickListener {
        open fun unitsOk(unit: LinearUnitId) {}

        open fun cancel() {}
    }
}
