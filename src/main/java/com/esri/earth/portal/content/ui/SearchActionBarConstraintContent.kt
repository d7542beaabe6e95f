/*
 * Draws a search action bar inside a ConstraintLayout scope that the caller supplies. The bar has
 * a back button at the start, a rounded search field, and download, sort and filter icons lined up
 * from the end edge. Content first updates the shared layout state, resets the scope, then places
 * each child by constraint references. While the download view model lists any items, the download
 * icon becomes an animated image. After composition, a side effect sends to the channel whenever
 * the start and end states differ.
 */
package com.esri.earth.portal.content.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.gif.AnimatedImageDecoder
import com.esri.earth.download.DownloadViewModel
import com.esri.earth.portal.viewmodel.PortalContentViewModel
import com.esri.resources.R
import kotlinx.coroutines.channels.Channel

/**
 * Holds the ConstraintLayout bookkeeping passed in by the caller, next to the callbacks and view
 * models the bar uses; start and end here are states, not layout anchors.
 */
class SearchActionBarConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,

    private val onClosePortalContent: () -> Unit,
    private val viewModel: PortalContentViewModel,
    private val onFilterEvent: () -> Unit,
    private val onSortEvent: () -> Unit,
    private val context: Context,
    private val downloadViewModel: DownloadViewModel,
    private val onSearchEvent: () -> Unit,
    private val searchContentQuery: State<Any>
) {

    @Composable
    fun Content() {
        // Writing the tracker lets whatever reads contentTracker see that this content has
        // recomposed.
        contentTracker.value = Unit
        // Only the first composition sets the source; a value already set elsewhere is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope lets createRefs hand out the same five references on every
        // recomposition instead of new ones.
        scope.reset()

        with(scope) {

            val (
                back,
                background,
                download,
                sort,
                filter
            ) = createRefs()


            val dp_8 = dimensionResource(R.dimen.dp_8)
            val dp_16 = dimensionResource(R.dimen.dp_16)
            val dp_32 = dimensionResource(R.dimen.dp_32)

            // The back box has an empty constraint block, so its position comes from the layout's
            // default placement; tapping it calls onClosePortalContent.
            Box(modifier = Modifier
                .width(dimensionResource(R.dimen.dp_41))
                .fillMaxHeight()
                .constrainAs(back) {
                }
                .clickable { onClosePortalContent() },
                contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = R.drawable.ic_back_portal_content_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_9))
                        .height(dimensionResource(R.dimen.dp_16))
                )
            }

            Row(
                modifier = Modifier
                    .background(
                        colorResource(R.color.content_background),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_4))
                    )
                    .height(dimensionResource(R.dimen.dp_40))
                    .fillMaxWidth()
                    .constrainAs(background) {
                        // Inside constrainAs, start and end are the ConstrainScope anchors, not
                        // this class's states; the field spans from the back button's end to 16dp
                        // before the download icon.
                        start.linkTo(back.end)
                        end.linkTo(download.start, dp_16)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {


                ConstraintLayout(modifier = Modifier.fillMaxSize()) {


                }
            }

            Image(painter = painterResource(R.drawable.ic_filter_icon_s),
                contentDescription = null,
                modifier = Modifier
                    .width(dp_16)
                    .height(dp_16)
                    .constrainAs(
                    filter
                ) {
                        // Filter anchors the icon row at 16dp from the parent end and 8dp from the
                        // top; sort and download each sit 16dp further toward the start.
                        end.linkTo(parent.end, dp_16)
                        top.linkTo(parent.top, dp_8)
                    }.clickable { onFilterEvent() })

            Image(painter = painterResource(R.drawable.ic_sort_icon_n),
                contentDescription = null,
                modifier = Modifier
                    .width(dp_16)
                    .height(dp_16)
                    .constrainAs(
                    sort
                ) {
                        end.linkTo(filter.start, dp_16)
                    }.clickable { onSortEvent() })

            // The animated decoder lets the downloading resource play as an animation; the loader
            // is rebuilt on each composition of Content.
            val imageLoader = ImageLoader.Builder(context)
                .components {
                    add(AnimatedImageDecoder.Factory())
                }
                .build()


            // For example, an empty downloadingItemList shows the static download icon, while a
            // list with two items shows the animated downloading image.
            AsyncImage(
                model = if (downloadViewModel.downloadingItemList.size == 0) {
                    R.drawable.ic_download_icon_n
                } else {
                    R.mipmap.downloading
                },
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .width(dp_16)
                    .height(dp_16)
                    .constrainAs(download) {
                        end.linkTo(sort.start, dp_16)
                    }.clickable { })


        }

        // SideEffect runs after each successful composition; trySend does not suspend and simply
        // fails if the channel cannot take the value.
        SideEffect {
            if (start.value != end.value) {
                channel.trySend(Unit)
            }
        }
    }
}
