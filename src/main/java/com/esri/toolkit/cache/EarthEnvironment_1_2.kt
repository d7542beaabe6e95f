/*
 * Builds absolute folder and file paths for the app's data under an ArcGIS_Earth folder at the
 * root of shared external storage. init stores the context, reads the version string and sets
 * arcGISEarthBasePath. The folder getters rebuild their path from that base or from the cached
 * workspace field, write it back into the matching private field and return it. The scene,
 * drawing, photo and track getters read the cached workspace field rather than the base. So init,
 * which refreshes that field through getWorkspaceDirPath, has to run before any of them.
 */
package com.esri.toolkit.cache

import android.content.Context
import android.os.Environment
import com.esri.toolkit.utils.PackTools
import java.io.File

object EarthEnvironment_1_2 {

    /**
     * 环境初始化
     * */
    fun init(context: Context) {
        // Later calls overwrite the stored context; because context is lateinit, reading it before
        // the first init throws UninitializedPropertyAccessException.
        this.context = context
        appVersionCode = PackTools.getAppVersionCodeName(this.context)
        // Sets the base and workspace paths; until this runs arcGISEarthBasePath is empty, and the
        // getters return relative paths such as qrcode/ or workspace/scene1.
        initBaseDirPath()
    }

    /**
     * Compile-time constants, so they are usable without init, unlike the path getters.
     */
    const val clientId = "arcgisearthandroid"

    const val redirectUri = "arcgis-earth://auth/"

    lateinit var context: Context
        private set

    var appVersionCode: String? = null
        private set

    var arcGISEarthBasePath = ""
        private set

    //app开机目录
    private var BASE_PATH_DIR: String? = null
    /**
     * Not read elsewhere in this object. The fields after it are initialized while
     * arcGISEarthBasePath is still empty, so they start as relative paths until their getter
     * overwrites them from the current base.
     */
    var PATH_ARCGIS_EARTH_DIR = "arcgis_earth" + File.separator
    //arcgis earth workspace 目录
    private var PATH_ARCGIS_EARTH_WORKSPACE_DIR = arcGISEarthBasePath + "workspace"

    //QRCode
    private var DWONLOAD_QRCODE_IMAGE_DIRECTOR_PATH = arcGISEarthBasePath + "qrcode" + File.separator

    //Video
    private var PATH_VIDEO_DIR = arcGISEarthBasePath + "video" + File.separator

    //KmlSave
    private var PATH_KML_SAVE_DIR = arcGISEarthBasePath + "kmls" + File.separator
    private var PATH_PICTURE_SAVE_DIR = arcGISEarthBasePath + "camera" + File.separator
    private var PATH_EARTH_DATA_DIR = arcGISEarthBasePath + "data" + File.separator

    //EarthScreenShot
    private var PATH_EARTH_PHOTO_DIR = arcGISEarthBasePath + "screenshot" + File.separator
    /**
     * The workspace path has no trailing separator, hence the explicit File.separator here and in
     * the other workspace-based paths.
     */
    private var PATH_SCENE1_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "scene1"
    private var PATH_SCENE0_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "scene0"
    private var PLACEMARKS_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "my_drawings"
    private var PHOTO_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "photos"
    private var DOWNLOAD_FILE_DIRECTOR_PATH = arcGISEarthBasePath + "download" + File.separator
    private var PATH_CRASH_LOG_DIR = arcGISEarthBasePath + "log" + File.separator
    private var GPS_TRACK_DIRECTORY_PATH =
        PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "tracks" + File.separator
    /**
     * Built from the data folder, so it sits outside the workspace, unlike the track directory.
     */
    private var GPS_TRACK_DATABASE_PATH = PATH_EARTH_DATA_DIR + "track_database" + File.separator
    /**
     * Reads external storage directly when the object loads, so it does not depend on init and
     * points at an albumSelect folder at the storage root rather than under ArcGIS_Earth.
     */
    var PATH_EARTH_ALUBMSELECT_DIR =
        Environment.getExternalStorageDirectory().path + "/albumSelect/"

    //Resources
    /**
     * basemap.json
     * */
    const val BASEMAP_JSON_FILE = "basemap.json"

    /**
     * startup.json
     * */
    const val SCENE0_DEFAULT_JSON_FILE = "startup.json"

    /**
     * operational_layers.json
     * */
    const val LAYER0_JSON_FILE = "operational_layers.json"

    /**
     * startup.json
     * */
    const val SCENE1_JSON_FILE = "startup.json"

    /**
     * 图层目录 operational_layers.json
     * */
    const val Layers1_JSON_FILE = "operational_layers.json"

    /**
     * 下载目录 index.json
     * */
    const val DOWNLOAD_INDEX_MAP_FILE = "index.json"

    private val PATH2: String? = null

    /**
     * 标注数据文件
     * */
    const val PLACEMARKS_JSON_FILES_FILE = "placemarks.json"

    //Tour
    /**
     * Tour 数据文件
     * */
    const val TOUR_JSON_FILES_FILE = "tours.json"

    /**
     * 初始化arcgis earth application workspace 目录
     * */
    private fun initBaseDirPath(): String {
        // Example: with external storage at /sdcard, the base becomes /sdcard/ArcGIS_Earth/ and
        // the workspace /sdcard/ArcGIS_Earth/workspace.
        BASE_PATH_DIR = Environment.getExternalStorageDirectory().absolutePath
        arcGISEarthBasePath = BASE_PATH_DIR + File.separator + "ArcGIS_Earth" + File.separator
        // Refreshes the cached workspace field, which the scene, drawing, photo and track getters
        // concatenate instead of the base path.
        getWorkspaceDirPath()
        return arcGISEarthBasePath
    }

    /**
     * @return workspace 目录
     * */
    @JvmStatic
    fun getWorkspaceDirPath(): String {
        // Returns the folder without a trailing separator, unlike qrcode, video, data and the
        // other base-level folders.
        PATH_ARCGIS_EARTH_WORKSPACE_DIR = arcGISEarthBasePath + "workspace"
        return PATH_ARCGIS_EARTH_WORKSPACE_DIR
    }

    fun getQRCodeDirPath(): String {
        DWONLOAD_QRCODE_IMAGE_DIRECTOR_PATH = arcGISEarthBasePath + "qrcode" + File.separator
        return DWONLOAD_QRCODE_IMAGE_DIRECTOR_PATH
    }

    /**
     * Video 存储路径
     * */
    fun getVideoDirPath(): String {
        PATH_VIDEO_DIR = arcGISEarthBasePath + "video" + File.separator
        return PATH_VIDEO_DIR
    }

    fun getPictureDirPath(): String {
        PATH_PICTURE_SAVE_DIR = arcGISEarthBasePath + "camera" + File.separator
        return PATH_PICTURE_SAVE_DIR
    }

    fun getKMLShareDirPath(): String {
        PATH_KML_SAVE_DIR = arcGISEarthBasePath + "kmls" + File.separator
        return PATH_KML_SAVE_DIR
    }

    fun getDataDirPath(): String {
        PATH_EARTH_DATA_DIR = arcGISEarthBasePath + "data" + File.separator
        return PATH_EARTH_DATA_DIR
    }

    fun getScreenShotDirPath(): String {
        PATH_EARTH_PHOTO_DIR = arcGISEarthBasePath + "screenshot" + File.separator
        return PATH_EARTH_PHOTO_DIR
    }

    /**
     * 用户环境下 其目标文件夹 目录
     * */
    @JvmStatic
    fun getUserSceneDirPath(): String {
        // Reads the cached workspace field, so it reflects the base path only after
        // getWorkspaceDirPath has run once, as init ensures; e.g.
        // /sdcard/ArcGIS_Earth/workspace/scene1.
        PATH_SCENE1_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "scene1"
        return PATH_SCENE1_FILES
    }

    /**
     * 默认地视环境下 其目标文件夹 目录
     * */
    @JvmStatic
    fun getDefaultSceneDirPath(): String {
        PATH_SCENE0_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "scene0"
        return PATH_SCENE0_FILES
    }

    /**
     * 自定义标注目标文件夹 目录
     * */
    @JvmStatic
    fun getDrawingDirPath(): String {
        PLACEMARKS_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "my_drawings"
        return PLACEMARKS_FILES
    }

    /**
     * 照片目标文件夹 目录
     * */
    @JvmStatic
    fun getCachePhotoDirPath(): String {
        PHOTO_FILES = PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "photos"
        return PHOTO_FILES
    }

    /**
     * 下载目标文件夹 目录
     * */
    @JvmStatic
    fun getDownloadDirPath(): String {
        DOWNLOAD_FILE_DIRECTOR_PATH = arcGISEarthBasePath + "download" + File.separator
        return DOWNLOAD_FILE_DIRECTOR_PATH
    }

    /**
     * index.json 文件路径
     * */
    fun getDownloadIndexJsonFilePath() = getDownloadDirPath() + File.separator +
            DOWNLOAD_INDEX_MAP_FILE

    /**
     * 图层
     * */
    fun getOperationalLayer1IndexJsonFilePath() = getUserSceneDirPath() + File.separator +
            Layers1_JSON_FILE

    /**
     * Scene0 and scene1 use the same file names for layers and startup; only the scene folder
     * keeps them apart.
     */
    fun getOperationalLayer0IndexJsonFilePath() = getDefaultSceneDirPath() + File.separator +
            LAYER0_JSON_FILE

    /**
     * 默认地视环境
     * */
    fun getStartUp0IndexeJsonFilePath() = getDefaultSceneDirPath() + File.separator + SCENE0_DEFAULT_JSON_FILE

    /**
     * 用户环境地视配置
     * */
    fun getStartUp1IndexeJsonFilePath() = getUserSceneDirPath() + File.separator + SCENE1_JSON_FILE

    /**
     * 崩溃日志目录
     * */
    fun getCrashLogPath(): String {
        PATH_CRASH_LOG_DIR = arcGISEarthBasePath + "log" + File.separator
        return PATH_CRASH_LOG_DIR
    }

    /**
     * GPS_TRACK_DIRECTORY_PATH gps文件存放目录
     * */
    fun getGpsTrackDirPath(): String {
        // Built from the cached workspace field and ends with a separator, so a file name can be
        // appended directly.
        GPS_TRACK_DIRECTORY_PATH =
            PATH_ARCGIS_EARTH_WORKSPACE_DIR + File.separator + "track" + File.separator
        return GPS_TRACK_DIRECTORY_PATH
    }

    /**
     * GPS_TRACK_DATABASE 存放经纬度等信息的 database路劲
     * */
    fun getGpsTrackDatabasePath(): String {
        // Goes through getDataDirPath, which also refreshes the data field, then appends the
        // database folder, e.g. /sdcard/ArcGIS_Earth/data/track_database/.
        GPS_TRACK_DATABASE_PATH = getDataDirPath() + "track_database" + File.separator
        return GPS_TRACK_DATABASE_PATH
    }

    /**
     * Includes the leading dot, so callers append it directly to a base file name.
     */
    fun getCachedPhotoFileExtension() = ".ageimg"

}
