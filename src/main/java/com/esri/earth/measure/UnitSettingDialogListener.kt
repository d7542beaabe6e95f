/*
 * Applies the unit picked in the units dialog to the shared viewshed state in ViewshedRepository,
 * then refreshes either the main-menu seek bar or the parameter being edited, its info unit and
 * its seek bar.
 */
package com.esri.earth.measure

import com.sytenix.geometry.LinearUnitId
import com.esri.earth.androidview.UnitsDialog

class UnitSettingDialogListener(private val unitsDialog : UnitsDialog?) : UnitsDialog.UnitsDialogDialogClickListener() {
    override fun unitsOk(unit: LinearUnitId) {
        unitsDialog!!.dismiss()
        unitsDialog!!.cancel()
        // The unit is stored before any refresh call so those calls find it in the repository. For
        // types 4 and 5 the kept value is pushed back into the edit field before editFinish.
        ViewshedRepository.viewshed_type_unit = unit
        if (ViewshedRepository.viewModel.showViewshedMenu.value as Boolean) {
            // 6 refreshes the seek bar for the viewshed main menu
            ViewshedRepository.initSeekSize(6)
        } else {
            when (ViewshedRepository.viewshed_type) {
                4 -> ViewshedRepository.changeViewshedEditValue(ViewshedRepository.mInitMaxDistance.toDouble())
                5 -> ViewshedRepository.changeViewshedEditValue(ViewshedRepository.evolationHeight.toDouble())
            }
            ViewshedRepository.editFinish()
            ViewshedRepository.changeViewshedInfoUnit()
            ViewshedRepository.initSeekSize(ViewshedRepository.viewshed_type)
        }
    }

    override fun cancel() {}
}
