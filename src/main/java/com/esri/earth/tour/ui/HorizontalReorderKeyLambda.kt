/*
 * Key function for the reorder list: ignores the index and returns the item's key as a string.
 */
package com.esri.earth.tour.ui

import com.esri.earth.tour.entity.TourItemActionEntity

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object HorizontalReorderKeyLambda : Lambda<Any>(2),
    Function2<Int, TourItemActionEntity, Any> {
    override fun invoke(index: Int, item: TourItemActionEntity): Any {
        return item.key.toString()
    }
}
