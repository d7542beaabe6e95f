/*
 * Renders the login entrance screen, where the user chooses between ArcGIS Online and an
 * Enterprise portal, and routes each choice through the NavController. The Online card navigates
 * straight away. The Enterprise card sets a remembered flag that shows a bottom overlay with three
 * choices: camera QR, gallery QR or a typed URL. A QR view model taken from MainActivity holds
 * portalURLContentState. When that state becomes non-empty, composition navigates to the
 * enterprise login route with it as the url argument and then clears it. The same flag decides
 * which of two back handlers is active, so back either closes the overlay or returns to the home
 * route.
 */
package com.esri.earth.portal.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.esri.earth.app.EarthScreen
import com.esri.earth.components.TitleBar
import com.esri.earth.main.MainActivity
import com.esri.earth.qrcode.viewmodel.QRCodeURLViewModel
import com.esri.resources.R
import com.esri.resources.stringArcGISOnline
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.utils.AppManager

/**
 * Builds the screen state on each composition and draws the entrance cards under a full-screen
 * overlay layer; all navigation goes through the passed NavController using EarthScreen routes.
 */
@Composable
fun LoginEntrance(navController: NavController) {
    // The TAG strings "online" and "enterprise" must match the when in the card click handler
    // below; any other tag falls into the empty else branch and the click does nothing.
    val options = arrayListOf(
        LoginEntranceBean(
            R.drawable.ic_arcgisonline_icon,
            stringResource(id = R.string.arcgis_online_string),
            "online"
        ),
        LoginEntranceBean(
            R.drawable.ic_enterprise,
            stringResource(id = R.string.aecgis_enterprise_string),
            "enterprise"
        )
    )
    // Precondition: MainActivity must be obtainable from AppManager, because the !! below throws
    // NullPointerException during composition if the lookup returns null.
    val activity = AppManager.appManager.getActivity(MainActivity::class.java)
    // The registry is passed as a lambda, so activityResultRegistry is read only when the view
    // model invokes it, not when it is constructed. The cast throws ClassCastException if the
    // factory returns a different type.
    val qrcodeViewModel: QRCodeURLViewModel =
        BaseViewModel.createViewModelWithParameter(activity!!,
            QRCodeURLViewModel(activity) { activity!!.activityResultRegistry }) as QRCodeURLViewModel
    // Ties the QR view model to the activity lifecycle; this call sits in the composable body, so
    // it runs again on recomposition.
    activity.lifecycle.addObserver(qrcodeViewModel)
    // Remembered across recompositions; true shows the enterprise overlay and switches which back
    // handler below is enabled.
    var displayEnterprise by remember {
        mutableStateOf(false)
    }
    // Enabled only while the overlay is shown. Back hides it and empties the pending portal URL,
    // so the check below cannot navigate on the next recomposition.
    BackHandler(displayEnterprise) {
        displayEnterprise =  false
        qrcodeViewModel.portalURLContentState.value = ""
    }
    // Enabled only while the overlay is hidden; popBackStack with inclusive false goes back to the
    // home route and keeps it on the stack.
    BackHandler(!displayEnterprise) {
        navController.popBackStack(EarthScreen.HomeContent.route,inclusive = false)
    }
    // Reading .value subscribes this composable to the state, so writing a non-empty URL triggers
    // a recomposition that reaches this branch. For a value "abc", the route becomes the
    // LoginEnterprise route followed by "?url=abc".
    if (qrcodeViewModel.portalURLContentState.value.isNotEmpty())   {
        navController.navigate(route = "${EarthScreen.LoginEnterprise.route}?url=${qrcodeViewModel.portalURLContentState.value}")
        // Clearing after navigating stops the next recomposition from navigating a second time
        // with the same URL.
        qrcodeViewModel.portalURLContentState.value = ""
    }
    // The Box stacks the scrolling column and the AnimatedVisibility overlay; the overlay is
    // declared later, so it draws on top and covers the cards when visible.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = EarthComposeTheme.colors.mainBackground)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = EarthComposeTheme.colors.mainBackground)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // TitleBar's back action pops to home, the same as the system back handler while the
            // overlay is hidden.
            TitleBar(title = ""){
                navController.popBackStack(EarthScreen.HomeContent.route,inclusive = false)
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_40)))
            // The index is used both to pick the bean and to decide whether a separator follows
            // it.
            options.forEachIndexed { index, _ ->
                LoginEntranceItem(loginEntranceBean = options[index]) {
                    when (options[index].TAG) {
                        "online" -> {
                            //Jump to ArcGIS Online landing page
                            navController.navigate(route = EarthScreen.LoginOnline.route)
                        }
                        "enterprise" -> {
                            //Pop the dialog localized at the bottom
                            displayEnterprise = true
                        }
                        else -> {}
                    }
                }
                // The separator goes only between entrances; with two options, lastIndex is 1, so
                // exactly one "or" row is drawn, after the Online card.
                if (index != options.lastIndex) {
                    // "or" separator between two entrances
                    ConstraintLayout(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.dp_280))
                            .height(dimensionResource(id = R.dimen.dp_32))
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // Three refs: the centered text and the two divider lines that hang off
                        // its sides.
                        val (text, dividerStart, dividerEnd) = createRefs()
                        // Linking all four sides to the parent centers the "or" text in the 280 by
                        // 32 box.
                        Text(
                            text = stringResource(id = R.string.or_string),
                            Modifier.constrainAs(text) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            },
                            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_12).value, TextUnitType.Sp),
                            color = EarthComposeTheme.colors.textNotice,
                            style = EarthComposeTheme.typography.avenir_regular
                        )
                        // One margin is shared so both dividers keep the same gap from the text.
                        val margin10 = dimensionResource(id = R.dimen.dp_10)
                        // The left divider ends margin10 before the text's start and is centered
                        // vertically on the text through its top and bottom links.
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(dividerStart) {
                                end.linkTo(text.start, margin = margin10)
                                bottom.linkTo(text.bottom)
                                top.linkTo(text.top)
                            }
                            .height(dimensionResource(id = R.dimen.dp_1))
                            .background(color = colorResource(id = R.color.content_background)))
                        // Mirror of the left divider: it starts margin10 after the text's end.
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(dividerEnd) {
                                start.linkTo(text.end, margin = margin10)
                                bottom.linkTo(text.bottom)
                                top.linkTo(text.top)
                            }
                            .height(dimensionResource(id = R.dimen.dp_1))
                            .background(color = colorResource(id = R.color.content_background)))
                    }
                }
            }
        }

        // initialOffsetY of 0 means entry is only a fade with no slide, while exit slides down by
        // the overlay's full height (it) as it fades.
        AnimatedVisibility(
            visible = displayEnterprise,
            enter = slideInVertically(initialOffsetY = { 0 }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            // Both QR tags call the same view-model method. This screen reacts to the outcome only
            // when portalURLContentState turns non-empty in the check above.
            EnterpriseEntranceContainer(onItemClick = { bean ->
                when (bean.TAG) {
                    "camera_qrcode" -> {
                        //Scan QR Code
                        qrcodeViewModel.pendingIntentForPortal()
                    }
                    "gallery_qrcode" -> {
                        //Scan QR Code from gallery (the scan screen opens the gallery)
                        qrcodeViewModel.pendingIntentForPortal()
                    }
                    "input_url" -> {
                        // Unlike the QR path, no url argument is appended, so the enterprise login
                        // screen opens without a preset URL.
                        navController.navigate(route = EarthScreen.LoginEnterprise.route)
                    }
                    else -> {}
                }
            },onCancelClick =  {
                displayEnterprise = false
            })
        }
    }
}

/**
 * Draws a dimmed full-screen scrim with a bottom-aligned list of three enterprise choices above a
 * cancel bar. Tapping the scrim, including the 16 dp gap between list and bar, or the bar itself
 * calls onCancelClick. Tapping a row passes its entity, whose TAG the caller matches, to
 * onItemClick.
 */
@Composable
fun EnterpriseEntranceContainer(onItemClick:(EnterpriseEntranceEntity) -> Unit,onCancelClick: () -> Unit) {
    // Gap between the option list and the cancel bar.
    val margin16 = dimensionResource(id = R.dimen.dp_16)
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = colorResource(id = R.color.title_background_75))
        .clickable {
            onCancelClick()
        },contentAlignment = Alignment.BottomCenter) {
        ConstraintLayout(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()) {
            val (list,cancel) = createRefs()
            // The list bottom sits margin16 above the cancel bar and is centered horizontally, so
            // it grows upward from the bar.
            LazyColumn(modifier = Modifier
                .wrapContentSize()
                .constrainAs(list) {
                    bottom.linkTo(cancel.top,margin = margin16)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }) {
                // These TAG values are the contract with the caller's when block; renaming one
                // makes its row a no-op there.
                val options = arrayListOf(
                    EnterpriseEntranceEntity(R.drawable.ic_camera,R.string.qrcode_from_camera_string,"camera_qrcode" ),
                    EnterpriseEntranceEntity(R.drawable.ic_gallery,R.string.qrcode_from_gallery_string,"gallery_qrcode" ),
                    EnterpriseEntranceEntity(R.drawable.ic_input,R.string.input_url_string,"input_url" ),
                )
                // Each option is registered as its own lazy item, and the click passes the whole
                // entity rather than only its tag.
                options.forEachIndexed { index, _ ->
                    item {
                        EnterpriseEntranceItem(enterpriseEntranceEntity = options[index]) {
                            onItemClick(options[index])
                        }
                    }
                }
            }
            // A 50 dp bar pinned to the bottom edge; its own clickable handles taps with the same
            // callback as the scrim.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.dp_50))
                .background(color = colorResource(id = R.color.main_background))
                .constrainAs(cancel) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .clickable {
                    onCancelClick()
                } ,contentAlignment = Alignment.Center) {
                Text(text = stringResource(id = R.string.cancel), modifier = Modifier.wrapContentSize(), fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp), color = colorResource(id = R.color.content), style = EarthComposeTheme.typography.avenir_demibold)
            }
        }
    }
}

/**
 * Draws one 53 dp clickable overlay row, with a 16 dp icon inset 16 dp from the start and the
 * title placed 16 dp after the icon. img and title are resource IDs, resolved here through
 * painterResource and stringResource.
 */
@Composable
fun EnterpriseEntranceItem(enterpriseEntranceEntity:EnterpriseEntranceEntity,onItemClick :() -> Unit) {
    val margin16 = dimensionResource(id = R.dimen.dp_16)
    ConstraintLayout(modifier = Modifier
        .background(color = colorResource(R.color.main_background))
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.dp_53))
        .clickable { onItemClick() }) {
        val (img,title) = createRefs()
        // A null contentDescription marks the icon as decorative, so accessibility services rely
        // on the title text.
        Image(painter = painterResource(id = enterpriseEntranceEntity.img), contentDescription = null, modifier = Modifier
            .size(dimensionResource(id = R.dimen.dp_16))
            .constrainAs(img) {
                start.linkTo(parent.start, margin = margin16)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }, contentScale = ContentScale.Fit)
        // The title is constrained between the icon's end and the parent's end, and
        // TextAlign.Start keeps wrapped lines left-aligned within that span.
        Text(text = stringResource(id = enterpriseEntranceEntity.title), modifier = Modifier.constrainAs(title) {
            end.linkTo(parent.end, margin = margin16)
            start.linkTo(img.end, margin = margin16)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }, fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp), color = colorResource(R.color.content), style = EarthComposeTheme.typography.avenir_demibold, textAlign = TextAlign.Start)
    }
}

/**
 * Draws a fixed 280 by 90 rounded card with the bean's image above its title; the whole card area
 * is clickable and calls onClick.
 */
@Composable
fun LoginEntranceItem(
    loginEntranceBean: LoginEntranceBean,
    onClick : () -> Unit
) {
    Column(modifier = Modifier
        .background(
            color = EarthComposeTheme.colors.contentBackground,
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_6))
        )
        .width(width = dimensionResource(id = R.dimen.dp_280))
        .height(height = dimensionResource(id = R.dimen.dp_90))
        .clickable {
            onClick()
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top){
        // A Spacer with no size of its own takes its height from the padding, leaving a 20 dp top
        // gap before the image.
        Spacer(modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_20)))
        Image(
            painter = painterResource(id = loginEntranceBean.image),
            contentDescription = stringArcGISOnline,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.dp_24))
                .height(height = dimensionResource(id = R.dimen.dp_22))
        )
        Spacer(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.dp_8))
                .fillMaxWidth()
        )
        // The title is already a resolved String in the bean, unlike the overlay rows, which
        // resolve a string resource ID.
        Text(
            text = loginEntranceBean.title,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = EarthComposeTheme.colors.titleText,
            fontSize = TextUnit(dimensionResource(id = R.dimen.dp_14).value, TextUnitType.Sp),
            style = EarthComposeTheme.typography.avenir_demibold
        )
    }
}
