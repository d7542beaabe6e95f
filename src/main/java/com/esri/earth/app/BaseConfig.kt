/*
 * Process-wide holder of constants, status enums and a few mutable settings; any caller can
 * reassign the var fields, and none of them is synchronized.
 */
package com.esri.earth.app

object BaseConfig {
     var RESETSTAGE:Int = 0
        enum class DownloadingStatus {
            IS_RUNNING,
            ALL_STOP,
            NO_TASK;
        }

        enum class DownloadTaskStatus {
            LOADING,
            READY,
            DOWNLOADING,
            PAUSE,
            ERROR,
            SUCCESS,
            CANCEL;

        }
    /**
     * Const vals are inlined into callers at compile time, so changing one needs a rebuild of
     * every module that reads it.
     */
    const val AGOL_PORTAL_URL = "https://www.arcgis.com"
    const val MDM_PORTAL_URL = "ArcGIS_MDM_PORTAL_URL"
    const val PORTAL_URL_HISTORY_KEY = "ArcGIS_portal_url_history"
    const val PORTAL_CONTENT_SEARCH_HISTORY = "ArcGIS_portal_content_search_history"
    // common request codes
    enum class RequestCode(val value: Int) {
        /**
         * Each entry carries an explicit int, so reordering entries does not change the codes,
         * unlike relying on ordinal; DEFAULT is -1.
         */
        DEFAULT(-1),
        PLACEMARK(10),
        OPEN_MSPK(105),
        SEARCH_PLACE(110),
        SHARE_VIDEO(132),
        SHARE_IMAGE(133),
        QR_CODE(231),
        GPS_TRACK(615),
        GPS_COLLECT_SERVICE(616),

        OPEN_PORTAL_CONTENT(715),
        DISPLAY_PORTALITEM_DATA(716),
        OAUTH(888),
        TOUR_CREATE(910),
        TOUR_EDIT(911),
        TOUR_PLAY(912),
        TOUR_RECORD(913),
        TOUR_BACK(914),
    }
    const val APP_RESTRICTION_PORTAL_URL = "portalURL"
    /**
     * Mutable flag shared by every reader of this object; its value lasts only as long as the
     * process.
     */
    var IS_RENAME_TRACK = false
    var PORTAL_ITEM_URL_KEY_STRING1 = "/sharing/rest/content/items/"
    var PORTAL_ITEM_URL_KEY_STRING2 = "item.html?id="

    var DEFAULT_BASEMAP = "arcgis_earth_basemap_id"


    /**
     * Holds one %s slot, so it must be formatted with exactly one argument before use.
     */
    var HELP_URL_CONTENT = "https://doc.arcgis.com/%s/arcgis-earth/mobile/get-started.htm"

    /**
     * Stored as a Double, so comparisons against it are numeric rather than textual.
     */
    var STAND_PORTAL_VERSION = 6.4

    //默认的地理编码几何引擎地址
    var LOCATORTASKURI = "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer"
    const val GALLERY_PORTAL_GROUP_ID = "59149e07b28c40f8aec21af3ed42386b"
    const val AR_PORTAL_GROUP_ID = "15aa853c2294484590f4e8821dde49ad"
    /**
     * Default reverse geocode service URL
     */
    const val DEFAULT_REVERSE_GEOCODE_URL =
        "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer"

    const val DESKTOP_DOWNLOAD_URL =
        "https://www.esri.com/en-us/arcgis/products/arcgis-earth/overview"
    const val CREATE_AGOL_ACCOUNT_URL =
        "https://www.arcgis.com/sharing/rest/oauth2/signup?client_id=YOUR_CLIENT_ID&redirect_uri=arcgis-earth://auth/&response_type=token"
    const val GUID_SPLASH_INTRODUCE_KEY = "GuidSplashIntroduceForEarthKotlin"
    const val LOCATIONEARTH = "locationtodefultshowearth"
    const val GUIDCONFIGSET = "hadFirstLaunchedForEarth"


    const val GUIDCONFIGSETFORFINGER = "hadIntroduceLaunchedForEarthKotlin2.0.0"
    const val IS_EXPLORE_AT_LAUNCH = "IS_EXPLORE_AT_LAUNCH_KOTLIN2.0"
    const val BASEMAPLOCAL = "basemapLocalNew"
    const val BASEMAPLOCALIMAGE = "basemapLocalNewImage"

}
