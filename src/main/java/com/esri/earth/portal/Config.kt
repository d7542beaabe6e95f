/*
 * Collects the online portal sign-in constants, per-thread holders for the sign-in and main view
 * models, and an observable list of challenge handlers.
 */
package com.esri.earth.portal

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf

import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.oauth.CancelAuthHandler
import com.esri.earth.portal.oauth.ChallengeHandler
import com.esri.earth.portal.viewmodel.OAuthUserSignInViewModel

const val RequestHeaderReferer = "http//:www.vendor.example/arcgis-earth/APP_ID_PLACEHOLDER"

const val ARCGIS_ONLINE_URL = "https://www.arcgis.com/"
const val ARCGIS_EARTH_CLIENT_ID = "CLIENT_ID_PLACEHOLDER"
const val ARCGIS_EARTH_REDIRECT_URL = "arcgis-earth://auth/"
/**
 * A value set here is visible only to the thread that set it; other threads read null.
 */
val oAuthViewModelThreadLocal = ThreadLocal<OAuthUserSignInViewModel>()
val mainViewModelThreadLocal = ThreadLocal<MainViewModel>()
/**
 * Starts with one CancelAuthHandler, and Compose readers recompose when entries change.
 */
val handlers: SnapshotStateList<ChallengeHandler> = mutableStateListOf<ChallengeHandler>(CancelAuthHandler())
