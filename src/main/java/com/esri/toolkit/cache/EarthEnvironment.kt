/*
 * Holds the app's on-disk layout. init stores a Context and captures the external files directory
 * and the external cache directory, each ending in a separator, and every path getter builds on
 * those two strings. init must run before any getter or MediaStore helper, because until then the
 * getters build on empty strings and reading context throws. Workspace paths nest under the files
 * directory, with scene0 and scene1 each holding layer and startup JSON, while cache paths sit
 * under the cache directory. The object also inserts MediaStore rows for new media and keeps a
 * versioned copy of the pedata asset folder for the projection engine.
 */
package com.esri.toolkit.cache

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.sytenix.geometry.TransformationCatalog
import com.esri.toolkit.io.FileIOUtils
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import java.io.File
import java.io.IOException

object EarthEnvironment {

    const val DOWNLOADS_INDEX_FILE = "index.json"
    const val TRACKS_JSON_NAME = "index.json"
    const val LAYER0_JSON_FILE = "operational_layers.json"
    const val SCENE0_DEFAULT_JSON_FILE = "startup.json"
    const val Layers1_JSON_FILE = "operational_layers.json"
    const val SCENE1_JSON_FILE = "startup.json"
    const val TOURS_JSON_NAME = "doc.json"
    const val BASEMAP_JSON_FILE = "basemap.json"
    const val MY_DRAWINGS_KMZ_FILE = "mydrawings.kmz"
    const val LOCATION_PROVIDER_JSON_FILE = "location_providers.json"

    /**
     * Both end with File.separator after init, which is why the getters append folder names
     * without adding one.
     */
    private var EARTH_FILES_DIR: String = ""
    private var EARTH_CACHE_DIR: String = ""

    /**
     * Assigned only through init, and reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context
        // The !! throws if the platform returns null here, as it does when external storage is
        // unavailable.
        EARTH_FILES_DIR = this.context.getExternalFilesDir(null)!!.absolutePath + File.separator
        EARTH_CACHE_DIR = this.context.externalCacheDir!!.absolutePath + File.separator
    }

    fun getAppVersionCode() = PackTools.getAppVersionCodeName(context)

    // Passing any argument strips the trailing separator.
    fun getArcGISEarthBasePath(vararg withoutSeparator: Boolean): String {
        // With EARTH_FILES_DIR "/x/files/", a call with no argument returns "/x/files/", while a
        // call with true or false returns "/x/files", because the argument values are never read.
        // Before init the string is empty and substring(0, -1) throws.
        return if (withoutSeparator.isEmpty()) EARTH_FILES_DIR else EARTH_FILES_DIR.substring(0, EARTH_FILES_DIR.length - 1)
    }

    /**
     * This path has no trailing separator, so each nested getter adds File.separator itself.
     */
    fun getWorkspaceDirPath(): String = EARTH_FILES_DIR + "workspace"

    fun getMyDrawingsFilePath(): String = getWorkspaceDirPath() + File.separator + MY_DRAWINGS_KMZ_FILE

    fun getLocationProviderFilePath(): String = getWorkspaceDirPath() + File.separator + LOCATION_PROVIDER_JSON_FILE

    fun getToursDirPath(): String = getWorkspaceDirPath() + File.separator + "tours"

    fun getToursPhotoDirPath(): String = getToursDirPath() + File.separator + "photos"

    fun getTracksDirPath(): String = getWorkspaceDirPath() + File.separator + "tracks"

    fun getDefaultSceneDirPath(): String = getWorkspaceDirPath() + File.separator + "scene0"

    fun getOperationalLayer0IndexJsonFilePath(): String = getDefaultSceneDirPath() + File.separator + LAYER0_JSON_FILE

    fun getStartUp0IndexJsonFilePath(): String = getDefaultSceneDirPath() + File.separator + SCENE0_DEFAULT_JSON_FILE

    fun getUserSceneDirPath(): String = getWorkspaceDirPath() + File.separator + "scene1"

    fun getOperationalLayer1IndexJsonFilePath(): String = getUserSceneDirPath() + File.separator + Layers1_JSON_FILE

    fun getStartUp1IndexJsonFilePath(): String = getUserSceneDirPath() + File.separator + SCENE1_JSON_FILE

    /**
     * Unlike most workspace getters, this path and getMediaPath end with a separator.
     */
    fun getIconsPath(): String = getWorkspaceDirPath() + File.separator + "icons" + File.separator

    fun getMediaPath(): String = getWorkspaceDirPath() + File.separator + "media" + File.separator

    fun getDataDirPath(): String = EARTH_FILES_DIR + "data" + File.separator

    fun getDownloadsDirPath(): String = EARTH_FILES_DIR + "downloads"

    fun getDownloadsIndexJsonFilePath(): String = getDownloadsDirPath() + File.separator + DOWNLOADS_INDEX_FILE

    fun getDatabaseDirPath(): String = EARTH_FILES_DIR + "database"

    fun getKmlsCachePath(): String = EARTH_CACHE_DIR + "kmls" + File.separator


    fun getCrashLogPath(): String = EARTH_CACHE_DIR + "log" + File.separator

    fun getQRCodeDirPath(): String = EARTH_CACHE_DIR + "qrcode" + File.separator

    fun getIconsCachePath(): String = EARTH_CACHE_DIR + "icons" + File.separator

    /**
     * EARTH_CACHE_DIR already ends with a separator, so with "/c/cache/" this yields
     * "/c/cache//albumSelect/", and getResPath builds its path the same way.
     */
    fun getAlbumSelectPath(): String = EARTH_CACHE_DIR + File.separator + "albumSelect" + File.separator

    fun getResPath(): String = EARTH_CACHE_DIR + File.separator + "res" + File.separator

    /**
     * Inserts a video row on the external volume and returns its content Uri. DATE_TAKEN is stored
     * in milliseconds, while DATE_MODIFIED and DATE_ADDED are divided by 1000 into seconds, so
     * 123456 ms becomes 123. The !! throws if the resolver returns null.
     */
    fun getVideoInsertUri(videoName: String): Uri {
        val localTime = System.currentTimeMillis()
        val extVideosUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*")
        values.put(MediaStore.Video.Media.DATE_TAKEN, localTime)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, localTime / 1000)
        values.put(MediaStore.Video.Media.DATE_ADDED, localTime / 1000)
        return context.contentResolver.insert(extVideosUri, values)!!
    }

    /**
     * Follows the same pattern for a JPEG row, setting only DATE_MODIFIED, in seconds.
     */
    fun getPicturesInsertUri(imgName: String): Uri {
        val extPicturesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imgName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        return context.contentResolver.insert(extPicturesUri, values)!!
    }

    @Throws(IOException::class)
    fun shouldUpdatePEDataFolder(context: Context, path: String): Boolean {
        val peDataPathBase = context.getExternalFilesDir("")?.absolutePath + File.separator + path
        val versionFile = File("$peDataPathBase${File.separator}version")
        val listFiles = context.assets.list(path)
        // AssetManager.list returns an empty array for a missing path, so a missing asset folder
        // and an empty one are treated alike.
        val isFolderExisted = !listFiles.isNullOrEmpty()
        return if (isFolderExisted) {
            if (!versionFile.exists()) {
                true
            } else {
                val version = FileHelper.getFileContentFirstLine(versionFile)
                if (version.isNullOrEmpty()) {
                    true
                } else {
                    !PackTools.compareVersion(PackTools.getAppVersionCodeName(context), FileHelper.getFileContentFirstLine(versionFile))
                }
            }
        } else
            false
    }

    /**
     * Deletes and recopies pedata when shouldUpdatePEDataFolder says so, then writes the app
     * version into pedata/version, which the next check reads. Any exception is printed and
     * swallowed, and it also skips the projection engine setup, since that step sits inside the
     * same try.
     */
    fun setPEDataFolder(context: Context) {
        try {
            val peDataFolder = "pedata"
            val peDataBasePath = context.getExternalFilesDir("")?.absolutePath
            val folderPEData = File("$peDataBasePath${File.separator}${peDataFolder}")
            if (shouldUpdatePEDataFolder(context, peDataFolder)) {
                if (folderPEData.exists()) {
                    // Deleting first keeps files no longer in the assets from lingering beside the
                    // new copy.
                    folderPEData.deleteRecursively()
                }
                val am = context.assets;
                FileHelper.copyAssets(am, peDataFolder, File(peDataBasePath!!))
                // Because the version is written last, an interrupted copy leaves no version file,
                // so the next call copies again.
                FileIOUtils.writeFileFromString(File("$peDataBasePath${File.separator}$peDataFolder${File.separator}version"), PackTools.getAppVersionCodeName(context))
            }
            if (folderPEData.exists()) {
                // Runs whenever the folder exists, even when nothing was copied on this call.
                TransformationCatalog.setProjectionEngineDirectory("$peDataBasePath${File.separator}${peDataFolder}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getCachedPhotoFileExtension(): String = ".ageimg"

    fun getClientId(): String = "arcgisearthandroid"

    fun getRedirectUri(): String = "arcgis-earth://auth/"

    /**
     * Returns a file URL into the APK assets, not a filesystem path under EARTH_FILES_DIR.
     */
    fun getThirdPartyLibsDirAssert(): String = "file:///android_asset/thirdparty"
}
