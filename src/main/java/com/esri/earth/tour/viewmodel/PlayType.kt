/*
 * Chooses how a tour plays: with controls, while recording, or from the editor.
 */
package com.esri.earth.tour.viewmodel

enum class PlayType(val type: Int) {
    PlayWithController(1),
    PlayByRecord(2),
    PlayByEditor(3)
}
