/*
 * Builds paths inside the app's own external files and cache folders, and creates MediaStore
 * entries for saving videos and pictures to shared storage. init must run first: it stores the
 * context and caches both folder roots, each ending in a separator. The path getters then only
 * concatenate onto those cached strings, without touching the file system. Workspace-level paths
 * are built by chaining getters: the workspace feeds placemarks, tours, tracks and both scene
 * folders, and the tours folder feeds its photos folder.
 */
package com.esri.toolkit.cache

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.esri.toolkit.utils.PackTools
import java.io.File

object EarthEnvironment_1_7 {

    lateinit var context: Context
        private set

    private var EARTH_FILES_DIR = ""
    private var EARTH_CACHE_DIR = ""

    @JvmStatic
    fun init(context: Context) {
        this.context = context

        // The !! throws NullPointerException if Android reports no external files or cache folder.
        // Otherwise both roots end with a separator, e.g.
        // /storage/emulated/0/Android/data/{package}/files/.
        EARTH_FILES_DIR = this.context.getExternalFilesDir(null)!!.absolutePath + File.separator
        EARTH_CACHE_DIR = this.context.externalCacheDir!!.absolutePath + File.separator
    }

    @JvmStatic
    fun getAppVersionCode(): String {
        // Queries PackTools on each call rather than caching the result, so it needs init to have
        // set the context first.
        return PackTools.getAppVersionCodeName(context)
    }

    /**
     * /Android/data/{package}/files
     * */
    @JvmStatic
    fun getArcGISEarthBasePath(vararg withoutSeparator: Boolean): String {
        // Passing any argument, true or false, drops the last character, which is the trailing
        // separator. No argument gives .../files/ and getArcGISEarthBasePath(false) gives
        // .../files. Before init the root is empty, and the substring call throws
        // StringIndexOutOfBoundsException.
        return if (withoutSeparator.isEmpty()) EARTH_FILES_DIR else EARTH_FILES_DIR.substring(
            0,
            EARTH_FILES_DIR.length - 1
        )
    }

    /**
     * /Android/data/{package}/files/workspace
     * */
    @JvmStatic
    fun getWorkspaceDirPath(): String {
        // No trailing separator here, so the child getters add File.separator themselves.
        return EARTH_FILES_DIR + "workspace"
    }

    /**
     * /Android/data/{package}/files/workspace/placemarks
     * */
    @JvmStatic
    fun getPlacemarksDirPath(): String {
        return getWorkspaceDirPath() + File.separator + "placemarks"
    }

    /**
     * /Android/data/{package}/files/workspace/tours
     * */
    @JvmStatic
    fun getToursDirPath(): String {
        return getWorkspaceDirPath() + File.separator + "tours"
    }

    /**
     * /Android/data/{package}/files/workspace/tours/photos
     * */
    @JvmStatic
    fun getToursPhotoDirPath(): String {
        return getToursDirPath() + File.separator + "photos"
    }

    /**
     * /Android/data/{package}/files/workspace/tracks
     * */
    fun getTracksDirPath(): String {
        return getWorkspaceDirPath() + File.separator + "tracks"
    }

    /**
     * /Android/data/{package}/files/workspace/scene0
     * */
    @JvmStatic
    fun getDefaultSceneDirPath(): String {
        return getWorkspaceDirPath() + File.separator + "scene0"
    }

    /**
     * /Android/data/{package}/files/workspace/scene0/operational_layers.json
     * */
    const val LAYER0_JSON_FILE = "operational_layers.json"

    @JvmStatic
    fun getOperationalLayer0IndexJsonFilePath() = getDefaultSceneDirPath() + File.separator +
            LAYER0_JSON_FILE

    /**
     * /Android/data/{package}/files/workspace/scene0/startup.json
     * */
    const val SCENE0_DEFAULT_JSON_FILE = "startup.json"

    fun getStartUp0IndexJsonFilePath() =
        getDefaultSceneDirPath() + File.separator + SCENE0_DEFAULT_JSON_FILE

    /**
     * /Android/data/{package}/files/workspace/scene1
     * */
    @JvmStatic
    fun getUserSceneDirPath(): String {
        return getWorkspaceDirPath() + File.separator + "scene1"
    }

    /**
     * /Android/data/{package}/files/workspace/scene1/operational_layers.json
     * */
    const val Layers1_JSON_FILE = "operational_layers.json"

    @JvmStatic
    fun getOperationalLayer1IndexJsonFilePath() = getUserSceneDirPath() + File.separator +
            Layers1_JSON_FILE

    /**
     * /Android/data/{package}/files/workspace/scene1/startup.json
     * */
    const val SCENE1_JSON_FILE = "startup.json"

    @JvmStatic
    fun getStartUp1IndexJsonFilePath() = getUserSceneDirPath() + File.separator + SCENE1_JSON_FILE

    /**
     * /Android/data/{package}/files/data
     * */
    @JvmStatic
    fun getDataDirPath(): String {
        // Ends with a separator, unlike downloads and database, so names can be appended to it
        // directly.
        return EARTH_FILES_DIR + "data" + File.separator
    }

    /**
     * /Android/data/{package}/files/downloads
     * */
    @JvmStatic
    fun getDownloadsDirPath(): String {
        return EARTH_FILES_DIR + "downloads"
    }

    /**
     * /Android/data/{package}/files/downloads/index.json
     * */
    const val DOWNLOADS_INDEX_FILE = "index.json"

    @JvmStatic
    fun getDownloadsIndexJsonFilePath() =
        getDownloadsDirPath() + File.separator + DOWNLOADS_INDEX_FILE

    /**
     * /Android/data/{package}/files/database
     * */
    @JvmStatic
    fun getDatabaseDirPath(): String {
        return EARTH_FILES_DIR + "database"
    }

    /**
     * /Android/data/{package}/cache/kmls
     * */
    @JvmStatic
    fun getKMLSCachePath(): String {
        // Cache-folder paths live under externalCacheDir, which Android may clear when space runs
        // low, unlike the files root.
        return EARTH_CACHE_DIR + "kmls" + File.separator
    }

    /**
     * /Android/data/{package}/cache/log
     * */
    @JvmStatic
    fun getCrashLogPath(): String {
        return EARTH_CACHE_DIR + "log" + File.separator
    }

    /**
     * /Android/data/{package}/cache/qrcode
     * */
    @JvmStatic
    fun getQRCodeDirPath(): String {
        return EARTH_CACHE_DIR + "qrcode" + File.separator
    }

    /**
     * /Android/data/{package}/cache/albumSelect
     * */
    @JvmStatic
    fun getAlbumSelectPath(): String {
        return EARTH_CACHE_DIR + File.separator + "albumSelect" + File.separator
    }

    /**
     * /Android/data/{package}/cache/res
     * */
    fun getResPath(): String {
        return EARTH_CACHE_DIR + File.separator + "res" + File.separator
    }

    @JvmStatic
    fun getVideoInsertUri(videoName: String): Uri {
        // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED and DATE_ADDED take seconds,
        // matching MediaStore's column units; e.g. 5123 ms gives 5 s.
        val timeMillis = System.currentTimeMillis()
        val imagesUri = MediaStore.Video.Media.getContentUri("external")
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, videoName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*")
        values.put(MediaStore.MediaColumns.DATE_TAKEN, timeMillis)
        val timeSeconds = timeMillis / 1000
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeSeconds)
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeSeconds)
        // Inserts a row holding only these metadata columns and returns its URI. The !! turns a
        // null result from the resolver into a NullPointerException.
        return context.contentResolver.insert(imagesUri, values)!!
    }

    @JvmStatic
    fun getPicturesInsertUri(imgName: String): Uri {
        // Same pattern as the video insert, but it sets only DATE_MODIFIED, in seconds.
        val imagesUri = MediaStore.Images.Media.getContentUri("external")
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        return context.contentResolver.insert(imagesUri, values)!!
    }

    /**
     * Placemarks and tours share the doc.json name; their separate workspace folders keep the
     * files apart.
     */
    const val PLACEMARKS_JSON_NAME = "doc.json"
    const val TOURS_JSON_NAME = "doc.json"
    const val TRACKS_JSON_NAME = "index.json"
    const val BASEMAP_JSON_FILE = "basemap.json"

    @JvmStatic
    fun getCachedPhotoFileExtension() = ".ageimg"

    @JvmStatic
    fun getClientId() = "arcgisearthandroid"

    @JvmStatic
    fun getRedirectUri() = "arcgis-earth://auth/"

    /**
     * A file URL into the app's bundled assets, not a path under either cached root.
     */
    fun getThirdPartyLibsDirAssert() = "file:///android_asset/thirdparty"
}
