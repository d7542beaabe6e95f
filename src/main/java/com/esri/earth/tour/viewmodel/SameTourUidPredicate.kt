/*
 * Matches tour index entries whose tourFilePath equals the given uid, ignoring letter case.
 */
package com.esri.earth.tour.viewmodel

import com.esri.earth.tour.entity.TourIndexEntity
import com.esri.toolkit.utils.StringHelper

internal class SameTourUidPredicate(private val uid: String)
    : (TourIndexEntity) -> Boolean {
    override fun invoke(it: TourIndexEntity) = StringHelper.equalsIgnoreCase(
        uid,
        it.tourFilePath
    )
}
