/*
 * A no-op (View) -> Unit for places that require a view callback but need no action.
 */
package com.esri.earth.portal

import android.view.View

object EmptyViewCallback : (View) -> Unit {

    override fun invoke(view: View) {
    }
}
