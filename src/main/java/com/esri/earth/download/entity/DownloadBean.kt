/*
 * Holds one offline download's portal identity, on-disk locations, progress and status, and is
 * kept as a Java-serializable record. Path fields are stored relative to the app's base path and
 * rebuilt absolute on every read. Each write to the size and status properties is mirrored into a
 * Compose MutableState so observing UI recomposes. Every transient field, the MutableState holders
 * included, comes back null or false after Java deserialization, because property initializers do
 * not run then, so initMutableState must be called before the UI reads those holders.
 */
package com.esri.earth.download.entity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sytenix.mapping.PortalItem
import com.esri.earth.app.EarthApplication
import com.esri.earth.portal.repository.PortalHelper
import com.esri.earth.portal.repository.PortalMangerRepository
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.StringHelper
import java.io.File
import java.io.Serializable
import java.util.Objects

/**
 * ArcGIS Earth DownloadBean
 */
class DownloadBean : Serializable {

    @Transient
    var downloadDone: Boolean = false

    /** portal item id */
    var portalItemId = ""

    /** url of portal */
    var portalUrl: String? = null

    /** url of portal item */
    var portalItemUrl: String? = null

    /** owner of portal item */
    var portalItemOwner: String = ""

    /** file path of offline data dir, stored relative to the base path */
    private var fileDirPath: String? = null

    /**
     * Prepends the current base path to the stored relative part, so data survives a base-path
     * change.
     */
    fun getFileDirPath(): String {
        return "${EarthEnvironment.getArcGISEarthBasePath(true)}${fileDirPath}"
    }

    fun setFileDirPath(fileDirPath: String) {
        // Strips every occurrence of the base path, e.g. base "/data/Earth/" and
        // "/data/Earth/maps/a" stores "maps/a".
        this.fileDirPath = fileDirPath.replace(EarthEnvironment.getArcGISEarthBasePath(true), "")
    }

    /** current file size of offline data */
    var currentFileSize: Long = 0L
        set(value) {
            field = value
            // The setter body runs only on assignments after construction, so the MutableState
            // holder already exists when it is written.
            mutableCurrentFileSize.value = value
        }

    /** total file size of offline data */
    var totalFileSize: Long = 0L
        set(value) {
            field = value
            mutableTotalFileSize.value = value
        }

    /** downloaded offline data version*/
    var version: String? = null

    /** download task status */
    var downloadStatus: DownloadTaskStatus = DownloadTaskStatus.NotReady
        set(value) {
            field = value
            mutableDownloadStatus.value = value
        }

    /** download data type */
    var fileType: String = ""

    private var thumbnail: String? = null

    var thumbnailPath: String
        get() {
            // Returns "" rather than a bare base path when no thumbnail has been recorded.
            return if (StringHelper.isNullOrEmpty(thumbnail)) {
                ""
            } else "${EarthEnvironment.getArcGISEarthBasePath(true)}${thumbnail}"
        }
        set(value) {
            // Stored relative to the base path, like the file paths.
            thumbnail = value.replace(EarthEnvironment.getArcGISEarthBasePath(true), "")
        }

    var dirFileName: String? = null

    /** portal item url of an exported layer */
    var layerUrl: String? = null

    /** tile service url an exported layer is exported from */
    var layerServiceUrl: String? = null

    @Transient
    var isChecked = mutableStateOf(false)

    /**
     * Starts as the bundled default image; initMutableState resets it to that image again.
     */
    @Transient
    var thumbnailBitmap: Bitmap? =
        BitmapFactory.decodeResource(
            EarthApplication.instance.resources,
            R.mipmap.defaultthumbnail
        )

    /** file path of offline data, stored relative to the base path */
    private var filePath: String? = null

    fun getFilePath(): String {
        return "${EarthEnvironment.getArcGISEarthBasePath(true)}${filePath}"
    }

    fun setFilePath(filePath: String) {
        this.filePath = filePath.replace(EarthEnvironment.getArcGISEarthBasePath(true), "")
    }

    var saveCurrentTime: String? = null

    /**
     * define as MutableState so that UI can respond to change
     */
    @Transient
    var mutableCurrentFileSize = mutableStateOf(currentFileSize)

    @Transient
    var mutableTotalFileSize = mutableStateOf(totalFileSize)

    @Transient
    var mutableDownloadStatus = mutableStateOf(downloadStatus)

    constructor()

    constructor(portalItem: PortalItem) {
        this.portalItem = portalItem
        portalItemId = portalItem.itemId
        dirFileName = portalItem.title
        portalItemOwner = portalItem.owner
        // portalUrl becomes null when no portal is current.
        val portal = PortalMangerRepository.getInstance().getCurrentPortal()
        portalUrl = portal?.url
        portalItemUrl = PortalHelper.getPortalItemDescriptionUrl(portalItem)
        initMutableState()
    }

    constructor(
        portalItem: PortalItem,
        fileDirPath: String,
        currentFileSize: Long,
        totalFileSize: Long,
        filePath: String,
        version: String
    ) {
        this.portalItem = portalItem
        portalItemId = portalItem.itemId
        dirFileName = portalItem.title
        portalItemOwner = portalItem.owner
        val portal = PortalMangerRepository.getInstance().getCurrentPortal()
        portalUrl = portal?.url
        portalItemUrl = PortalHelper.getPortalItemDescriptionUrl(portalItem)
        // The path arguments are stored as passed, not stripped of the base path as the setters
        // do.
        this.fileDirPath = fileDirPath
        this.currentFileSize = currentFileSize
        // initMutableState at the end replaces these holders with fresh ones seeded from the same
        // values.
        mutableCurrentFileSize.value = currentFileSize
        this.totalFileSize = totalFileSize
        mutableTotalFileSize.value = totalFileSize
        // Records the item type's encoding as the file type.
        fileType = portalItem.type.encoding
        this.filePath = filePath
        this.version = version
        // Joins the directory, the separator and the title with spaces turned into underscores,
        // e.g. "maps/x" and "My Map" give "maps/x/My_Map"; a null title throws here.
        this.thumbnail = "${fileDirPath}${File.separator}${dirFileName!!.replace(" ", "_")}"
        initMutableState()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as DownloadBean
        // saveCurrentTime takes part in equality but not in hashCode; beans that are equal still
        // hash alike because the hash uses only fields that equals also compares.
        return portalItemId == that.portalItemId && portalUrl == that.portalUrl && portalItemUrl == that.portalItemUrl && saveCurrentTime == that.saveCurrentTime
    }

    override fun hashCode(): Int {
        return Objects.hash(portalItemId, portalUrl, portalItemUrl)
    }

    /**
     * Creates new state objects instead of updating the old ones, so UI still holding earlier
     * holders stops seeing changes; call it before handing the bean to the UI.
     */
    fun initMutableState() {
        isChecked = mutableStateOf(false)
        thumbnailBitmap = BitmapFactory.decodeResource(
            EarthApplication.instance.resources,
            R.mipmap.defaultthumbnail
        )
        mutableCurrentFileSize = mutableStateOf(this.currentFileSize)
        mutableTotalFileSize = mutableStateOf(this.totalFileSize)
        // Seeded from the current status, so a deserialized bean shows its persisted status.
        mutableDownloadStatus = mutableStateOf(downloadStatus)
    }

    @Transient
    var portalItem: PortalItem? = null

    /**
     * Prints the raw relative paths, not the absolute ones the getters return.
     */
    override fun toString(): String {
        return "AGEDownloadBean{" +
                "portalItemId='" + portalItemId + '\'' +
                ", portalUrl='" + portalUrl + '\'' +
                ", portalItemUrl='" + portalItemUrl + '\'' +
                ", portalItemOwner='" + portalItemOwner + '\'' +
                ", fileDirPath='" + fileDirPath + '\'' +
                ", currentFileSize=" + currentFileSize +
                ", totalFileSize=" + totalFileSize +
                ", version='" + version + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileType='" + fileType + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", dirFileName='" + dirFileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", saveCurrentTime=" + saveCurrentTime +
                '}'
    }
}
