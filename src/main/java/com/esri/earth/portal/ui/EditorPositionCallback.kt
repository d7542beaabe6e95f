/*
 * Records where the URL editor should appear and which URL it is for. It writes into states shared
 * with the caller and turns the editor on.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class EditorPositionCallback(  private val constraintLayoutScope: ConstraintLayoutScope,
                               private val editorOffX: Ref.ObjectRef<MutableState<Int>>,
                              private val editorOffY: Ref.ObjectRef<MutableState<Int>>,
                              private val isShowingUrlEditor: MutableState<Boolean>,
                              private val deletingURL: Ref.ObjectRef<MutableState<String>>) : (Float, Float, String) -> Unit {

    override fun invoke(x: Float, y: Float, url: String) {

        // roundToInt rounds halves upward, so x = 12.5 stores 13 and x = -12.5 stores -12.
        editorOffX.element.value = x.roundToInt()
        editorOffY.element.value = y.roundToInt()
        // The flag is set after both offsets, so the editor can read its position once it shows.
        isShowingUrlEditor.value = true
        // The URL goes through the ObjectRef's current element, so a replaced state still receives
        // it.
        deletingURL.element.value = url
    }
}
