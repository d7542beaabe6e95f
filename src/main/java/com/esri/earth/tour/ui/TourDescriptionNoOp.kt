/*
 * Parameterless callback that does nothing when invoked.
 */
package com.esri.earth.tour.ui

@Suppress("ConstPropertyName")
private val tourDescriptionNoOp: () -> Unit = { }
