/*
 * A no-op Boolean callback, passed where a result handler must be supplied.
 */
package com.esri.earth.main.ui

val AddDataMenuURLBooleanAction: (Boolean) -> Unit = {}
