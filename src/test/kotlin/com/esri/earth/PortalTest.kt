/*
 * Robolectric tests cover the drawer's portal choices: anonymous connection, organisation sign-in
 * with a wrong and a right password, sign-out, the registration link, and connecting to an
 * enterprise portal by typed URL or from history. home() opens the main activity directly with
 * permissions and the introduction preference set. Helpers then work on the Compose semantics
 * nodes of every host view in the window. Three ways of acting are kept apart: invoking onClick,
 * invoking SetText and the IME action, and sending raw touch events for rows that only react to
 * pointer input. Sign-in hands the OAuth activity a redirect URL and passes its result back to the
 * main activity.
 */
package com.esri.earth

import com.esri.earth.portal.ARCGIS_EARTH_REDIRECT_URL
import com.esri.earth.app.BaseConfig
import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.esri.earth.portal.ui.OAuthOnlineSignInActivity
import org.robolectric.shadows.ShadowToast
import androidx.test.core.app.ApplicationProvider
import com.esri.earth.main.MainActivity
import com.esri.toolkit.io.PrefUtils
import org.junit.Before
import org.junit.Test
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.esri.earth.portal.repository.AccountManager
import com.esri.earth.portal.repository.EarthAccountEntity
import com.esri.earth.portal.repository.PortalMangerRepository
import com.sytenix.portal.Portal
import com.sytenix.ArcGISEnvironment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PortalTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Assigned by home(). Every helper that reads the activity assumes home() has already run.
     */
    private lateinit var main: MainActivity

    /** Each test starts as a fresh process would: no shared view models, no globe view, no stored credentials. */
    @Before
    fun fresh() {
        Screen.freshProcess() // an earlier test's scene load must not reach this test's start
        ArcGISEnvironment.authenticationManager.arcGISCredentialStore.removeAll()
        AccountManager.obin.earthAccount = EarthAccountEntity()
        PortalMangerRepository.instance.isPortalSignIn.value = false
    }

    private fun home(): Screen {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The preference is stored with its own key as the value before the activity is built.
        PrefUtils.setString(app, "hadIntroduceLaunchedForEarthKotlin2.0.0", "hadIntroduceLaunchedForEarthKotlin2.0.0")
        // Builds the main activity directly, skipping the splash, with the literal string "null"
        // as its data extra.
        val intent = Intent(app, MainActivity::class.java).putExtra("data", "null")
        // setup() runs create, start and resume, so the activity's content is composed before the
        // idle below.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return Screen(main).also { it.idle(Duration.ofSeconds(2)) }
    }

    /** Waits for work on background dispatchers (the stand-in portal loads on IO). */
    private fun <T> await(s: Screen, what: () -> T?): T {
        var found: T? = null
        // The poll saves the first non-null result into found. A false return from await means the
        // time ran out, and an AssertionError fails the test.
        if (!s.await { what()?.also { found = it } != null }) throw AssertionError("timed out")
        return found!!
    }

    /** The text of the app's last toast (a TextView toast, see PackTools.showAlert). */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** Plays the browser: answers the sign-in screen the app opened with the stand-in's redirect. */
    private fun answerSignIn(s: Screen, user: String, password: String) {
        // Drains activities started for a result until the OAuth one turns up. Any other requests
        // are dropped, and await retries until the app has sent the request.
        val started = await(s) {
            generateSequence { shadowOf(main).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == OAuthOnlineSignInActivity::class.java.name }
        }
        val oauth = Robolectric.buildActivity(OAuthOnlineSignInActivity::class.java, Intent(started.intent)).setup()
        // A VIEW intent carrying the redirect URL, with the user name and password as query
        // parameters, plays the browser's return.
        oauth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${ARCGIS_EARTH_REDIRECT_URL}?username=$user&password=$password")))
        val result = shadowOf(oauth.get())
        // Passes the sign-in activity's result back to the main activity as the answer to its
        // original request.
        shadowOf(main).receiveResult(started.intent, result.resultCode, result.resultIntent)
    }

    private fun signIn(s: Screen, user: String, password: String) {
        s.click("Not signed in").click("Online portal").click("Sign in to your organization")
        // A second of idling lets the drawer's sign-in action start the OAuth activity before it
        // is looked for.
        s.idle(Duration.ofSeconds(1))
        answerSignIn(s, user, password)
        s.idle(Duration.ofSeconds(2))
    }

    /** The Compose nodes on the window, each with the view that hosts it. */
    private fun hosted(): List<Pair<View, SemanticsNode>> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Walks the view tree depth first, so a ViewGroup's children come after it in order.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Only views that host Compose have a semantics owner. Each node is paired with its host
        // so touch events can be sent to the right view.
        return views(main.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { r.view to it } }
    }

    private fun nodes() = hosted().map { it.second }

    /** Types [text] into the first text field and presses the keyboard's action key. */
    private fun type(s: Screen, text: String) {
        // Sets the text of the first editable node through its semantics action, as if typed, with
        // no key events.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        s.idle()
        // Runs the keyboard action of the first node that has one, which submits the text.
        nodes().first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!.invoke()
        s.idle()
    }

    /** Clicks the last node showing [text] (the one drawn on top), or its nearest clickable ancestor. */
    private fun tap(s: Screen, text: String): Screen {
        // Matches either a text value or a content description. The last node in tree order is
        // chosen, so an overlay wins over the content beneath it.
        var n: SemanticsNode? = nodes().last { n -> text in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // Climbs to the nearest ancestor that has onClick. The !! below fails the test if the
        // climb reaches the root without finding one.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        return s.also { it.idle(Duration.ofSeconds(1)) }
    }

    /** A finger tap on the node showing [text] (rows that read taps with pointerInput, not onClick). */
    private fun press(s: Screen, text: String) {
        // Only an exact text match is accepted, and the first one in tree order is used.
        val (view, node) = hosted().first { (_, n) -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // The centre of the node's bounds in root coordinates, which is the same space as the host
        // view's touch events.
        val c = node.boundsInRoot.center
        val t = SystemClock.uptimeMillis()
        // Down and up share a down time; the up event takes the current time. The 50 ms between
        // them is well below a long-press timeout, so it reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
        s.idle(Duration.ofMillis(50))
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, c.x, c.y, 0))
        s.idle()
    }

    @Test
    fun theDrawerHeaderOpensTheChoiceOfSignInType() {
        val s = home().click("Admin").click("Not signed in")
        assertTrue(s.texts().containsAll(listOf("Online portal", "Enterprise portal")))
        s.click("Enterprise portal")
        assertTrue(s.texts().toString(), s.texts().contains("Input URL"))
    }

    @Test
    fun connectingAnonymouslyReturnsToTheOpenDrawerNotSignedIn() {
        val s = home().click("Admin").click("Not signed in").click("Online portal").click("Sign in with an public account")
        // Waits until the navigation drawer is open again, which is when "Close navigation menu"
        // appears.
        await(s) { s.texts().takeIf { "Close navigation menu" in it } }
        assertTrue(s.texts().containsAll(listOf("Not signed in", BaseConfig.AGOL_PORTAL_URL, "Sign in")))
        // The repository's current portal must hold an anonymous connection.
        assertEquals(Portal.Connection.Anonymous, PortalMangerRepository.instance.currentPortal!!.connection)
    }

    @Test
    fun organisationSignInShowsTheUserAndAWrongPasswordIsRefused() {
        val s = home()
        signIn(s, "mkeller", "wrong")
        // A wrong password shows an error toast and leaves the sign-in entry in the drawer.
        assertEquals("Error occurred", await(s) { toast() })
        assertTrue(s.texts().contains("Sign in to your organization"))
        s.click("Sign in to your organization")
        answerSignIn(s, "mkeller", "tide-pool-42")
        await(s) { s.texts().takeIf { "mkeller" in it } }
        assertTrue(s.texts().contains("Sign out"))
        // After a successful sign-in, the account is marked to sign in again.
        assertTrue(AccountManager.obin.earthAccount.isNeedLogin)
    }

    @Test
    fun signingOutConnectsTheOnlinePortalAnonymously() {
        val s = home()
        signIn(s, "tnakamura", "ridge-line-7")
        await(s) { s.texts().takeIf { "tnakamura" in it } }
        s.click("Sign out")
        await(s) { s.texts().takeIf { "Not signed in" in it } }
        assertTrue(s.texts().contains("Register"))
        // Signing out clears that mark.
        assertFalse(AccountManager.obin.earthAccount.isNeedLogin)
    }

    @Test
    fun theRegisterLinkOpensTheSignUpPage() {
        home().click("Admin").click("Register")
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The sign-up page opens through a VIEW intent whose address includes the sign-up path.
        assertTrue(intent.dataString, intent.dataString!!.contains("/oauth2/signup"))
    }

    @Test
    fun anEnterprisePortalIsConnectedByTypedUrlAndAMalformedUrlOrOneWithNoPortalIsRefusedThenOfferedFromHistory() {
        val s = home().click("Admin").click("Not signed in").click("Enterprise portal").click("Input URL")
        type(s, "not a url")
        // Text that cannot be parsed as a URL is rejected with a toast before any connection is
        // tried.
        assertEquals("The URL is not valid", ShadowToast.getTextOfLatestToast())
        assertFalse(s.texts().contains("Connect to a public account"))
        // A well-formed URL where no portal answers (the stand-in serves only its own portals) is refused.
        type(s, "https://not-a-portal.example.com/gis")
        // A well-formed address that gets no portal answer shows the app's error string in the
        // screen, looked up from resources.
        await(s) { s.texts().takeIf { app.getString(com.esri.resources.R.string.useless_portal_url) in it } }
        assertFalse(s.texts().contains("Connect to a public account"))
        type(s, "https://gis.coastal-survey.example.org/portal/home/")
        await(s) { s.texts().takeIf { "Connect to a public account" in it } }
        s.click("Connect to a public account")
        await(s) { s.texts().takeIf { "https://gis.coastal-survey.example.org/portal" in it } }
        // The URL was typed with a trailing path ending in a slash, but the connected portal's URL
        // is stored without it.
        assertEquals("https://gis.coastal-survey.example.org/portal", PortalMangerRepository.instance.currentPortal!!.url)
        // D6: the connected URL is offered from the history next time; a tap puts it back in the field.
        tap(s, "Close navigation menu")
        s.click("https://gis.coastal-survey.example.org/portal").click("Enterprise portal").click("Input URL")
        assertTrue(s.texts().toString(), s.texts().containsAll(listOf("History", "https://gis.coastal-survey.example.org/portal")))
        // History rows react only to pointer input, so a raw touch is needed instead of onClick.
        press(s, "https://gis.coastal-survey.example.org/portal")
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        // A tap on a history row fills the field with that address.
        assertEquals("https://gis.coastal-survey.example.org/portal", field.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }
}
