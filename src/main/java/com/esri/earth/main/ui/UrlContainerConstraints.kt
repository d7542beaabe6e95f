/*
 * Lays out the editable URL field inside a full-size constraint layout and ties its text, focus
 * and scrolling to shared state. Calling invoke resets the outer scope, builds a measure policy
 * from a remembered measurer and inner scope, then places a single-line BasicTextField whose
 * decoration comes from UrlContainerTextField. Edits write straight into the view model's
 * editURLContentState. Focus changes update isFocus and scroll the field into view. After
 * composing, each scope's helper hash code is compared with its earlier value to decide whether to
 * relayout or notify the caller.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Instances are invoked like a composable; margin16 and margin8 are plain Floats that are turned
 * into dp where they are used.
 */
class UrlContainerConstraints(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: Function0<Unit>,
    private val margin16: Float,
    private val qrcodeViewModel: QRCodeURLViewModel,
    private val margin8: Float,
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val isFocus: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // The outer scope's helper hash is read before reset so the check at the end can tell
        // whether this composition changed its helpers.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val modifier = Modifier.fillMaxSize()
        // The measurer, inner scope and forceUpdate flag are remembered, so the same instances are
        // reused across recompositions and handed to the measure policy.
        val measurer = remember { Measurer() }
        val cores = remember { ConstraintLayoutScope() }
        val forceUpdate = remember { mutableStateOf(false) }
        // The call yields the measure policy for the layout and a reLayout callback, which the
        // content runs when the inner scope's helpers change.
        val (policy, reLayout) =
            rememberConstraintLayoutMeasurePolicy(
                257,
                cores,
                forceUpdate,
                measurer,
            )
        // The semantics block passes the measurer to UrlContainerDesignInfo, which sets it as the
        // layout's design info provider.
        @Suppress("DEPRECATION")
        MultiMeasureLayout(
            modifier = modifier.semantics(properties = UrlContainerDesignInfo(measurer)),
            measurePolicy = policy,
            content = {
                val coresHashCode = cores.helpersHashCode
                cores.reset()
                BasicTextField(
                    value = qrcodeViewModel.editURLContentState.value,
                    onValueChange = { value ->
                        qrcodeViewModel.editURLContentState.value = value
                    },
                    modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = margin16.dp)
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusChanged { state ->
                            isFocus.value = state.isFocused
                            // bringIntoView is a suspend call, so it is launched in the supplied
                            // coroutine scope. Losing focus only clears isFocus.
                            if (state.isFocused) {
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    textStyle = TextStyle(color = EarthComposeTheme.colors.white),
                    singleLine = true,
                    cursorBrush = SolidColor(EarthComposeTheme.colors.white),
                    decorationBox = { innerTextField ->
                        UrlContainerTextField(qrcodeViewModel, margin8)(innerTextField)
                    },
                )
                if (cores.helpersHashCode != coresHashCode) reLayout.invoke()
            },
        )

        // onHelpersChanged runs only when composing changed the outer scope's helper hash from the
        // value read at the start.
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged.invoke()
    }
}
