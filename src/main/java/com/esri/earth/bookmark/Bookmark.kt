/*
 * Draws a full-screen bookmark view on a ConstraintLayout and switches between two layouts
 * depending on the view model's isPlaying flag. While playing, it shows a back button, the current
 * slide's title and a logo. Otherwise it shows close and play icons above a horizontal strip of
 * slide thumbnails. BookmarkItem draws one thumbnail and its title, outlining only the selected
 * index, and sends clicks back to the view model. Slides, indices and the list state all live in
 * BookmarkViewModel, and init must run before the strip reads viewModel.state.
 */
package com.esri.earth.bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import coil.compose.AsyncImage
import com.esri.earth.components.ReturnBackButton
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.dpToSp
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

@Composable
fun Bookmark() {
    val context = LocalContext.current
    // If there is no ViewModelStoreOwner, the let yields null and the cast to the non-null
    // BookmarkViewModel type throws, so this composable needs an owner in scope.
    val viewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, BookmarkViewModel::class.java)
    } as BookmarkViewModel
    // Runs on every recomposition, but the remembered list state and scope are the same instances
    // each time. The LazyRow below dereferences viewModel.state with !!, so this call has to stay
    // ahead of it.
    viewModel.init(rememberLazyListState(), rememberCoroutineScope())
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        // The refs are split between the branches: backRef, titleRef and logoRef are used only
        // while playing, and closeRef, playRef and barRef only otherwise.
        val (backRef, closeRef, playRef, barRef, titleRef, logoRef) = createRefs()
        val dp8 = dimensionResource(id = R.dimen.dp_8)
        val dp16 = dimensionResource(id = R.dimen.dp_16)
        val dp24 = dimensionResource(id = R.dimen.dp_24)
        val dp30 = dimensionResource(id = R.dimen.dp_30)

        // Only one branch is composed at a time, so switching isPlaying removes one set of
        // controls and adds the other.
        if (viewModel.isPlaying.value) {
            ReturnBackButton(Modifier.constrainAs(backRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            }, onClick = { viewModel.stop() })
            // The title is read by indexing slideList with currentIndex, so that index must be
            // within bounds whenever isPlaying is true; an empty slide list would throw here.
            Text(
                text = viewModel.slideList[viewModel.currentIndex.value].title,
                modifier = Modifier.constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom, margin = dp24)
                },
                color = EarthComposeTheme.colors.white,
                fontSize = dimensionResource(R.dimen.dp_16).dpToSp(),
                style = EarthComposeTheme.typography.avenir_regular.copy(
                    shadow = Shadow(
                        color = colorResource(id = R.color.black_color),
                        offset = Offset(0f, PackTools.dimen2px(context, R.dimen.dp_1).toFloat()),
                        blurRadius = PackTools.dimen2px(context, R.dimen.dp_4).toFloat()
                    )
                )
            )
            Image(
                painter = painterResource(id = R.mipmap.esri_logo_info),
                contentDescription = null,
                modifier = Modifier.width(dimensionResource(id = R.dimen.dp_47))
                    .height(dimensionResource(id = R.dimen.dp_23))
                    .constrainAs(logoRef) {
                        // The logo sits 8dp from the end and 30dp from the bottom, while the title
                        // is centred 24dp from the bottom.
                        end.linkTo(parent.end, margin = dp8)
                        bottom.linkTo(parent.bottom, margin = dp30)
                    },
                contentScale = ContentScale.Fit
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_bookmark_close),
                contentDescription = null,
                modifier = Modifier.constrainAs(closeRef) {
                    top.linkTo(parent.top, margin = dp8)
                    end.linkTo(parent.end, margin = dp16)
                }.clickableNoRippleLimit(onClick = { viewModel.close() }),
                contentScale = ContentScale.FillBounds
            )
            Image(
                painter = painterResource(id = R.drawable.ic_player_icon_tour),
                contentDescription = null,
                modifier = Modifier.constrainAs(playRef) {
                    end.linkTo(parent.end, margin = dp16)
                    // The play icon is anchored to the strip's top edge rather than to the parent,
                    // so it stays 16dp above the strip whatever height the strip ends up with.
                    bottom.linkTo(barRef.top, margin = dp16)
                }.clickableNoRippleLimit(onClick = { viewModel.play() }),
                contentScale = ContentScale.FillBounds
            )
            LazyRow(
                modifier = Modifier.constrainAs(barRef) {
                    // fillToConstraints stretches the strip's width between its start and end
                    // links, so it spans the whole parent width.
                    width = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }.background(colorResource(id = R.color.content_background_80))
                    .padding(top = dp16, bottom = dp16),
                state = viewModel.state!!
            ) {
                // The item lambda's index is captured by the inner onItemClick lambda, because
                // that lambda takes no parameter of its own. selectItem therefore receives this
                // item's position.
                items(viewModel.slideList.size) {
                    BookmarkItem(viewModel, it, onItemClick = { viewModel.selectItem(it) })
                }
            }
        }
    }
}

@Composable
private fun BookmarkItem(viewModel: BookmarkViewModel, index: Int, onItemClick: () -> Unit) {
    val context = LocalContext.current
    val bean = viewModel.slideList[index]
    val dp12 = dimensionResource(id = R.dimen.dp_12)
    // Despite its name, this value is applied as end padding. Each item has 12dp of start padding
    // and only the last one gets 12dp at the end, so a row of three reads 12, item, 12, item, 12,
    // item, 12.
    val bottomSpacing =
        if (index == viewModel.slideList.size - 1) dimensionResource(R.dimen.dp_12) else dimensionResource(
            R.dimen.dp_0
        )
    Column(
        modifier = Modifier.wrapContentSize()
            .padding(start = dp12, end = bottomSpacing)
            .clickable(onClick = onItemClick)
    ) {
        // The frame is 104 by 78 and the image inside is 96 by 70 and centred, which leaves a 4dp
        // gap on every side between the 1dp border and the picture.
        Box(
            modifier = Modifier.width(dimensionResource(id = R.dimen.dp_104))
                .height(dimensionResource(id = R.dimen.dp_78))
                .border(
                    dimensionResource(id = R.dimen.dp_1), color = colorResource(
                        id =
                        if (index == viewModel.selectedIndex.value) R.color.content_selected else R.color.transparent
                    ),
                    RoundedCornerShape(dimensionResource(R.dimen.dp_2))
                )
        ) {
            AsyncImage(
                model = bean.thumbnail,
                contentDescription = null,
                modifier = Modifier.width(dimensionResource(id = R.dimen.dp_96))
                    .height(dimensionResource(id = R.dimen.dp_70))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_2)))
                    .align(Alignment.Center),
                contentScale = ContentScale.FillBounds
            )
        }
        // The title is 96dp wide, the same as the image, and is cut to one ellipsized line so long
        // names don't change the item's width or height.
        Text(
            text = bean.title,
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_8))
                .width(dimensionResource(R.dimen.dp_96))
                .wrapContentHeight(), color = colorResource(id = R.color.content),
            fontSize = dimensionResource(R.dimen.dp_14).dpToSp(),
            textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_regular.copy(
                shadow = Shadow(
                    color = colorResource(id = R.color.black_color),
                    offset = Offset(0f, PackTools.dimen2px(context, R.dimen.dp_1).toFloat()),
                    blurRadius = PackTools.dimen2px(context, R.dimen.dp_4).toFloat()
                )
            )
        )
    }
}
