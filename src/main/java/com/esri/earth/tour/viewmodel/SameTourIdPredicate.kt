/*
 * Matches tours whose id equals that of the captured item.
 */
package com.esri.earth.tour.viewmodel

import com.esri.earth.tour.entity.GraphicBean

internal class SameTourIdPredicate(private val foundItem: GraphicBean)
    : (GraphicBean) -> Boolean {
    override fun invoke(it: GraphicBean) = it.id == foundItem.id
}
