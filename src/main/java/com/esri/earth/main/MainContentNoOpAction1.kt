/*
 * A callback that does nothing, for any () -> Unit parameter.
 */
package com.esri.earth.main

data object MainContentNoOpAction1 : (() -> Unit) {
    override fun invoke() { }
}
