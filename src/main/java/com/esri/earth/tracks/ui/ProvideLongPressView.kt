/*
 * Serves as a view factory that always returns the one LongPressFinishView it was given and
 * ignores the Context, so every call shares that instance.
 */
package com.esri.earth.tracks.ui

import android.content.Context

import com.esri.earth.androidview.LongPressFinishView

class ProvideLongPressView(private val longPressFinishView: LongPressFinishView) :
    (Context) -> LongPressFinishView {
    override fun invoke(p1: Context): LongPressFinishView {
        return longPressFinishView
    }
}
