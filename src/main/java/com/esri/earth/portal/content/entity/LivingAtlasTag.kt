/*
 * Lists the Living Atlas category filters, each with a query keyword, a title string and an icon
 * drawable. All has an empty keyword and is the default; PortalContentSearchEntity starts with it
 * and prints its keyword in toString.
 */
package com.esri.earth.portal.content.entity

import androidx.annotation.DrawableRes
import com.esri.resources.R

enum class LivingAtlasTag(val query: String, val title: Int, @DrawableRes val img: Int) {
    All("", R.string.all,R.drawable.ic_all_icon_s),
    Trending("trending", R.string.trending,R.drawable.ic_trending_icon_s),
    Basemap("basemaps", R.string.basemap,R.drawable.ic_basemaps_icon_s),
    Imagery("imagery", R.string.imagery,R.drawable.ic_imagery_icon_s),
    Boundaries("boundaries", R.string.boundaries,R.drawable.ic_boundaries_icon_s),
    People("people", R.string.people,R.drawable.ic_people_icon_s),
    Infrastructure("infrastructure", R.string.infrastructure,R.drawable.ic_infrastructure_icon_s),
    Environment("environment", R.string.environment,R.drawable.ic_environment_icon_s);

    companion object {
        val default: LivingAtlasTag
            get() = All
    }
}
