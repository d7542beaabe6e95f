package com.esri.earth.portal.viewmodel

import com.esri.earth.portal.content.entity.GroupTypeTab

/**
 * A selection of defaults to begin a group tree browsing experience.
 */

val signInList = mutableListOf(
    GroupTypeTab.LivingAtlas,
    GroupTypeTab.Public,
    GroupTypeTab.MyContent,
    GroupTypeTab.MyFavorites,
    GroupTypeTab.MyGroups,
    GroupTypeTab.MyOrganization
)

/**
 * Holds only the first two tabs of signInList; both lists are mutable and shared.
 */
val defaultList = mutableListOf(
    GroupTypeTab.LivingAtlas,
    GroupTypeTab.Public
)
