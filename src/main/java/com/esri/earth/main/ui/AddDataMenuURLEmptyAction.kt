/*
 * A zero-argument callback that does nothing when invoked, used where a handler is required.
 */
package com.esri.earth.main.ui

val AddDataMenuURLEmptyAction: () -> Unit = {}
