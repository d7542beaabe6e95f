/*
 * Lists the five modes that startAsync accepts and editMode exposes.
 */
package com.esri.toolkit.utils.geometryeditor

enum class EarthEditMode {
    None,CreateNew,Editing,ContinueDrawing,Identify
}
