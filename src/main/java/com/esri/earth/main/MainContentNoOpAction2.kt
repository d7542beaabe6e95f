/*
 * A second callback that does nothing, also usable as a () -> Unit.
 */
package com.esri.earth.main

data object MainContentNoOpAction2 : (() -> Unit) {
    override fun invoke() { }
}
