/*
 * Hosts the shared toolbox Android view inside Compose. It takes the MainViewModel stored in
 * mainViewModelThreadLocal for this thread and asks it for its cached ToolBoxView. AndroidView
 * then shows that view at its wrapped size.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.esri.earth.androidview.ToolBoxView
import com.esri.earth.portal.mainViewModelThreadLocal

@Composable
fun Toolbox(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val toolBoxView: ToolBoxView = mainViewModelThreadLocal.get().initToolboxView(context)

    AndroidView(
        factory = { toolBoxView },
        modifier = modifier.wrapContentSize()
    )
}
