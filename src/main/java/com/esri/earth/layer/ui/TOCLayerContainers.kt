/*
 * Builds the Compose UI for a layer table of contents: the top-level layer list or an empty "add
 * data" placeholder, a single layer row, an options popup for the top level, and a view of one
 * group's sub-layers with its own options popup. View models come from the current
 * LocalViewModelStoreOwner inside each composable, and the layout reads Compose state from them.
 * isDefaultScene picks which list is shown. showOptionPopup and showSubOptionPopup are cleared by
 * the popups' dismiss handlers, and each row reads its entity's isVisibility, layerName and
 * imgRes. List rows and menu actions come from builder functions such as TOCLayerListContent and
 * TOCSubLayerShowAll, which return lambdas that are invoked or attached here. The sub-layer view
 * also dims the host activity window while its popup is open.
 */
package com.esri.earth.layer.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.components.dashedBorder
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.viewmodel.SubLayerViewModel
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.showTocDetailDialog
import com.esri.earth.main.ui.OptionItem
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel.Companion.createViewModel
import com.esri.toolkit.framework.viewmodel.BaseViewModel.Companion.createViewModelWithParameter
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.extend.clickableNoRippleLimit

@Composable
fun TOCLayerContainers(modifier: Modifier = Modifier, onEmptyClick: () -> Unit) {
    // The context is needed only to construct SubLayerViewModel below.
    val context = LocalContext.current
    // If no store owner is in scope, ?.let yields null and the cast to TOCLayerViewModel throws,
    // so this composable must run under a LocalViewModelStoreOwner.
    val tocLayerViewModel =
        LocalViewModelStoreOwner.current?.let { createViewModel(it, TOCLayerViewModel::class.java) } as TOCLayerViewModel
    // A SubLayerViewModel instance is built here from the context on every composition and handed
    // to createViewModelWithParameter together with the store owner. The same cast precondition
    // applies.
    val subLayerViewModel =
        LocalViewModelStoreOwner.current?.let { createViewModelWithParameter(it, SubLayerViewModel(context)) } as SubLayerViewModel
    Surface(modifier = modifier.clickable { /*empty callback to avoid passing click event to the lower component*/ }) {
        // isDefaultScene.value is read during composition, so switching scenes recomposes and
        // swaps the list, whether it is shown and which rows it holds.
        val list =
            if (tocLayerViewModel.isDefaultScene.value) tocLayerViewModel.defaultLayerList else tocLayerViewModel.userOpenedLayerList
        // any() with no predicate is true for one or more elements, so an empty list shows the
        // dashed placeholder instead of a LazyColumn.
        if (list.any()) {
            LazyColumn(
                modifier = Modifier
                    .background(colorResource(id = R.color.main_background))
                    .padding(top = dimensionResource(id = R.dimen.dp_8))
            ) {
                // TOCLayerListContent returns a function that takes the LazyListScope. Calling it
                // with this lets it add its items directly into this LazyColumn.
                TOCLayerListContent(list, subLayerViewModel, tocLayerViewModel)(this)
            }
        } else {
            // The empty-state tap is forwarded unchanged to the caller's onEmptyClick.
            TOCEmptyContainer(onEmptyClick = onEmptyClick)
        }
    }
}

//For the layer item UI
@Composable
fun TOCLayerItemContainer(
    modifier: Modifier = Modifier,
    earthLayerEntity: EarthLayerEntity,
    parentLayerEntity: EarthLayerEntity? = null,
    onItemClick: () -> Unit
) {
    //Bind the change of the icon
    val icon = earthLayerEntity.imgRes
    // rememberUpdatedState keeps currentIcon pointing at the latest imgRes holder across
    // recompositions. Its value is the drawable id read by painterResource below, so a change in
    // that value redraws the icon.
    val currentIcon by rememberUpdatedState(newValue = icon)
    // With the constant key Unit, the icon load starts once when the row enters composition. It is
    // not restarted if a different entity is later passed to the same row.
    LaunchedEffect(Unit) {
        earthLayerEntity.updateAndLoadLayerIcon()
    }

    val isShowParentCheck = remember {
        if (parentLayerEntity == null) null else parentLayerEntity.isVisibility
    }
    // Each row has a fixed height. A tap calls onItemClick, and a long press opens the detail
    // dialog for this row's entity.
    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.dp_40))
        .combinedClickable(onLongClick = { showTocDetailDialog(earthLayerEntity) }) {
            onItemClick()
        }) {
        val (layerImg, layerName, layerLine, layerCheck, layerArrow) = createRefs()
        val layerSize = dimensionResource(id = R.dimen.dp_16)
        val layerCheckSize = dimensionResource(id = R.dimen.dp_24)
        val bottomWidth = dimensionResource(id = R.dimen.dp_8)
        val textMaxWidth = dimensionResource(id = R.dimen.dp_50)
        val childArrowMarginStart = dimensionResource(
            id = R.dimen.dp_4
        )
        // startMargin places the layer icon to the right of the visibility toggle, which starts at
        // layerSize from the row's start.
        val startMargin = dimensionResource(
            id = R.dimen.dp_28
        )

        Image(painter = painterResource(id = currentIcon.value),
            contentDescription = null,
            modifier = Modifier
                .size(layerSize)
                .constrainAs(layerImg) {
                    centerVerticallyTo(parent)
                    // A bias of 0f pins the icon at startMargin from the start edge instead of
                    // centring it between the start and end anchors.
                    linkTo(parent.start, parent.end, bias = 0f, startMargin = startMargin)
                },
            contentScale = ContentScale.Fit)

        Image(painter = painterResource(id = R.drawable.expend_group_icon),
            contentDescription = null,
            modifier = Modifier.constrainAs(layerArrow) {
                centerVerticallyTo(layerImg)
                // The margin is negated, so the arrow's end reaches past the icon's start toward
                // the icon. The third argument is the gone margin, which is used if layerImg is
                // Gone.
                end.linkTo(layerImg.start, margin = -childArrowMarginStart, -10.dp)
                // Gone removes the arrow from layout entirely, so non-group rows reserve no space
                // for it.
                visibility = if (earthLayerEntity.isGroup) Visibility.Visible else Visibility.Gone
            },
            contentScale = ContentScale.FillBounds)
        // isVisibility.value is read in composition, so calling visibilityLayer and changing that
        // state swaps between the visible and hidden drawables.
        Image(
            painter =
            if (earthLayerEntity.isVisibility.value) painterResource(id = R.drawable.ic_visiable_icon)
            else painterResource(
                id = R.drawable.ic_nottosee_icon
            ),
            contentDescription = null,
            modifier = Modifier
                .width(layerSize)
                .height(dimensionResource(id = R.dimen.dp_10))
                .background(EarthComposeTheme.colors.transparent)
                .constrainAs(layerCheck) {
                    // Like the icon, the toggle is pinned to the start with bias 0f, offset here
                    // by layerSize.
                    centerVerticallyTo(parent)
                    linkTo(parent.start, parent.end, bias = 0f, startMargin = layerSize)
                }
                .clickable(onClick = {
                    if (earthLayerEntity.isVisibility.value) {
                        earthLayerEntity.visibilityLayer(false)
                    } else {
                        // Hiding is always allowed, but showing requires the parent not to be
                        // hidden. The comparison with false is true both for a top-level row
                        // (parentLayerEntity null) and for a visible parent. For example, tapping
                        // a hidden child of a hidden group does nothing.
                        if (parentLayerEntity?.isVisibility?.value != false) {
                            earthLayerEntity.visibilityLayer(true)
                        }
                    }
                }),
            contentScale = ContentScale.FillBounds
        )

        // The label shows layerName when StringHelper finds it non-empty and otherwise falls back
        // to the entity's name. It is limited to one line with an ellipsis.
        Text(modifier = Modifier
            .constrainAs(layerName) {
                centerVerticallyTo(layerImg)
                linkTo(
                    layerImg.end,
                    parent.end,
                    endMargin = textMaxWidth,
                    bias = 0f,
                    startMargin = bottomWidth
                )
                // With fillToConstraints the text is exactly as wide as the span from the icon's
                // end plus bottomWidth to the parent's end minus textMaxWidth. A long name is
                // therefore cut with an ellipsis before the row's right-hand gap.
                width = Dimension.fillToConstraints
            },
            maxLines = 1,
            text = if (StringHelper.isNotNullOrEmpty(earthLayerEntity.layerName.value)) earthLayerEntity.layerName.value.toString() else earthLayerEntity.name
                .toString(),
            textAlign = TextAlign.Start,
            color = colorResource(
                id = R.color.content
            ),
            style = EarthComposeTheme.typography.avenir_regular,
            fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
            overflow = TextOverflow.Ellipsis
        )

    }
}

//For the option menu pop up
@Composable
fun TOCLayerOptionMenu(modifier: Modifier) {
    // The context is used only to convert the dp resource into the pixel offset that Popup
    // expects.
    val context = LocalContext.current
    // As in TOCLayerContainers, a LocalViewModelStoreOwner must be in scope or the cast throws.
    val layerViewModel =
        LocalViewModelStoreOwner.current?.let { createViewModel(it, TOCLayerViewModel::class.java) } as TOCLayerViewModel
    // The popup is aligned to the top end of its parent and moved down by dp_20 converted to
    // pixels, because IntOffset is in pixels. A back press or an outside tap clears
    // showOptionPopup.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(x = 0, y = PackTools.dimen2px(context, R.dimen.dp_20)),
        onDismissRequest = {
            layerViewModel.showOptionPopup.value = false
        }, properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        )
    ) {
        // Aligning children to End puts the triangle image at the right, inset by its end padding,
        // directly above the menu box, where it forms a pointer toward the anchor.
        Column(
            modifier = modifier
                .wrapContentHeight()
                .widthIn(min = dimensionResource(
                    id = R.dimen.dp_110
                ))
                .background(EarthComposeTheme.colors.transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Image(painter = painterResource(id = R.mipmap.toc_triangle_bg),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = dimensionResource(id = R.dimen.dp_6)),
                contentScale = ContentScale.FillBounds)
            // The inner column wraps its entries, with small top and bottom padding around the
            // option rows.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .background(EarthComposeTheme.colors.mainBackground)
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .padding(
                        top = dimensionResource(
                            id = R.dimen.dp_3
                        ), bottom = dimensionResource(
                            id = R.dimen.dp_3
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each onClick is produced during composition by a factory that takes the view
                // model, and the returned lambda runs when the entry is tapped. The four entries,
                // in order, use TOCLayerOptionMenuShowAll, TOCLayerOptionMenuHideAll,
                // TOCLayerOptionMenuHideAction and TOCLayerOptionMenuOpenEditAction.
                OptionItem(painterId = R.drawable.ic_toc_visiable_icon,
                    text = stringResource(R.string.toc_view_all),
                    onClick = TOCLayerOptionMenuShowAll(layerViewModel))
                OptionItem(painterId = R.drawable.ic_toc_invisable_icon,
                    text = stringResource(R.string.toc_hide_all),
                    onClick = TOCLayerOptionMenuHideAll(layerViewModel))
                OptionItem(painterId = R.drawable.ic_legend_icon,
                    text = stringResource(R.string.legend),
                    onClick = TOCLayerOptionMenuHideAction(layerViewModel))
                OptionItem(painterId = R.drawable.ic_toc_trash_icon,
                    text = stringResource(R.string.remove),
                    onClick = TOCLayerOptionMenuOpenEditAction(layerViewModel))
            }
        }
    }
}

@Composable
private fun TOCEmptyContainer(modifier: Modifier = Modifier, onEmptyClick: () -> Unit) {
    // The outer box fills the panel with the main background and centres the dashed card within
    // it.
    Box(modifier = modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.main_background))
        .clickable(enabled = false) { /*empty callback to avoid passing click event to the lower component*/ },
        contentAlignment = Alignment.Center) {
        // The dashed card is the only element here wired to onEmptyClick. Its padding comes before
        // dashedBorder and clickable, so both the border and the tap area are inset from the panel
        // edges.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.dp_16),
                end = dimensionResource(id = R.dimen.dp_16)
            )
            .height(dimensionResource(id = R.dimen.dp_278))
            .dashedBorder(
                dimensionResource(id = R.dimen.dp_2),
                color = colorResource(id = R.color.dash_line),
                dimensionResource(id = R.dimen.dp_2)
            )
            .clickable(onClick = onEmptyClick),
            contentAlignment = Alignment.TopCenter) {
            val topMargin = dimensionResource(id = R.dimen.dp_100)
            val bottomWidth = dimensionResource(id = R.dimen.dp_16)
            val middleWidth = dimensionResource(id = R.dimen.dp_24)
            // The image and the label are arranged in a full-width ConstraintLayout placed at the
            // top centre of the card.
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val (img, text) = createRefs()
                Image(painter = painterResource(id = R.drawable.ic_empty_adddata_icon),
                    contentDescription = null,
                    modifier = Modifier.constrainAs(img) {
                        linkTo(parent.start, parent.end)
                        // Linking to both parent sides centres the image horizontally, and
                        // topMargin pushes it down from the card's top edge.
                        top.linkTo(parent.top, margin = topMargin)
                    },
                    contentScale = ContentScale.Fit)
                Text(modifier = Modifier.constrainAs(text) {
                    // The label is inset by middleWidth on each side, and fillToConstraints makes
                    // long text ellipsize within that width.
                    linkTo(
                        parent.start,
                        parent.end,
                        startMargin = middleWidth,
                        endMargin = middleWidth
                    )
                    width = Dimension.fillToConstraints
                    top.linkTo(img.bottom, margin = bottomWidth)
                    centerVerticallyTo(parent)
                },
                    maxLines = 1,
                    text = stringResource(R.string.add_data),
                    color = colorResource(id = R.color.no_select_font),
                    style = EarthComposeTheme.typography.avenir_medium,
                    fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                    overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
fun TOCSubLayerContainer(vm: TOCLayerViewModel) {
    val dividingMargin = dimensionResource(id = R.dimen.dp_8)
    val middleHeight = dimensionResource(id = R.dimen.dp_24)
    val contentWidth = dimensionResource(id = R.dimen.dp_48)
    // The panel fills the available space. The click handler before the padding covers the whole
    // area, including the padded margins, while the one after it covers only the padded content.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(EarthComposeTheme.colors.mainBackground)
            .clickable { /*empty callback to avoid passing click event to the lower component*/ }
            .padding(
                top = dimensionResource(id = R.dimen.dp_40),
                end = dimensionResource(id = R.dimen.dp_16),
                bottom = dimensionResource(
                    id = R.dimen.dp_24
                )
            )
            .clickable { }
    ) {
        val (img, groupName, moreImg, allGroup) = createRefs()

        // This box is the back button, and tapping it runs the handler returned by
        // TOCSubLayerHideSubOptions(vm). The start padding inside the box insets the chevron from
        // the panel edge.
        Box(modifier = Modifier
            .height(dimensionResource(id = R.dimen.dp_16))
            .width(dimensionResource(id = R.dimen.dp_24))
            .padding(start = dividingMargin)
            .constrainAs(img) {
                start.linkTo(parent.start)
                centerVerticallyTo(groupName)
            }
            .clickableNoRippleLimit(onClick = TOCSubLayerHideSubOptions(vm)),
            contentAlignment = Alignment.TopStart) {
            Image(painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.dp_9))
                    .height(dimensionResource(id = R.dimen.dp_16)),
                contentScale = ContentScale.FillBounds)
        }
        // The group title sits between the back box and the more icon, each separated by
        // dividingMargin. It prefers the current group's layerName and falls back to its name.
        Text(modifier = Modifier
            .constrainAs(groupName) {
                start.linkTo(img.end, margin = dividingMargin)
                end.linkTo(moreImg.start, margin = dividingMargin)
                centerVerticallyTo(parent)
                width = Dimension.fillToConstraints
            }
            .clickableNoRippleLimit { /*empty callback to avoid passing click event to the lower component*/ },
            text = if (StringHelper.isNotNullOrEmpty(vm.currentSubLayerGroup?.layerName?.value))
                vm.currentSubLayerGroup?.layerName?.value.toString()
            else vm.currentSubLayerGroup?.name.toString(),
            color = colorResource(
                id = R.color.content
            ),
            style = EarthComposeTheme.typography.avenir_demibold,
            fontSize = dimensionResource(
                id = R.dimen.dp_14
            ).value.sp)
        // The more icon is pinned to the panel's end, and tapping it runs the handler from
        // TOCSubLayerOpenSubOptions(vm).
        Image(painter = painterResource(id = R.drawable.toc_more),
            contentDescription = null,
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_16))
                .constrainAs(moreImg) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .clickable(onClick = TOCSubLayerOpenSubOptions(vm)),
            contentScale = ContentScale.Fit)
        // The sub-layer list is composed only while currentSubLayerGroup is non-null. Otherwise
        // only the header row is shown.
        vm.currentSubLayerGroup?.let {
            LazyColumn(modifier = Modifier.constrainAs(allGroup) {
                // The list is anchored below the back box with a top margin of middleHeight and
                // above the parent bottom with a bottom margin of contentWidth. With both
                // dimensions set to fillToConstraints, it fills exactly that area.
                linkTo(img.bottom, parent.bottom, topMargin = middleHeight, bottomMargin = contentWidth)
                linkTo(parent.start, parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }) {
                // As with the top-level list, the builder returns a function that adds the group's
                // item rows to this LazyColumn's scope.
                TOCSubLayerItemsBuilder(vm)(this)
            }
        }
        // The popup is composed only while the flag is true. Its dismiss handler clears the flag,
        // which removes the popup on the next recomposition.
        if (vm.showSubOptionPopup.value) {
            TOCSubLayerOptionMenu()
        }
    }
    // This runs on every recomposition of the container and sets the dim to 0.5 while the popup
    // flag is set and 1 otherwise. The thread-local must hold a MainViewModel on the composing
    // thread, and its activity must be an Activity, or the casts throw.
    if (vm.showSubOptionPopup.value) {//Control the dim of the main view
        PackTools.setWindowDim((mainViewModelThreadLocal.get() as MainViewModel).activity as Activity,
            .5f)
    } else {
        PackTools.setWindowDim((mainViewModelThreadLocal.get() as MainViewModel).activity as Activity,
            1f)
    }
}

@Composable
private fun TOCSubLayerOptionMenu(parentLayerEntity: EarthLayerEntity? = null) {
    val context = LocalContext.current
    // This gets its own TOCLayerViewModel from the store owner rather than receiving vm, so the
    // same store owner precondition applies.
    val layerViewModel =
        LocalViewModelStoreOwner.current?.let { createViewModel(it, TOCLayerViewModel::class.java) } as TOCLayerViewModel
    // This has the same placement as the top-level menu, but a back press or an outside tap clears
    // showSubOptionPopup instead.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(x = 0, y = PackTools.dimen2px(context, R.dimen.dp_20)),
        onDismissRequest = {
            layerViewModel.showSubOptionPopup.value = false
        }, properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        )
    ) {
        // It uses a smaller minimum width than the top-level menu, and the inner box below has a
        // fixed height sized for the two entries.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .widthIn(min = dimensionResource(
                    id = R.dimen.dp_70
                ))
                .background(EarthComposeTheme.colors.transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Image(painter = painterResource(id = R.mipmap.toc_triangle_bg),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = dimensionResource(id = R.dimen.dp_6)),
                contentScale = ContentScale.FillBounds)
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(dimensionResource(id = R.dimen.dp_76))
                    .background(EarthComposeTheme.colors.mainBackground)
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .padding(
                        top = dimensionResource(
                            id = R.dimen.dp_3
                        ), bottom = dimensionResource(
                            id = R.dimen.dp_3
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // There are only two entries here: show all uses TOCSubLayerShowAll and hide all
                // uses TOCSubLayerHideAll, each taking the view model fetched above.
                OptionItem(painterId = R.drawable.ic_toc_visiable_icon,
                    text = stringResource(R.string.toc_view_all),
                    onClick = TOCSubLayerShowAll(layerViewModel))
                OptionItem(painterId = R.drawable.ic_toc_invisable_icon,
                    text = stringResource(R.string.toc_hide_all),
                    onClick = TOCSubLayerHideAll(layerViewModel))

            }
        }
    }
}
