/*
 * Holds one shared repository that tracks the active portal, a Compose-observable list of known
 * portals and a sign-in flag, and wraps portal calls for favorites and KML uploads. Loading or
 * creating a portal appends it to portalList, and only updateCurrentPortal and loadPortal change
 * currentPortal. The favorites and upload methods read currentPortal and stop early when it is
 * null or not authenticated. Results come back as a Result, a LoadStatus StateFlow, or through
 * callbacks that receive true, false or an Exception. Nothing here sets isPortalSignIn, so
 * isFavorites returns null until a caller sets its value to true.
 */
package com.esri.earth.portal.repository

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.sytenix.LoadStatus
import com.sytenix.LoadableImage
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.Portal
import com.sytenix.portal.PortalItemContentParameters
import com.sytenix.portal.PortalItemType
import com.sytenix.portal.PortalQueryParameters
import com.sytenix.portal.PortalQueryResultSet
import com.sytenix.portal.PortalUser
import com.esri.resources.R
import com.esri.toolkit.utils.StringHelper

import java.io.File
import java.util.Objects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class PortalMangerRepository {

    companion object{
        @get:JvmName("instance")
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PortalMangerRepository()
        }

        /** Callers also reach the repository in its Java form. */
        fun getInstance(): PortalMangerRepository = instance
    }
    /**
     * Keeps track of the current web portal.
     */
    var currentPortal: Portal? = null
        /**
         * Renaming the getter keeps it from clashing on the JVM with the explicit
         * getCurrentPortal() below; the private setter leaves updateCurrentPortal and loadPortal
         * as the only writers.
         */
        @JvmName("currentPortal") get
        private set

    /** Callers also read the current portal in its Java form. */
    fun getCurrentPortal(): Portal? = currentPortal

    /**
     * A state to indicate whether user has signed in or signed out.
     */
    @get:JvmName("portalSignInState")
    val isPortalSignIn: MutableState<Boolean> = mutableStateOf(false)

    /** Callers also read the sign-in state in this form. */
    fun isPortalSignIn(): MutableState<Boolean> = isPortalSignIn

    /**
     * Adds here trigger recomposition; updateCurrentPortal and loadPortal append without a
     * duplicate check, so a portal can appear more than once.
     */
    val portalList: SnapshotStateList<Portal> = mutableStateListOf<Portal>()

    /**
     * Returns null when the item is null, the flag is false or there is no current portal;
     * otherwise it returns the search result.
     */
    suspend fun isFavorites(portalItem: PortalItem?):Result<PortalQueryResultSet<PortalItem>>?{
        if (portalItem == null) {
            return null
        }
        if (!isPortalSignIn.value){
            return null
        }
        val portal = currentPortal
        val favagGrpId = portal?.user?.favoritesGroupId
        // For item id abc and favorites group g1 the query is "id:(abc) group:(g1)".
        val query =
            String.format("id:(%s) group:(%s)", portalItem.itemId, favagGrpId)
        // create query parameters to search for the portal item by its id within the favorites group
        val queryParams: PortalQueryParameters = PortalQueryParameters(query)
        val portalObj = portal ?: return null
         val items= portalObj.findItems(queryParams)
        return items
    }

    /**
     * Calls back false when the portal is not authenticated, but returns without a callback if the
     * item or user is null; otherwise it reports true, or an Exception wrapping the failure.
     */
    suspend fun addToFavorites( context: Context,portalItem: PortalItem?,function: (Any?) -> Unit) {
        if (portalItem == null) {
            return
        }

        if (currentPortal?.connection != Portal.Connection.Authenticated) {
            function(false)
            return
        }
        val portal = currentPortal ?: return
        if(portal.user == null) return
        val user = portal.user
        val result = user!!.addToFavorites(portalItem)

        // report the result to the caller
        if (result.isSuccess) {
            function(true)
        }
        result.exceptionOrNull()?.let {
            function(Exception(it))
        }

    }

     /**
      * Unlike addToFavorites, an unauthenticated portal returns with no callback, while a missing
      * user gives a null result and reports false.
      */
     suspend fun removeFromFavorites( context: Context,portalItem: PortalItem?,function: (Any?) -> Unit) {
        if (portalItem == null) {
            return
        }
        if (currentPortal?.connection != Portal.Connection.Authenticated) {

            return
        }
        val result = currentPortal?.user?.removeFromFavorites(portalItem)

        // report the result to the caller
        if (result == null){
            function(false)
            return
        }
        if (result.isSuccess) {
           function(true)
        }
        result.exceptionOrNull()?.let {
            function(Exception(it))
        }
    }

    /**
     * Replace the current web portal and add it to the portal list.
     */
    fun updateCurrentPortal(portal:Portal){
        this.currentPortal = portal
        portalList.add(portal)
    }
    fun addPortalToList(portal: Portal?) {
        if(null == portal) return
        portalList.add(portal)
    }
    /**
     * Get portal instance with the given url.
     */
    fun getPortalByURL(url:String): Portal? {
        // Linear scan returning the first portal whose url matches under StringHelper.equals, or
        // null.
        portalList.forEachIndexed{  index,_->
            if(StringHelper.equals(portalList[index].url, url)) return portalList[index]
        }
        return null
    }
    /**
     * The portal becomes current and is listed before loading, so it stays listed even if the load
     * fails; callers observe the returned flow.
     */
    suspend fun loadPortal(url:String,connectionType:Portal.Connection):StateFlow<LoadStatus>{
        val portal = Portal(url, connectionType)
        this.currentPortal = portal
        addPortalToList(portal = currentPortal)
        portal.load()
        return portal.loadStatus
    }
     suspend fun createPortal(url:String,connectionType:Portal.Connection): StateFlow<LoadStatus> {
         val portal = Portal(url, connectionType)
         // The membership check runs before loading, and the portal is added afterwards whatever
         // the load outcome.
         if(portalList.contains(portal)) return portal.loadStatus
         portal.load()
         addPortalToList(portal = portal)
         return portal.loadStatus
     }

    suspend fun createPortalWithException(
        url: String,
        connectionType: Portal.Connection): StateFlow<LoadStatus> {
        // Runs on the Default dispatcher; getOrThrow passes a load failure to the caller, and only
        // Loaded portals are added.
        return withContext(Dispatchers.Default){
            val portal = Portal(url, connectionType)
             if(portalList.contains(portal)) return@withContext portal.loadStatus
            portal.load().getOrThrow()

            if(portal.loadStatus.value == LoadStatus.Loaded){
                addPortalToList(portal = portal)
            }
            portal.loadStatus
        }

    }

    interface UploadStatusCallback{
        fun onSuccess()
        /**
         * ifExists is true only when the server says the item already exists.
         */
        fun onFailed(ifExists:Boolean,errMsg:String)
    }
    /**
     * Builds a KML item with the given metadata, reads the local file and uploads it as the
     * current user, whose name is empty if there is no user. readBytes throws before any callback
     * if the file can't be read.
     */
    suspend fun uploadFileToPortal(
        context:Context,
        callback:UploadStatusCallback,
        fileTitle:String, fileName: String, filePath: String, thumbnail: ByteArray?, snippest: String, description: String, tags: Array<String>) {
        val tagList: MutableList<String> = ArrayList() // a list of tags to describe the portal item
        if (tags != null){
            tagList.addAll(tags.toList())
        }
        if (currentPortal == null) {
            callback.onFailed(false,context.getString(R.string.not_sign_in_to_upload))
            return
        }
        val portalItem = PortalItem(currentPortal!!, PortalItemType.Kml)

        if (thumbnail != null){
            val bitmap = BitmapFactory.decodeByteArray(thumbnail,0,thumbnail.size)
            portalItem.thumbnail = LoadableImage(BitmapDrawable(bitmap))
        }

        portalItem.title = fileTitle
        portalItem.description = description
        portalItem.snippet = snippest
        portalItem.tags.addAll(tagList)
        val portalUser =
            PortalUser(currentPortal!!, if (currentPortal!!.user ==null) "" else currentPortal!!.user!!.username)

        val kmzFile = File(filePath, fileName)
        val fileByteArray: ByteArray = kmzFile.readBytes()
        // The content is named from the title, so "Trail" uploads as "Trail.kmz".
        val result = portalUser.addPortalItem(
            portalItem,PortalItemContentParameters.data(fileByteArray, "$fileTitle.kmz"),
            null
        )
        if (result.isSuccess){
            callback.onSuccess()
            // delete cached file
            File(filePath, fileName).delete()
        }
        result.exceptionOrNull()?.let {
            // item already exists
            val errorMsg = it.cause?.message
            // A cause message ending in "already exists." yields onFailed(true, that message); any
            // other failure gives the generic upload_failed string.
            if( errorMsg?.endsWith("already exists.") == true){
                callback.onFailed(true, it.cause!!.localizedMessage)
            }else{
                callback.onFailed(false,  context.getString(R.string.upload_failed))
            }
            it.printStackTrace()
            // The local file is deleted on failure as well as on success.
            File(filePath, fileName).delete()
        }

    }
}
