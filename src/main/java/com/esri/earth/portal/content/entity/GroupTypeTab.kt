/*
 * Lists the content source tabs, each pairing a query text with a label resource; DefaultEmpty has
 * an empty query and label 0, and Public is the default.
 */
package com.esri.earth.portal.content.entity

import com.esri.resources.R

enum class GroupTypeTab(val query:String,val content:Int) {
    LivingAtlas("Living Atlas", R.string.living_atlas),
    MyContent("My Content", R.string.my_content),
    MyFavorites("My Favourites ", R.string.my_favorites),
    MyGroups("My Group", R.string.my_groups),
    MyOrganization("My Organization", R.string.my_organization),
    Public("Public", R.string.public_string),
    DefaultEmpty("",0);

    companion object{
        val default:GroupTypeTab
            get() = Public
    }
}
