/*
 * Base type for editor options; editors cast it to EarthGeometryEditorOptions to read symbols.
 */
package com.esri.toolkit.utils.geometryeditor

abstract class EarthEditorOptions
