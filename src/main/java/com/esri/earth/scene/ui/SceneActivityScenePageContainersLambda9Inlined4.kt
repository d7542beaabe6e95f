/*
 * Sets the semantics designInfoProvider of whatever receiver it is invoked on to the held
 * Measurer2, exposing that measurer through semantics.
 */
package com.esri.earth.scene.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class SceneActivityScenePageContainersLambda9Inlined4 (val measurer: Measurer2): Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
