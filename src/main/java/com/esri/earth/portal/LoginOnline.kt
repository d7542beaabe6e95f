/*
 * Renders a sign-in screen that connects to one portal URL in one of two ways: anonymous access or
 * an authenticated connection. The composable takes shared view models from thread-local holders
 * and lays out a logo, title, description view, divider and two buttons in a ConstraintLayout. It
 * hands the connection work to the OAuth view model. Each button shows a waiting indicator, sets
 * up authentication, then connects; the callback closes the indicator and either opens the shared
 * slide drawer and pops back to the home route, or shows an error alert unless the user cancelled.
 */
package com.esri.earth.portal

import android.app.Activity
import android.view.LayoutInflater
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import com.sytenix.portal.Portal
import com.esri.earth.app.EarthScreen
import com.esri.earth.components.TitleBar
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel
import com.esri.resources.R
import com.esri.resources.stringAppName
import com.esri.resources.ui.theme.EarthComposeTheme
import com.esri.resources.ui.theme.shapes
import com.esri.toolkit.utils.PackTools

@Composable
fun LoginOnline(navController: NavController) {
    // The thread-local holders must already hold a MainViewModel and an OAuthUserSignInViewModel
    // on the composing thread, or these casts fail at runtime.
    val mainViewModel = mainViewModelThreadLocal.get() as MainViewModel
    // The activity is kept for both click handlers: it hosts the waiting indicator and the alert,
    // and it resolves the error string.
    val activity = mainViewModel.activity
    // The drawer state is seeded from the shared slideDrawerState only when first remembered, so
    // later writes to the shared value do not reset it here.
    val drawerState = rememberDrawerState(
        initialValue = mainViewModelThreadLocal.get().slideDrawerState.value
    )
    val coroutineScope = rememberCoroutineScope()
    val userOAuthViewModel = oAuthViewModelThreadLocal.get() as OAuthUserSignInViewModel

    BackHandler(false) {
        navController.popBackStack(EarthScreen.LoginEntrance.route, false)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(EarthComposeTheme.colors.mainBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // popBackStack with inclusive false removes every entry above LoginEntrance and leaves
        // that entry current. If the route is not on the stack, nothing is popped.
        TitleBar(title = stringResource(R.string.login_string)) {
            navController.popBackStack(EarthScreen.LoginEntrance.route, false)
        }

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Each reference is bound by exactly one constrainAs below. Several blocks refer to
            // siblings, so the order of declaration here does not limit the links.
            val (image, title, description, buttonPublic, buttonOrg, baseLine) = createRefs()
            // Sizes are read from dimension resources, so resource qualifiers can change them;
            // each variable's name only mirrors its resource name.
            val dp64 = dimensionResource(id = R.dimen.dp_64)
            val dp16 = dimensionResource(id = R.dimen.dp_16)
            val dp280 = dimensionResource(id = R.dimen.dp_280)
            val dp88 = dimensionResource(id = R.dimen.dp_88)
            val dp72 = dimensionResource(id = R.dimen.dp_72)
            val dp110 = dimensionResource(id = R.dimen.dp_110)
            val dp40 = dimensionResource(id = R.dimen.dp_40)
            val dp16Description = dimensionResource(id = R.dimen.dp_16)

            // Linking both start and end to the parent centres the logo horizontally. It keeps a
            // fixed square size and sits the dp_64 amount below the top.
            Image(
                painter = painterResource(id = R.mipmap.online_logo),
                contentDescription = stringAppName,
                modifier = Modifier
                    .constrainAs(image) {
                        top.linkTo(parent.top, dp64)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .width(dp40)
                    .height(dp40)
            )

            Text(
                text = stringResource(id = R.string.arcgis_online_string),
                modifier = Modifier.constrainAs(title) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(image.bottom, dp16)
                },
                color = EarthComposeTheme.colors.titleText,
                fontSize = dimensionResource(id = R.dimen.dp_24).value.sp,
                style = EarthComposeTheme.typography.avenir_medium
            )

            // The description is centred on the divider's bounds rather than the parent's. The
            // divider is bound to buttonPublic, which is centred on the parent, so the chain ends
            // up centred too.
            Box(
                modifier = Modifier
                    .width(dp280)
                    .constrainAs(description) {
                        start.linkTo(baseLine.start)
                        end.linkTo(baseLine.end)
                        top.linkTo(title.bottom, dp16Description)
                        width = Dimension.value(dp280)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The factory inflates the layout once, with no parent, so no root layout params
                // are applied. The empty update block means recomposition leaves the inflated view
                // untouched.
                AndroidView(factory = { context ->
                    LayoutInflater.from(context).inflate(com.esri.earth.R.layout.center_tv, null)
                }) {

                }
            }

            // The remember call keeps the same interaction source across recompositions, so the
            // pressed state collected from it is not lost when the screen redraws.
            val interactionSourceBaseLine = remember {
                MutableInteractionSource()
            }

            val isPressedBaseLine = interactionSourceBaseLine.collectIsPressedAsState()

            // This thin divider takes its colour from a resource and is placed the dp_110 amount
            // below the title's bottom edge.
            Spacer(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.dp_0_5))
                    .background(colorResource(id = R.color.content_background))
                    .constrainAs(baseLine) {
                        start.linkTo(buttonPublic.start)
                        end.linkTo(buttonPublic.end)
                        width = Dimension.value(dp280)
                        top.linkTo(title.bottom, dp110)
                        // This last assignment replaces the fixed width set above, so the divider
                        // spans exactly between buttonPublic's start and end.
                        width = Dimension.fillToConstraints
                    }
            )

            // Both buttons use the same 280 by 40 size and are centred on the parent. This one
            // sits the dp_88 amount below the description. On click, the waiting indicator is
            // shown before any network work. setupAuthenticationManager is called before
            // connecting, with the same URL that is passed to connectNewPortalByURL.
            Button(
                modifier = Modifier
                    .constrainAs(buttonPublic) {
                        top.linkTo(description.bottom, dp88)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.value(dp280)
                        height = Dimension.value(dp40)
                    },
                onClick = {
                    PackTools.ShowWaiting(activity as Activity)

                    userOAuthViewModel.setupAuthenticationManager("https://www.arcgis.com/")
                    userOAuthViewModel.connectNewPortalByURL(
                        "https://www.arcgis.com/",
                        Portal.Connection.Anonymous
                    ) { isSuccess, isCancelled ->
                        PackTools.CloseWaiting()
                        // CloseWaiting runs first in every outcome, so the indicator never stays
                        // open. For example, isSuccess false with isCancelled true only closes the
                        // indicator: no alert appears and no navigation happens.
                        if (isSuccess) {
                            // Setting the shared drawer value to Open before popping means a
                            // screen that later reads this value will see the drawer as open. This
                            // is the same value this screen reads to seed its own drawer.
                            mainViewModelThreadLocal.get().let {
                                (it as MainViewModel).slideDrawerState.value = DrawerValue.Open
                            }
                            // With inclusive false, this pops every entry above HomeContent, so
                            // the login screens leave the back stack.
                            navController.popBackStack(
                                EarthScreen.HomeContent.route, false
                            )
                        } else if (!isCancelled) {
                            // The alert appears only on a failure that was not cancelled. Its
                            // message is resolved through the activity, not through
                            // stringResource, because this code runs in a callback outside
                            // composition.
                            PackTools.showAlert(
                                activity, activity.getString(R.string.error_occurred)
                            )
                        }
                    }
                },
                enabled = true,
                shape = shapes.small,
                colors = ButtonDefaults.buttonColors(containerColor = EarthComposeTheme.colors.contentBackground),
                content = {
                    Text(
                        text = stringResource(id = R.string.login_arcgis_public_string),
                        fontSize = 16.sp,
                        style = EarthComposeTheme.typography.avenir_regular,
                        color = EarthComposeTheme.colors.titleText
                    )
                }
            )

            // This button differs from the public one only in its connection type, container
            // colour and label. It sits the dp_16 amount below buttonPublic.
            Button(
                modifier = Modifier
                    .constrainAs(buttonOrg) {
                        top.linkTo(buttonPublic.bottom, dp16)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.value(dp280)
                        height = Dimension.value(dp40)
                    },
                onClick = {
                    PackTools.ShowWaiting(activity as Activity)

                    userOAuthViewModel.setupAuthenticationManager("https://www.arcgis.com/")
                    userOAuthViewModel.connectNewPortalByURL(
                        "https://www.arcgis.com/",
                        Portal.Connection.Authenticated
                    ) { isSuccess, isCancelled ->
                        PackTools.CloseWaiting()
                        // This handles outcomes exactly like the public button, so a change to one
                        // branch usually needs the same change in both callbacks.
                        if (isSuccess) {
                            mainViewModelThreadLocal.get().let {
                                (it as MainViewModel).slideDrawerState.value = DrawerValue.Open
                            }
                            navController.popBackStack(
                                EarthScreen.HomeContent.route, false
                            )
                        } else if (!isCancelled) {
                            PackTools.showAlert(
                                activity, activity.getString(R.string.error_occurred)
                            )
                        }
                    }
                },
                enabled = true,
                shape = shapes.small,
                colors = ButtonDefaults.buttonColors(containerColor = EarthComposeTheme.colors.contentSelected),
                content = {
                    Text(
                        text = stringResource(id = R.string.login_arcgis_organization_string),
                        fontSize = 16.sp,
                        style = EarthComposeTheme.typography.avenir_regular,
                        color = EarthComposeTheme.colors.titleText
                    )
                }
            )
        }
    }
}
