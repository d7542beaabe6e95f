/*
 * Robolectric tests that start the app's home screen, open the portal content pager and drive it
 * as a user would, through Screen's texts, clicks, typing and waits. fresh resets the singletons,
 * credentials and preferences that an earlier test left behind, and end tears down the one
 * MainActivity controller. Icons with no label are found by their semantics actions and bounds:
 * the bar is the full-width clickable node at the top, and its clickable children are sorted from
 * left to right. Sign-in plays out the OAuth activity with a redirect intent, and the network
 * challenge is run on a thread of its own while the main looper handles the dialog.
 */
package com.esri.earth

import com.esri.earth.portal.ARCGIS_EARTH_REDIRECT_URL
import com.esri.earth.app.BaseConfig
import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.download.DownloadService
import com.esri.earth.download.repository.DownloadManager
import com.esri.earth.main.MainActivity
import com.esri.earth.main.WelcomeActivity
import com.esri.earth.portal.repository.AccountManager
import com.esri.earth.portal.repository.EarthAccountEntity
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.earth.portal.ui.OAuthOnlineSignInActivity
import com.sytenix.ArcGISEnvironment
import com.sytenix.LoadStatus
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallenge
import com.sytenix.httpcore.authentication.NetworkAuthenticationChallengeResponse
import com.sytenix.httpcore.authentication.NetworkAuthenticationType
import com.sytenix.httpcore.authentication.PasswordCredential
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import com.esri.earth.sceneview.respository.SceneViewManager
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.PrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Portal content (E1-E7), the credential prompt (D9), the managed portal URL (D10) and the automatic sign-in at start (A5). */
@RunWith(RobolectricTestRunner::class)
class PortalContentTest {
    /**
     * The same Application that Robolectric gives to each activity built here.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by whichever helper opens the home screen; null when a test never opened it.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Throws when no home screen has been opened yet.
     */
    private val main get() = controller!!.get()

    @Before
    fun fresh() {
        // Clears the process-wide state of the earlier test.
        Screen.freshProcess()
        // Without this, a credential from an earlier test's sign-in would carry over and sign the
        // user in.
        ArcGISEnvironment.authenticationManager.arcGISCredentialStore.removeAll()
        AccountManager.obin.earthAccount = EarthAccountEntity()
        PortalMangerRepository.instance.isPortalSignIn.value = false
        // The static instance is cleared by reflection, so the next use builds a new one for this
        // test's application.
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, null)
        // Tests that check the history expect it to start empty, or to hold only what they write.
        PrefUtils.setString(app, BaseConfig.PORTAL_CONTENT_SEARCH_HISTORY, "")
    }

    @After
    fun end() {
        // Each step is skipped when no controller was made; the idle runs the callbacks that
        // destroying them queues.
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Only Compose roots in MainActivity's window are walked; dialogs have windows of their
        // own.
        return views(main.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * True as soon as the text appears, false when await gives up.
     */
    private fun shows(s: Screen, text: String) = s.await { text in s.texts() }

    /** The home screen's toolbox: Add data, then Portal; waits for the first tab's items. */
    private fun portalContent(opened: Screen? = null): Screen {
        // A screen passed in is reused, e.g. one that has already signed in; otherwise a new home
        // screen is opened and its controller kept.
        val s = opened ?: Screen.home().let { (c, s) -> controller = c; s }
        // The toolbox is a plain view, so it is clicked as a view and not as a Compose node.
        main.findViewById<View>(R.id.rl_tool_control).performClick()
        s.idle()
        // The menu entry is found by its content description among the window's views.
        views(main.window.decorView).first { it.contentDescription == "Add data" }.performClick()
        s.click("Portal")
        // The failure message lists every text shown, to show what was there instead.
        assertTrue(s.texts().toString(), shows(s, "World Imagery Basemap"))
        s.idle(Duration.ofMillis(500))
        return s
    }

    /** The icons of the search bar above the tabs, left to right (back, search field, download, sort, filter). */
    private fun barIcons(s: Screen): List<SemanticsNode> {
        s.idle()
        fun all(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + all(it) }
        val width = main.window.decorView.width.toFloat()
        // The bar is the only clickable node that starts at the top and spans the window's whole
        // width.
        val bar = nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top == 0f && it.boundsInRoot.width == width }
        return all(bar).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.sortedBy { it.boundsInRoot.left }
    }

    private fun press(s: Screen, node: SemanticsNode) {
        // Calls the click action directly, with no touch events, then waits for the result to
        // settle.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        s.idle(Duration.ofMillis(500))
    }

    /** Scrolls the item list to its last row, as a finger flinging to the end. */
    private fun scrollToEnd(s: Screen) {
        // The pager's item list is the first scrollable node whose left edge is not off screen.
        val list = nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.boundsInRoot.left >= 0 }
        // The 100000 px step is far longer than the list, so a single call reaches the last row.
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100000f)
        s.idle(Duration.ofMillis(500))
    }

    /** Signs in to the online portal from the drawer, playing the browser's part with the stand-in's redirect. */
    private fun signIn(s: Screen, user: String, password: String) {
        s.click("Not signed in").click("Online portal").click("Sign in to your organization")
        // The drawer's button starts the OAuth activity for a result; that request is read from
        // the shadow.
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Pulls the started requests until the queue is empty, keeping the one for the sign-in
        // activity.
        s.await { started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == OAuthOnlineSignInActivity::class.java.name }; started != null }
        // Builds that activity from a copy of the intent the app made.
        val oauth = Robolectric.buildActivity(OAuthOnlineSignInActivity::class.java, Intent(started!!.intent)).setup()
        // The redirect carries the user and password as query parameters, as a browser would
        // deliver it.
        oauth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${ARCGIS_EARTH_REDIRECT_URL}?username=$user&password=$password")))
        // Hands the sign-in activity's result back to MainActivity as the system would.
        shadowOf(main).receiveResult(started!!.intent, shadowOf(oauth.get()).resultCode, shadowOf(oauth.get()).resultIntent)
        // The drawer shows the user name once the sign-in is complete.
        assertTrue(s.texts().toString(), shows(s, user))
        s.idle(Duration.ofSeconds(1)) // the signed-in portal's tabs and basemaps settle
    }

    /** Starts the app from the launcher: the splash routes to the home screen. */
    private fun launch(): Screen {
        // Granted in advance, so no permission prompt stops the way from splash to home.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.HIDE_OVERLAY_WINDOWS)
        // Marks the splash's introduction as seen, so the splash goes straight on.
        PrefUtils.setString(app, "GuidSplashIntroduceForEarthKotlin", "GuidSplashIntroduceForEarthKotlin")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The splash needs time before it starts MainActivity.
        Screen(welcome.get()).idle(Duration.ofSeconds(2))
        // MainActivity is built from exactly the intent the splash started.
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome.get()).nextStartedActivity).setup()
        welcome.pause().stop().destroy()
        // Waits for the globe's scene to load before any test step.
        return Screen(main).also { s -> s.await { SceneViewManager.instance.sceneView.scene?.loadStatus?.value == LoadStatus.Loaded } }
    }

    /**
     * The latest toast's text, or null when there is none or its view is not a TextView.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun theTabsListTheirItemsAndTheNextPageIsLoadedAtTheEnd() {
        val s = portalContent()
        // Without a user only these tabs exist.
        assertTrue(s.texts().containsAll(listOf("Living Atlas", "Public")))
        assertFalse(s.texts().contains("My favorites")) // the signed-in tabs need a user
        s.click("Public")
        assertTrue(s.texts().toString(), shows(s, "Streets Vector Basemap")) // public, but not in the atlas group
        // 21 public items of the listed types: a first page of 20, the 21st comes when the list's end is reached
        repeat(3) { scrollToEnd(s) }
        // The 21st item, which only the second page holds.
        assertTrue(s.texts().toString(), shows(s, "Tide Gauge Station 11"))
        // The footer shown once no more pages are left.
        assertTrue(s.texts().toString(), shows(s, "No more data"))
        // the bar's back arrow leaves the pager for the add-data menu
        press(s, barIcons(s)[0])
        // The pager's tabs are gone and the add-data menu is back.
        assertTrue(s.texts().toString(), s.await { "Public" !in s.texts() && "Portal" in s.texts() })
    }

    @Test
    fun aSearchShowsTheMatchingItemsAndIsKeptInTheHistory() {
        // The history is stored as a JSON array of strings.
        PrefUtils.setString(app, BaseConfig.PORTAL_CONTENT_SEARCH_HISTORY, "[\"capitals\"]") // an earlier run's search
        val s = portalContent()
        // The search field opens the history panel.
        press(s, barIcons(s)[1])
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf("History", "capitals")))
        s.type("volcanoes")
        // The keyboard's action submits the search.
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
        assertFalse(s.texts().contains("World Imagery Basemap"))
        // The new search goes first, ahead of the older one.
        assertEquals("[\"volcanoes\",\"capitals\"]", PrefUtils.getString(app, BaseConfig.PORTAL_CONTENT_SEARCH_HISTORY, ""))
        // a history entry searches again
        press(s, barIcons(s)[1])
        // Tapping an entry runs that search again.
        s.click("capitals")
        assertTrue(s.texts().toString(), shows(s, "Country Capitals"))
        assertFalse(s.texts().contains("Volcanoes of the Pacific Ring"))
    }

    @Test
    fun clearAllEmptiesTheSearchHistory() {
        PrefUtils.setString(app, BaseConfig.PORTAL_CONTENT_SEARCH_HISTORY, "[\"capitals\"]")
        val s = portalContent()
        press(s, barIcons(s)[1])
        assertTrue(s.texts().toString(), s.texts().contains("capitals"))
        s.click("Clear all")
        assertFalse(s.texts().toString(), s.texts().contains("capitals"))
        // Cleared, the preference is an empty string and not an empty array.
        assertEquals("", PrefUtils.getString(app, BaseConfig.PORTAL_CONTENT_SEARCH_HISTORY, ""))
    }

    @Test
    fun aSearchStillFindsItsItemsOnceTheTypeFilterIsCleared() {
        val s = portalContent()
        press(s, barIcons(s)[1])
        s.type("volcanoes")
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
        // The last icon is the type filter.
        press(s, barIcons(s).last())
        s.click("KML")
        s.click("KML") // a second tap clears the type
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
    }

    @Test
    fun sortingByTitleReordersTheListAndAFilterKeepsOneType() {
        val s = portalContent()
        s.click("Public")
        assertTrue(s.texts().toString(), shows(s, "Streets Vector Basemap"))
        // The one before last is the sort.
        press(s, barIcons(s).let { it[it.size - 2] })
        s.click("Title (A-Z)")
        // A title that comes early in A-Z order.
        assertTrue(s.texts().toString(), shows(s, "Alpine Valleys 3D"))
        // An item that no longer shows near the top after the sort.
        assertFalse(s.texts().toString(), s.texts().contains("World Imagery Basemap"))
        press(s, barIcons(s).last())
        s.click("KML")
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
        assertFalse(s.texts().toString(), s.texts().contains("Alpine Valleys 3D"))
    }

    @Test
    fun anAtlasTagKeepsItsCategoryAndTappingALayerItemAddsItToTheGlobe() {
        val s = portalContent()
        // A category tag of the atlas tab.
        s.click("Infrastructure")
        assertTrue(s.texts().toString(), shows(s, "Power Transmission Lines"))
        assertFalse(s.texts().toString(), s.texts().contains("World Imagery Basemap")) // an atlas basemap outside the category
        s.click("Power Transmission Lines") // a map service item: its layer reads the service's description
        val scene = SceneViewManager.instance.sceneView.scene!!
        // A full extent is there only after the layer has loaded.
        assertTrue(scene.operationalLayers.toString(), s.await { scene.operationalLayers.any { it.name == "Power Transmission Lines" && it.fullExtent != null } })
    }

    @Test
    fun tappingAPackageItemAsksAndStartsItsDownload() {
        val s = portalContent()
        s.click("Public")
        assertTrue(s.texts().toString(), shows(s, "Streets Vector Basemap"))
        press(s, barIcons(s).last())
        s.click("TPK")
        assertTrue(s.texts().toString(), shows(s, "Floodplain Tiles"))
        s.click("Floodplain Tiles")
        // The confirmation dialog that asks before the download.
        s.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        s.idle()
        // The "Allow" text sits inside a clickable parent, found by walking up from it.
        val allow = views(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { it is TextView && it.text == "Allow" }
        var v: View? = allow
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v?.performClick()
        val index = File(EarthEnvironment.getDownloadsDirPath(), "index.json")
        // The downloads index is written when the download starts; this waits until it holds the
        // expected id.
        assertTrue(s.await { runCatching { index.readText() }.getOrDefault("").contains("a9b8c7d6e5f44321a1b2c3d4e5f60104") })
    }

    /** The star at the top right of the sliding panel (an image with no label). */
    private fun star() = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && label(it).isEmpty() && it.children.isEmpty() }
        .filter { it.boundsInRoot.top < 200 }.maxBy { it.boundsInRoot.right }

    /** The handle above the sliding panel: a tap brings back the tabs. */
    private fun handle() = nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.left == 0f &&
        it.boundsInRoot.width == main.window.decorView.width.toFloat() && it.boundsInRoot.height == 30f }

    @Test
    fun theFavouriteStarAsksForASignInFirst() {
        // Not signed in, so the star cannot store a favourite.
        val s = portalContent()
        s.click("Environment")
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
        s.click("Volcanoes of the Pacific Ring")
        press(s, star())
        // the tapped item's layer says "Success" when it is on the globe, which may come after
        assertTrue(toast(), s.await { shadowOf(app).shownToasts.any { (it.view as? TextView)?.text?.toString() == "Sign in first" } })
    }

    @Test
    fun aSignedInUserAddsAnItemToTheFavouritesAndRemovesIt() {
        val (c, home) = Screen.home(); controller = c
        // Signs in on the home screen before the pager is opened, so the pager shows the signed-in
        // tabs.
        signIn(home, "mkeller", "tide-pool-42")
        // Reuses the signed-in screen instead of opening a new one.
        val s = portalContent(opened = home)
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf("My content", "My favorites", "My organization")))
        s.click("Environment")
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
        // a tap on an item loads its layer under the waiting dialog that the star uses too: the star waits for the layer
        fun open() = s.click("Volcanoes of the Pacific Ring").await { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertTrue(open())
        // The star is pressed only after the item's layer has loaded.
        press(s, star())
        assertTrue(s.await { ShadowDialog.getLatestDialog()?.isShowing != true }) // the waiting dialog closes once it is stored
        // The sliding panel covers the tabs until the handle is tapped.
        press(s, handle())
        s.click("My favorites")
        assertTrue(s.texts().toString(), shows(s, "Volcanoes of the Pacific Ring"))
        assertTrue(open())
        press(s, star()) // now filled: a second tap removes it
        assertTrue(s.await { ShadowDialog.getLatestDialog()?.isShowing != true })
        press(s, handle())
        // Moving to another tab and back makes the favourites tab load again.
        s.click("Public")
        s.click("My favorites")
        // The list is empty: only the footer remains and the removed item is gone.
        assertTrue(s.texts().toString(), s.await { "No more data" in s.texts() && "Volcanoes of the Pacific Ring" !in s.texts() })
    }

    @Test
    fun theLastSignedInPortalIsSignedInAgainAtTheNextStart() {
        val (c, home) = Screen.home(); controller = c
        signIn(home, "tnakamura", "ridge-line-7")
        home.idle(Duration.ofSeconds(1))
        // The activity is destroyed before the new start, as when the app is closed.
        controller!!.pause().stop().destroy()
        controller = null
        // a new process: no view models and no account in memory; the stored account and the credential stay
        Screen.freshProcess()
        // The account in memory is cleared, while the stored account and the credential stay.
        AccountManager.obin.earthAccount = EarthAccountEntity()
        PortalMangerRepository.instance.isPortalSignIn.value = false
        // Starting from the launcher runs the splash, which signs in again with the stored
        // account.
        val s = launch()
        assertTrue(s.texts().toString(), shows(s, "tnakamura"))
        assertTrue(s.texts().contains("Sign out"))
    }

    @Test
    fun aPortalUrlSetByTheDeviceManagerIsOfferedAndTheTutorialIsLeftOut() {
        val url = "https://gis.coastal-survey.example.org/portal"
        // The device manager's restrictions bundle gives the portal URL under the "portalURL" key.
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle().apply { putString("portalURL", url) })
        val s = launch()
        // The tutorial hint is not shown when a managed URL is set.
        assertFalse(s.texts().toString(), "Drag to pan" in s.texts())
        s.click("Not signed in").click("Enterprise portal").click("Input URL")
        // The managed URL appears in the URL history.
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf("History", url)))
    }

    /** Plays a secured service: the SDK hands its user/password challenge to the app's handler off the main thread. */
    private fun challenge(s: Screen, answer: (android.app.Dialog) -> Unit): NetworkAuthenticationChallengeResponse? {
        val handler = ArcGISEnvironment.authenticationManager.networkAuthenticationChallengeHandler!!
        // The constructor is not public, so it is called by reflection with a host and the
        // user/password type.
        val challenge = NetworkAuthenticationChallenge::class.java.getDeclaredConstructor(String::class.java, NetworkAuthenticationType::class.java)
            .apply { isAccessible = true }.newInstance("gis.coastal-survey.example.org", NetworkAuthenticationType.UsernamePassword)
        var response: NetworkAuthenticationChallengeResponse? = null
        // The handler suspends until the dialog is answered, so it runs off the main thread while
        // await keeps the main looper running the dialog.
        thread { response = runBlocking { handler.handleNetworkAuthenticationChallenge(challenge) } }
        assertTrue(s.await { ShadowDialog.getLatestDialog()?.isShowing == true })
        answer(ShadowDialog.getLatestDialog())
        // The thread sets the response once the dialog is answered.
        s.await { response != null }
        return response
    }

    @Test
    fun aSecuredServiceAsksForAUserAndPasswordAndCancellingRefusesIt() {
        val (c, s) = Screen.home(); controller = c
        // The first challenge is answered with a user and password.
        val given = challenge(s) { d ->
            d.findViewById<EditText>(R.id.account_et_oauth).setText("mkeller")
            d.findViewById<EditText>(R.id.password_et_oauth).setText("tide-pool-42")
            d.findViewById<View>(R.id.cancel).performClick() // the button that signs in
        }
        // The handler's answer carries a password credential.
        val credential = (given as NetworkAuthenticationChallengeResponse.ContinueWithCredential).authCredentials as PasswordCredential
        assertEquals("mkeller" to "tide-pool-42", credential.username to credential.password)
        // A second challenge, answered with the dialog's ok button, gives Cancel.
        assertEquals(NetworkAuthenticationChallengeResponse.Cancel, challenge(s) { d -> d.findViewById<View>(R.id.ok).performClick() })
    }
}
