/*
 * Pairs a drawable and a string resource ID for each of the edit, share and delete entries.
 */
package com.esri.earth.identify.ui

import com.esri.resources.R

enum class DrawingFeatureItem(val img: Int, val title: Int) {
    Editing(R.drawable.pop_edit_icon, R.string.edit),
    Sharing(R.drawable.pop_share_icon, R.string.share),
    Deleting(R.drawable.pop_delete, R.string.delete),
}
