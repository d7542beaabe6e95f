/*
 * Wraps a popup to decide what a popup view shows: its title, an optional custom HTML description,
 * the visible fields, whether any media is worth showing, and formatted field values. Every
 * property reads mPopup's definition on each access, except the visible-field list, which is built
 * once and cached.
 */
package com.esri.earth.identify.helper

import android.content.Context
import com.sytenix.mapping.popup.Popup
import com.sytenix.mapping.popup.PopupField
import com.sytenix.mapping.popup.PopupMediaType
import com.esri.toolkit.utils.StringHelper
import java.util.Collections

class EarthPopupManger(val context: Context, val mPopup: Popup) {
    /**
     * Filled on the first displayedFields read and reused afterwards, so later changes to field
     * visibility are not seen.
     */
    private var mDisplayFields: List<PopupField>? = null

    val title: String
        get() {
            return mPopup.title
        }


    val isShowCustomHtmlDescription: Boolean
        get() = StringHelper.isNotNullOrEmpty(
            mPopup.popupDefinition.description
        )


    /**
     * Returns null instead of an empty string, so callers can test for a description with a single
     * null check.
     */
    val customHtmlDescription: String?
        get() {
            val description = mPopup.popupDefinition.description
            return if (StringHelper.isNullOrEmpty(description)) {
                null
            } else description
        }

    val displayedFields: List<PopupField>?
        get() {
            if (mDisplayFields == null) {
                val fields = mPopup.popupDefinition.fields
                val result = ArrayList<PopupField>()
                for (field in fields) {
                    if (field.isVisible) {
                        result.add(field)
                    }
                }
                mDisplayFields = Collections.unmodifiableList(result)
            }
            return mDisplayFields
        }


    // any non-image media, or an image with a source url, is shown
    val isShowMedia: Boolean
        get() {
            val popupDefinition =
                    mPopup.popupDefinition

            // An empty media list falls through and returns false.
            for (media in popupDefinition.media) {
                if (media.type !== PopupMediaType.Image) return true
                if (StringHelper.isNotNullOrEmpty(media.value?.sourceUrl)) return true
            }
            return false

        }


    /**
     * A null field gives an empty string without calling into the popup.
     */
    fun getFormattedValue(popupField: PopupField?): String {
        return if (popupField == null) "" else mPopup.getFormattedValue(popupField)
    }

}
