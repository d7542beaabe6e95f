/*
 * Records where the URL editor should appear and which URL it acts on, then marks the editor as
 * shown.
 */
package com.esri.earth.portal.ui

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class EditorPositionUpdater(
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val editorOffX: Ref.ObjectRef<MutableState<Int>>,
    private val editorOffY: Ref.ObjectRef<MutableState<Int>>,
    private val isShowingUrlEditor: MutableState<Boolean>,
    private val deletingURL: Ref.ObjectRef<MutableState<String>>
) : (Float, Float, String) -> Unit {

    override fun invoke(left: Float, top: Float, url: String) {
        // Coordinates are rounded to the nearest int, so 12.5f becomes 13 and 12.4f becomes 12.
        editorOffX.element.value = left.roundToInt()
        editorOffY.element.value = top.roundToInt()

        // The offsets are written before the flag that shows the editor.
        isShowingUrlEditor.value = true
        deletingURL.element.value = url

    }

}
