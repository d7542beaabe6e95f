/*
 * Builds the add-data bottom menu and the URL-entry panel, and dispatches what happens when a menu
 * entry is picked. Both screens and the dispatcher switch between each other through flags on
 * MainViewModel: addDataMenuVisitableState, mainContentVisible, menuEditUrlVisitableStage and
 * portalContentVisitableStage. onItemClick is not composable, so it finds MainActivity through
 * AppManager and registers the view models it uses as lifecycle observers. It then branches on the
 * MenuItemType.
 */
package com.esri.earth.main.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager

@Composable
fun AddDataMenuListContainers(
    modifier: Modifier = Modifier,
    OnItemClick: (MenuItemType) -> Unit
) {
    // The main view model is resolved from the current LocalViewModelStoreOwner, so this
    // composable needs an owner in scope. A null owner leaves viewModel null and makes the cast
    // below fail.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    val viewModel =
        viewModelStoreOwner?.let { BaseViewModel.createViewModel(it, MainViewModel::class.java) }
    val mainUiState = viewModel as MainViewModel

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.title_background_75))
            .clickable {
                // Tapping the dimmed backdrop closes the menu and shows the main content again.
                // MenuAddDataURLContainers's backdrop sets these flags the other way.
                mainUiState.addDataMenuVisitableState.value = false
                mainUiState.mainContentVisible.value = true
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Only the panel is animated. The dimmed backdrop Box stays composed even while the flag
        // is false. The offset lambdas receive the panel height, so it slides in from, and back
        // out to, one full height below its resting place, with a fade.
        AnimatedVisibility(
            visible = mainUiState.addDataMenuVisitableState.value,
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(id = R.color.title_background))
            ) {

                // The value returned by AddDataMenuListContent is invoked at once by the trailing
                // "()". Clicks reach OnItemClick through the last lambda, which casts each
                // reported item to MenuItemType.
                AddDataMenuListContent(remember { mutableStateOf(Unit) }, this, {}, modifier) { OnItemClick(it as MenuItemType) }()

            }
        }
    }
}


/**
 * add datamenu list item
 */

@Composable
fun MeunItemContent(modifier: Modifier = Modifier, menuItemType: MenuItemType) {

    // The tile is an 80dp square with 2dp rounded corners. The gap between image and label reuses
    // the 8dp top margin.
    val refImageSize = dimensionResource(id = R.dimen.dp_80)
    val refImageTopMargin = dimensionResource(id = R.dimen.dp_8)
    val refImageCornerRadius = dimensionResource(id = R.dimen.dp_2)
    val refImageTextTopMargin = refImageTopMargin

    Box(
        modifier = modifier
            .size(refImageSize)
            .background(
                color = colorResource(id = R.color.main_background),
                shape = RoundedCornerShape(refImageCornerRadius)
            )
            .clip(RoundedCornerShape(refImageCornerRadius)),
        contentAlignment = Alignment.Center
    ) {
        ConstraintLayout(modifier = Modifier.wrapContentSize()) {

            val (imageRef, textRef) = createRefs()

            // The constraint lambda is remembered on imageRef and the margin, so recompositions
            // reuse one instance. The label sits 8dp under the image, centred between the parent's
            // edges.
            val textRefCon = remember<ConstrainScope.() -> Unit>(imageRef, refImageTextTopMargin) {
                {
                    top.linkTo(imageRef.bottom, margin = refImageTextTopMargin)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            }

            // The image is pinned to the top and centred horizontally. Its null contentDescription
            // gives accessibility services no label for it.
            Image(
                painter = painterResource(id = menuItemType.img),
                contentDescription = null,
                modifier = Modifier.constrainAs(imageRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                contentScale = ContentScale.Fit,
            )


            // The font size reuses the numeric value of a dp dimension as sp, so a 12dp dimension
            // yields 12sp. Long titles are cut to one line with an ellipsis.
            Text(
                text = stringResource(id = menuItemType.title),
                modifier = Modifier.constrainAs(textRef, textRefCon),
                color = colorResource(
                    id = R.color.content
                ),
                fontSize = dimensionResource(id = R.dimen.dp_12).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = EarthComposeTheme.typography.avenir_demibold,

                )


        }

    }

}




@Preview
@Composable
fun MenuItemPreivew() {

    // The preview renders the Portal tile.
    MeunItemContent(menuItemType = MenuItemType.Portal)
}

/**
 * Handles a picked menu entry outside composition. MainActivity must be registered with
 * AppManager, because the "!!" below throws otherwise.
 */
fun onItemClick(menuItemType: MenuItemType){

    val mainActivity = AppManager.appManager.getActivity(MainActivity::class.java)
    val viewModel = (BaseViewModel.createViewModelWithParameter(mainActivity!!,MainViewModel(mainActivity)) as MainViewModel)

    val localFileViewModel = viewModel.localFileViewModel
    // LifecycleRegistry ignores a second addObserver call for an observer instance it already
    // holds. Repeated calls with the same instance therefore do not add duplicate callbacks.
    mainActivity.lifecycle.addObserver(localFileViewModel)


    // The activity result registry is passed as a lambda, so the QR view model reads it from the
    // activity when it calls the lambda.
    val _qrCodeURLViewModel = BaseViewModel.createViewModelWithParameter(mainActivity,
        QRCodeURLViewModel(mainActivity, getRegistry = { mainActivity.activityResultRegistry }))
            as QRCodeURLViewModel

    mainActivity.lifecycle.addObserver(_qrCodeURLViewModel)


    // The File and QRCode cases hand off to their view models to start their flows; QRCode passes
    // false. Portal only raises the portal flag and leaves the add-data menu flag untouched.
    when (menuItemType) {
        MenuItemType.File -> {
            localFileViewModel.pendingIntentFileSystem(mainActivity)
        }

        MenuItemType.Portal -> {
            viewModel.portalContentVisitableStage.value = true
        }

        MenuItemType.QRCode -> {
            _qrCodeURLViewModel.pendingIntentForResult(false)
        }

        // URL swaps the menu for the URL panel. MenuAddDataURLContainers's backdrop tap reverses
        // this swap.
        MenuItemType.URL -> {

            viewModel.addDataMenuVisitableState.value = false
            viewModel.menuEditUrlVisitableStage.value = true
        }

        else -> {}
    }
}


@Composable
fun MenuAddDataURLContainers(
    modifier: Modifier = Modifier
) {
    // The focus flag is remembered here and passed to the inner content, so it survives
    // recompositions of this panel.
    val isFocus = remember { mutableStateOf(false) }
    // The QR view model is obtained through MainActivity, like in onItemClick. The editable URL
    // text comes from this view model, and the backdrop tap below clears it.
    val mainActivity = AppManager.appManager.getActivity(MainActivity::class.java)
    val _qrCodeURLViewModel = BaseViewModel.createViewModelWithParameter(
        mainActivity!!,
        QRCodeURLViewModel(mainActivity, getRegistry = { mainActivity.activityResultRegistry })
    )
            as QRCodeURLViewModel


    mainActivity.lifecycle.addObserver(_qrCodeURLViewModel)
    val mainViewModelStore = LocalViewModelStoreOwner.current
    val viewModel =
        mainViewModelStore?.let { BaseViewModel.createViewModel(it, MainViewModel::class.java) }
    val mainUiState = viewModel as MainViewModel
    // The coroutine scope and the requester attached to the outer Box are both passed to the inner
    // content.
    val scrollCoroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember {
        BringIntoViewRequester()
    }
    // imePadding adds bottom padding while the soft keyboard is shown, so the bottom-aligned panel
    // sits above it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.title_background_75))
            .imePadding()
            .bringIntoViewRequester(bringIntoViewRequester)
            .clickable {
                // Tapping the backdrop goes back to the add-data menu and clears the typed URL, so
                // the next visit starts empty.
                mainUiState.menuEditUrlVisitableStage.value = false
                mainUiState.addDataMenuVisitableState.value = true
                _qrCodeURLViewModel.editURLContentState.value = ""
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // The panel has a fixed height of 119dp. It receives the same caller modifier as the outer
        // Box.
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_119))
                .background(colorResource(id = R.color.main_background))
                // Consumes clicks so they don't reach the dismissing background
                .clickable { }
        ) {
            val (tvTitme, btnRef, inputRef) = createRefs()
            val leftMargin = dimensionResource(id = R.dimen.dp_16)
            val topMargin = dimensionResource(id = R.dimen.dp_8)
            // leftMargin sets both the top and start insets, so the title sits 16dp from the
            // panel's top-left corner.
            val addURLTextCon = remember<ConstrainScope.() -> Unit>(leftMargin) {
                {
                    top.linkTo(parent.top, margin = leftMargin)
                    start.linkTo(parent.start, margin = leftMargin)
                }
            }
            Text(
                text = stringResource(id = R.string.add_url),
                modifier = Modifier.constrainAs(tvTitme, addURLTextCon),
                color = colorResource(
                    id = R.color.content
                ),
                fontSize = dimensionResource(id = R.dimen.dp_14).value.sp,
                style = EarthComposeTheme.typography.avenir_demibold,
            )
            // The input row sits 8dp under the title and is inset 16dp from both sides.
            val layoutRefCon =
                remember<ConstrainScope.() -> Unit>(leftMargin, tvTitme, topMargin) {
                    {
                        top.linkTo(tvTitme.bottom, margin = topMargin)
                        start.linkTo(parent.start, margin = leftMargin)
                        end.linkTo(parent.end, margin = leftMargin)
                    }
                }
            // A 40dp-tall rounded field. It is clipped so that its children draw inside the 2dp
            // corners.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dp_40))
                    .background(
                        colorResource(id = R.color.content_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_2))
                    )
                    .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_2)))
                    .constrainAs(btnRef, layoutRefCon)
            ) {
                // Receives this inner ConstraintLayout scope, the margins, the QR view model, the
                // scroll scope, the requester and the shared focus flag.
                MenuAddDataURLContainersConstraintContent(remember { mutableStateOf(Unit) }, this, {}, leftMargin, _qrCodeURLViewModel, scrollCoroutineScope,
                    bringIntoViewRequester, topMargin, isFocus)
            }


        }
    }
}
