/*
 * Builds and inspects URL strings and resolves picked-image intents to file paths, all as
 * stateless functions on one object. Query helpers chain: checkJsonParameters calls
 * AppendJsonParamUrl, which calls AppendUriQueryParameters to force f=json. The URL checks feed
 * formatEarthWebRequestURL, which tries the input as given and then with an https prefix. Image
 * intents go through the public getImagePath, which picks a content URI and selection and passes
 * them to the private query overload.
 */
package com.esri.toolkit.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
import java.net.URL

object UrlParserHelper {

    /**
     * Dots are trimmed from the start of url2 before slashes are trimmed, and slashes are trimmed
     * from both inner ends, so the parts are joined by the single slash in the format.
     */
    fun UrlCombine(url1: String, url2: String): String {

        val url2New = StringHelper.trimStart(url2, ".")

        return String.format(
            "%1\$s/%2\$s",
            StringHelper.trimEnd(url1, "/"),
            StringHelper.trimStart(url2New, "/")
        )
    }

    /**
     * Entries in parameters win over query parameters of the same name already in the URL. The old
     * query is cleared and every pair is re-appended in HashMap order, so the original parameter
     * order is not kept.
     */
    fun AppendUriQueryParameters(url: String?, parameters: HashMap<String, String>): String {

        val uri = Uri.parse(url?.trimEnd { c -> c == '?' })

        // A clone is filled so that the caller's map is left unchanged.
        val allParameters = (parameters.clone() as HashMap<String, String>)
        uri.queryParameterNames.forEach { queryParameterName ->
            if (!allParameters.containsKey(queryParameterName))
                // getQueryParameter gives only the first value, so a name repeated in the URL
                // keeps one value.
                allParameters[queryParameterName] = uri.getQueryParameter(queryParameterName)!!
        }

        val newUriBuilder = uri.buildUpon().clearQuery()

        allParameters.forEach { entry ->
            newUriBuilder.appendQueryParameter(entry.key.intern(), entry.value.intern())
        }

        return newUriBuilder.build().toString()
    }

    fun decodeUrlParameter(parameters: String): String {
        try {
            // If decoding changes nothing or throws, the input string is returned.
            val parms = Uri.decode(parameters)
            return if (parms != parameters) parms else parameters
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return parameters
    }

    fun AppendJsonParamUrl(url: String): String {
        val parms: HashMap<String, String> = hashMapOf<String, String>("f" to "json")
        val newUrl = AppendUriQueryParameters(url, parms)

        // The original URL is returned if building gives an empty string.
        return if (newUrl == null || TextUtils.isEmpty(newUrl)) url else newUrl

    }

    fun checkJsonParameters(url: String): String {
        // This is a substring test on the whole URL; the query is not parsed.
        return if (url.contains("f=json")) {
            url
        } else {
            AppendJsonParamUrl(url)
        }
    }

    fun isAbsolutePath(path: String): Boolean {
        val str = path.lowercase()
        // The input is lowercased before matching, so "/sdcard/x" and "C:\\maps\\a" both count as
        // absolute.
        return (str.startsWith("/")) or str.matches("^[a-zA-Z]:\\\\.*".toRegex())
    }

    fun isLocalFileURL(url: String = "") : Boolean {
        if(url.isEmpty()) return false
        val uri = Uri.parse(url) ?: return false
        try {
            // Any one test is enough: a file or content scheme, an absolute path, or a file URL.
            return (("file".equals(uri.scheme,ignoreCase = true)) or
                    ("content".equals(uri.scheme,ignoreCase = true)) or
                    (isAbsolutePath(url)) or (URLUtil.isFileUrl(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isWebRequestURLUseful(url: String = ""): Boolean {
        if(url.isEmpty()) return false
        try {
            return URLUtil.isNetworkUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isHTTPHost(requestURL : String): Boolean {
        return try {
            val url = URL(requestURL)
            url.protocol.equals("http", ignoreCase = true)
        } catch (e: Exception) {
            false
        }

    }

    fun formatEarthWebRequestURL(url: String = "") : Pair<Boolean,String> {
        if(isWebRequestURLUseful(url))
            return Pair(true,url)

        if(isHTTPHost(url))
            return Pair(false,url)

        val newUrl: String = "https://$url"

        if(isWebRequestURLUseful(newUrl))
            return Pair(true,newUrl)
        return Pair(false,url)
    }

    /*****Methods for absolute path of image Url *****/

    @SuppressLint("NewApi")
    fun getImagePath(context: Context, data: Intent): String? {
        // Media document URIs select an Images row by id. Downloads document URIs become a
        // public_downloads row URI. Other content URIs are queried as they are. Any other case
        // returns null.
        var imagePath: String? = null
        var uri = data.data
        Log.d("uri=intent.getData :", uri.toString() + "")
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            Log.d("getDocumentId(uri) :", docId.toString() + "")
            Log.d("uri.getAuthority() :", uri!!.authority.toString() + "")
            if ("com.android.providers.media.documents" == uri.authority) {
                // For a document id "image:42" the part after the colon gives the selection
                // "_id=42".
                val id = docId!!.split(":".toRegex()).toTypedArray()[1]
                val sel = MediaStore.Images.Media._ID + "=" + id
                imagePath = getImagePath(
                    context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    sel
                )
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // A document id that is not numeric leaves the path null.
                val rowId = docId?.toLongOrNull()
                if (rowId != null) {
                    uri = Uri.parse("content://downloads/public_downloads")
                    uri = ContentUris.withAppendedId(uri, rowId)
                    imagePath = getImagePath(context, uri, null)
                }
            }
        } else {
            if ("content".equals(uri!!.scheme, ignoreCase = true)) {
                imagePath = getImagePath(context, uri, null)
            }
        }
        return imagePath
    }

    /**
     * Reads the DATA column from the first row. It returns null when there is no cursor, no row or
     * no such column, and closes the cursor when there is one.
     */
    private fun getImagePath(context: Context, uri: Uri?, selection: String?): String? {
        var path: String? = null
        val cursor = context.contentResolver.query(uri!!, null, selection, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (dataIndex >= 0) path = cursor.getString(dataIndex)
            }
            cursor.close()
        }
        return path
    }
}
