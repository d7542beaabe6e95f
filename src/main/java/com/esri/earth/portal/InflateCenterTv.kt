/*
 * Inflates the center_tv layout into a new View for the given Context; with a null root, the
 * inflated view is returned unattached.
 */
package com.esri.earth.portal

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.esri.earth.R

object InflateCenterTv : (Context) -> View {

    override fun invoke(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.center_tv, null)
        return view
    }
}
