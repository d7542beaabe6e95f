package com.esri.earth.download.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.download.entity.DownloadBean
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import kotlinx.coroutines.channels.Channel

/**
 * Content of a downloaded item's animated constraint layout.
 */
@Composable
internal fun DownloadedItemContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    viewModel: DownloadViewModel,
    context: Context,
    index: Int,
    bean: DownloadBean
): Unit = with(scope) {
    // This write invalidates measurement, which reads this state in the measure policy.
    contentTracker.value = Unit
    // The source is only moved from Unknown, so any other value already set stays.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // The scope is cleared before refs are created, so each composition rebuilds the constraints
    // from scratch.
    scope.reset()
    val (iconImg, downloadYZ) = scope.createRefs()
    val dp4 = dimensionResource(R.dimen.dp_4)
    val dp8 = dimensionResource(R.dimen.dp_8)
    val dp16 = dimensionResource(R.dimen.dp_16)
    ConstraintLayout(
        modifier = Modifier
            .wrapContentHeight()
            .constrainAs(
                ref = iconImg,
                constrainBlock = remember(viewModel, downloadYZ, dp16) {
                    // The bounds block is remembered against its inputs and rebuilt only when the
                    // view model, the ref or the spacing changes.
                    DownloadedItemBounds(viewModel, downloadYZ, dp16)
                }
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
            .background(color = EarthComposeTheme.colors.contentBackground)
            .pointerInput(
                key1 = Unit,
                block = remember(viewModel, context, index) {
                    DownloadedItemClick(viewModel, context, index)
                }
            )
    ) {
        DownloadedItemInfo(viewModel, bean, dp8, dp4)
    }
    // The selection box is composed only in selection mode. Its ref is still created on every
    // pass.
    if (viewModel.isDownloadedSelectedState.value) {
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_48))
                .height(dimensionResource(R.dimen.dp_76))
                .constrainAs(
                    ref = downloadYZ,
                    constrainBlock = remember {
                        DownloadedItemSelectedBounds()
                    }
                )
                .clickable(
                    onClick = remember(viewModel, index) {
                        DownloadedItemSelectedClick(viewModel, index)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(
                    id = if (bean.isChecked.value) {
                        com.esri.resources.R.drawable.ic_selected_icon
                    } else {
                        com.esri.resources.R.drawable.ic_select_icon
                    }
                ),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.wrapContentSize()
            )
        }
    }
    // Runs after every successful composition, so it sees the finished constraints. The effect
    // object is reused while the scope and channel stay the same.
    SideEffect(
        effect = remember(scope, channel) {
            DownloadedItemSideEffect(
                scope,
                start,
                end,
                channel
            )
        }
    )
}
