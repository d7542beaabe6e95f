/*
 * A no-op action for options that need no click behaviour.
 */
package com.esri.toolkit.widget

internal object OptionPopupEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
