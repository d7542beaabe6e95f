/*
 * Turns user-entered or MDM-supplied portal addresses into normalized portal, portal-self,
 * sharing-rest and item URLs, and creates portals through PortalMangerRepository. Before an
 * authenticated portal is created for a host that isArcGISOnline does not match, the URL is first
 * passed to the thread-local OAuth view model's checkPortalURLUseful on the Main dispatcher.
 * Portal-self JSON returned by requestPortalInfo feeds the OAuth and access checks. The MDM
 * helpers share the MDM_PORTAL_URL preference: insertMDMUrlToHistoryList writes it, and isMDMStage
 * compares the current restriction value against it.
 */
package com.esri.earth.portal.repository

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.sytenix.LoadStatus
import com.sytenix.httpcore.authentication.OAuthUserConfiguration
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.esri.earth.app.BaseConfig
import com.esri.earth.portal.oAuthViewModelThreadLocal
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.net.EarthWebRequestImpl
import com.esri.toolkit.utils.AppRestrictionsMDMUtils
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.UrlParserHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PortalHelper {
    private const val TAG = "PortalHelper"
    /**
     * Its string form, e.g. "6.4", is compared with a portal's currentVersion in
     * checkOAuthPortalEmbedEarthClientID, so changing it changes which portals get an OAuth
     * configuration.
     */
    var STAND_PORTAL_VERSION = 6.4
    private var mTempCredentialCache = ""
    private val gson = Gson()


    /**
     * Returns null instead of throwing on any failure, including an empty URL. ArcGIS Online
     * honours isForceLogin, while every other host is checked first and then always created as
     * Authenticated.
     */
    suspend fun initPortalAccount(
        url: String,
        isForceLogin: Boolean,
        coroutineScope: CoroutineScope
    ): StateFlow<LoadStatus>? {
        try {
            checkUrlEmpty(url)
            return if (isArcGISOnline(Uri.parse(url))) {
                createPortalByRequired(url, isForceLogin)
            } else {
                // Awaiting the Main-thread check before createPortalByRequired ensures the check's
                // outcome, or its exception, comes before portal creation.
                val checkPortalTask = coroutineScope.async(Dispatchers.Main) {
                    oAuthViewModelThreadLocal.get().checkPortalURLUseful(url)
                }
                checkPortalTask.await()
                createPortalByRequired(url, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Only null or "" is rejected, so a whitespace-only URL passes; error() throws
     * IllegalStateException.
     */
    internal fun checkUrlEmpty(content: String?) {
        if (content == null || TextUtils.isEmpty(content)) {
            error("url can not be null or empty")
        }
    }

    @Throws(MalformedURLException::class)
    suspend fun createPortalByRequired(requestUrl: String, isLoginRequired: Boolean): StateFlow<LoadStatus> {
        checkUrlEmpty(requestUrl)
        return PortalMangerRepository.instance.createPortal(URL(correctPortalUrl(requestUrl)).toString(), if(isLoginRequired) Portal.Connection.Authenticated else Portal.Connection.Anonymous)
    }

    fun isArcGISOnline(uri: Uri?): Boolean {
        var isOnline = false
        if (uri != null && !StringHelper.isBlank(uri.toString())) {
            val host = uri.host
            if (host.equals("arcgis.com", ignoreCase = true) || host!!.endsWith(".arcgis.com") || host.equals(
                    "arcgisonline.com", ignoreCase = true
                ) || host.endsWith(".arcgisonline.com")
            ) {
                isOnline = true
            }
        }
        return isOnline
    }


    /**
     * Same branching as initPortalAccount, but every host that is not ArcGIS Online gets an
     * Authenticated connection and all exceptions reach the caller.
     */
    suspend fun createPortal(url: String): StateFlow<LoadStatus> = withContext(Dispatchers.IO) {
        checkUrlEmpty(url)
        if (isArcGISOnline(Uri.parse(url))) {
            return@withContext PortalMangerRepository.instance.createPortalWithException(
                correctPortalUrl(url).toString(),
                Portal.Connection.Anonymous
            )
        }
        withContext(Dispatchers.Main) {
            oAuthViewModelThreadLocal.get().checkPortalURLUseful(url)
        }
        return@withContext PortalMangerRepository.instance.createPortalWithException(
            correctPortalUrl(url).toString(),
            Portal.Connection.Authenticated
        )
    }

    // True when MDM provides a portal URL that differs from the stored one.
    fun isMDMStage(activity: Activity): Boolean {
        val newUrl = AppRestrictionsMDMUtils.GetMDMURLFromAppRestrictions(activity, "portalURL")
        val oldUrl = PrefUtils.getString(activity, BaseConfig.MDM_PORTAL_URL, "")
        // An empty MDM restriction yields false even when a URL is already stored.
        if (!newUrl.isNullOrEmpty()) {
            if (oldUrl.isNullOrEmpty() || newUrl != oldUrl ) {
                return true
            }
        }
        return false
    }

    /**
     * Moves the MDM portal URL to the front of the JSON history list and stores it as
     * MDM_PORTAL_URL, so isMDMStage returns false for it afterwards. Example: history ["a","b"]
     * with MDM URL "b" becomes ["b","a"].
     */
    fun insertMDMUrlToHistoryList(context: Activity): String? {
        val newUrl = AppRestrictionsMDMUtils.GetMDMURLFromAppRestrictions(context, "portalURL")
        val gson = Gson()
        var portalUrlHistory: ArrayList<String?>
        val old = PrefUtils.getString(context, "ArcGIS_portal_url_history", "")
        // A stored literal "null", which is what Gson writes for a null list, is treated like no
        // history.
        portalUrlHistory = if (old != null && StringHelper.isNotEmpty(old.toString()) && !StringHelper.equals(
                "null",
                old
            )
        ) {
            val type = object : TypeToken<List<String?>>() {}.type
            gson.fromJson(old, type)
        } else {
            arrayListOf()
        }
        try {
            if (portalUrlHistory.size > 0 && portalUrlHistory.contains(newUrl)) {
                portalUrlHistory.remove(newUrl)
            }
            portalUrlHistory.add(0, newUrl)
            val res = gson.toJson(portalUrlHistory)
            PrefUtils.setString(context, "ArcGIS_portal_url_history", res)
            PrefUtils.setString(context, BaseConfig.MDM_PORTAL_URL, newUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return newUrl
    }

    fun getPortalItemDescriptionUrl(item: PortalItem? = null): String {
        if (item == null) {
            return ""
        }
        var path = ""
        try {
            val pattern1: Pattern = Pattern.compile(
                "(?<portalurl>https?.*)/sharing/rest/content/items/(?<itemid>[^/]+)",
                Pattern.CASE_INSENSITIVE
            )
            if (item.portal.url.contains(BaseConfig.PORTAL_ITEM_URL_KEY_STRING1)) {
                val m: Matcher = pattern1.matcher(item.portal.url)
                if (m.find()) {
                    val portalUrlBase = m.group("portalurl")
                    // The item's own itemId is appended, not the id captured by the regex.
                    path = portalUrlBase + "/home/item.html?id=" + item.itemId
                }
            } else if (item.portal.url.contains(BaseConfig.PORTAL_ITEM_URL_KEY_STRING2)) {
                // Keeps only the text before the first occurrence of the key, then normalizes it.
                path = item.portal.url.substring(
                    0,
                    item.portal.url.indexOf(BaseConfig.PORTAL_ITEM_URL_KEY_STRING2)
                )
                path = correctPortalUrl(path) + "/home/item.html?id=" + item.itemId
            } else {
                path = correctPortalUrl(item.portal.url) + "/home/item.html?id=" + item.itemId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }

    fun correctPortalUrl(url: String?): String? {
        if (url == null) {
            return null
        }
        val path = url.trim { it <= ' ' }
        return StringHelper.trimEnd(path, "/").run {
            if (uppercase().endsWith("/HOME")) {
                return@run substring(0, lastIndexOf("/home", ignoreCase = true))
            } else {
                return@run this;
            }
        }
    }

    fun correctNetRequestPortalUrl(inputString: String): String? {
        try {
            checkEmpty(inputString)
            val sb = StringBuilder(correctPortalUrl(inputString))
            if (!StringHelper.containsIgnoreCase(sb.toString(), "/sharing/rest/portals/self")) {
                sb.append("/sharing/rest/portals/self")
            }
            return URL(sb.toString()).toString()
        } catch (ignored: Exception) {
        }
        return null
    }

    /** The portal-self REST URL of the portal at [url], or "" when [url] is no URL. */
    fun getPortalSelfUrl(url: String): String = correctNetRequestPortalUrl(url).orEmpty()

    /**
     * Throws NullPointerException so that callers' catch blocks turn null or empty input into
     * their fallback result.
     */
    private fun checkEmpty(content: String?) {
        if (content == null || TextUtils.isEmpty(content)) {
            throw NullPointerException(TAG)
        }
    }

    suspend fun requestPortalInfo(requestUrl: String): String = withContext(Dispatchers.IO) {
        try {
            return@withContext EarthWebRequestImpl().get(URL(requestUrl).toString()).orEmpty();
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure yields an empty result.
        }
        return@withContext "";
    }

    fun checkOAuthPortalEmbedEarthClientID(
        portalInfo: String?,
        requestUrl: String?,
        isNeedRemove: Boolean = false
    ): OAuthUserConfiguration? {
        try {
            checkEmpty(portalInfo)
            checkEmpty(requestUrl)
            val json = JSONObject(portalInfo)
            if (json.has("supportsOAuth") && json.getBoolean("supportsOAuth")) {
                // A non-boolean supportsOAuth makes getBoolean throw, which ends in null.
                if (json.has("currentVersion") && json.optBoolean("supportsOAuth")) {
                    val earthVersion: String = STAND_PORTAL_VERSION.toString() + ""
                    val portalVersion = json.optString("currentVersion")
                    if (PackTools.compareVersion(earthVersion, portalVersion)) {
                        return OAuthUserConfiguration(
                            requestUrl.toString(),
                            "YOUR_CLIENT_ID",
                            "arcgis-earth://auth/");
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun isPrivateAccess(portalInfoJson: String?): Boolean {
        // This runs outside the try, so null or empty JSON throws to the caller instead of
        // returning false.
        checkEmpty(portalInfoJson)
        try {
            val json = JSONObject(portalInfoJson)
            if (json.has("access")) {
                val access = json.optString("access")
                if (StringHelper.isNotNullOrEmpty(access)) {
                    // True only when "access" is exactly "private"; a missing field or malformed
                    // JSON gives false.
                    return StringHelper.equals("private", access)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    fun getPortalSharingRestUrl(url: String): String? {
        if (url.isEmpty() || url.trim().isEmpty()) return null
        try {
            var restUrl = url.trim()
            if (url.contains("/sharing/rest") && url.indexOf("/sharing/rest") >= 0) return restUrl
            restUrl.trimEnd(*charArrayOf())
            restUrl = String.format("%s/%s", url.trimEnd('/'), "/sharing/rest".trimStart('/'))
            return restUrl
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getPortalItemSharingDataUrl(item: PortalItem): String {
        try {
            val portalRest = getPortalSharingRestUrl(item.portal.url)
            if (portalRest.isNullOrEmpty()) return ""
            var portalUrl = portalRest
            // Adds the separating slash unless the rest URL already ends with one.
            if (!portalRest.endsWith("/") && !portalRest.startsWith("/")) {
                portalUrl = "$portalUrl/"
            }

            portalUrl = String.format(portalUrl + "content/items/%s/data", item.itemId)
            val queryMap = HashMap<String, String>()
            queryMap[""] = "json"
            return UrlParserHelper.AppendUriQueryParameters(portalUrl, queryMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

}
