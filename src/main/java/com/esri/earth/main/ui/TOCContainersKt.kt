/*
 * Draws the header bar of the scene table of contents: a one-line heading naming the current scene
 * source type, a subtitle with the scene item's name or title, an exit icon and, for web scenes
 * and web maps only, a bookmark icon. The bookmark, drawings and layer view models come from the
 * current ViewModelStoreOwner, and the main view model comes from a thread-local. Both icons are
 * disabled while the drawings editor is showing or a layer is being opened for editing. Exit runs
 * the caller's callback first and then clears the bookmark data.
 */
package com.esri.earth.main.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.bookmark.BookmarkViewModel
import com.esri.earth.layer.viewmodel.TOCLayerViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.main.viewmodel.MyDrawingsViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.scene.SceneManager
import com.esri.earth.scene.SceneTypeSource
import com.esri.earth.scene.viewmodel.SceneViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.StringHelper

/**
 * vm supplies both the scene whose item names the subtitle and the source type whose resource
 * becomes the heading.
 */
@Composable
fun TOCSceneContainers(
    vm: SceneViewModel,
    exitClick: () -> Unit
) {
    val context = LocalContext.current
    // If there is no LocalViewModelStoreOwner, let yields null and the cast throws, so this
    // composable must sit under an owner; the same holds for the next two view models.
    val bookmarkViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, BookmarkViewModel::class.java)
    } as BookmarkViewModel
    val myDrawingsViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, MyDrawingsViewModel::class.java)
    } as MyDrawingsViewModel
    val tocLayerViewModel = LocalViewModelStoreOwner.current?.let {
        BaseViewModel.createViewModel(it, TOCLayerViewModel::class.java)
    } as TOCLayerViewModel

    // The value depends on what was stored for the thread that composes this UI; an empty slot or
    // another type makes the cast throw.
    val mainViewModel =
        mainViewModelThreadLocal.get() as MainViewModel

    val margin16 = dimensionResource(R.dimen.dp_16)
    val margin32 = dimensionResource(R.dimen.dp_32)
    val margin42 = dimensionResource(R.dimen.dp_42)
    val margin44 = dimensionResource(R.dimen.dp_44)
    val margin60 = dimensionResource(R.dimen.dp_60)

    val margin8 = dimensionResource(R.dimen.dp_8)

    val scene = vm.scene
    // The item name is preferred and the item title is the fallback when the name is null or
    // empty; for example, name "" and title "Parks" give "Parks", and if both are missing the
    // result is an empty string.
    var title = scene?.item?.name?.toString() ?: ""
    if (StringHelper.isNullOrEmpty(title)) {
        title = vm.scene?.item?.title?.toString() ?: ""
    }

    ConstraintLayout(
        modifier = Modifier
            .background(colorResource(R.color.main_background))
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // Consumes clicks so they don't pass through to what lies beneath
            },
    ) {
        val (headerRef, subtitleRef, bookmarkRef, exitRef) = createRefs()

        // The width fills the space between a 16 start margin and a 60 end margin, which keeps the
        // text clear of the icons on the right; a bias of 0 pins it to the start.
        Text(
            text = stringResource(vm.currentSceneTypeSource.value.res),
            modifier = Modifier.constrainAs(headerRef) {
                top.linkTo(parent.top, margin = margin42)
                start.linkTo(parent.start, margin = margin16)
                end.linkTo(parent.end, margin = margin60)
                width = Dimension.fillToConstraints
                horizontalBias = 0f
            },
            color = colorResource(R.color.content),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_18).value, TextUnitType.Sp),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = EarthComposeTheme.typography.avenir_demibold
        )

        // The exit click calls exitClick before removeData, so the caller reacts while the
        // bookmark data still exists; the enabled flag is read from both editors' state on each
        // recomposition.
        Image(
            painter = painterResource(id = R.drawable.ic_exit_to_app),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .constrainAs(exitRef) {
                    end.linkTo(parent.end, margin = margin16)
                    top.linkTo(parent.top, margin = margin44)
                }
                .clickable(
                    onClick = {
                        exitClick()
                        bookmarkViewModel.removeData()
                    },
                    enabled = !(myDrawingsViewModel.showMyDrawingsEditor.value || tocLayerViewModel.isOpeningEditingLayer.value)
                ),
        )

        // The source type is checked on SceneManager's shared instance here, while the heading
        // reads vm's source type.
        if ((SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebScene) || (SceneManager.instance.currentSceneTypeSource.value == SceneTypeSource.WebMap)) {
            Image(
                painter = painterResource(id = R.drawable.ic_bookmark_icon),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .constrainAs(bookmarkRef) {
                        // The bookmark icon sits 44 to the left of the exit icon, so if the exit
                        // icon moves, this one moves with it.
                        end.linkTo(exitRef.start, margin = margin44)
                        top.linkTo(parent.top, margin = margin16)
                    }
                    .clickable(
                        onClick = {
                            TOCSceneContainersBookmarkAction(bookmarkViewModel, context, vm)()
                        },
                        enabled = !(myDrawingsViewModel.showMyDrawingsEditor.value || tocLayerViewModel.isOpeningEditingLayer.value)
                    ),
            )
        }


        // The subtitle is the only element linked to the parent's bottom, so with
        // wrapContentHeight the bar ends where this text ends; titles past two lines are cut with
        // an ellipsis.
        Text(
            text = if (StringHelper.isNotNullOrEmpty(title)) title else "",
            modifier = Modifier.constrainAs(subtitleRef) {
                top.linkTo(headerRef.bottom, margin = margin8)
                start.linkTo(parent.start, margin = margin16)
                end.linkTo(parent.end, margin = margin60)
                width = Dimension.fillToConstraints
                horizontalBias = 0f
                bottom.linkTo(parent.bottom)
            },
            color = colorResource(R.color.subtitle_text),
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = EarthComposeTheme.typography.avenir_regular,
        )
    }
}
