/*
 * Keeps one in-memory KML document of the user's drawings and its scene layer, and writes them to
 * the drawings file. load builds the document from disk, or starts an empty one when the file is
 * absent or fails to load, then adds the layer to the SceneView, gives placemarks ids, rebuilds
 * missing icons and imports placemarks from the 1.7 JSON format. Later edits change the shared
 * myDrawingsDocument, and save writes it back. Icons are PNGs in the icons path named "<resource
 * id>_<color>.png", and the saving, rebuilding, migrating and URI methods all build that same
 * name. Each placemark stores its icon choice as PlacemarkInfo JSON in its snippet and its text
 * and pictures as PlacemarkDescription JSON in its description; export paths turn that description
 * into HTML.
 */
package com.esri.earth.drawing.repository

import android.content.Context
import com.sytenix.geometry.Geometry
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polygon
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlIcon
import com.sytenix.mapping.kml.KmlIconStyle
import com.sytenix.mapping.kml.KmlImageCoordinate
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.kml.KmlUnitsType
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.SceneView
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkDescription
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.utils.migration.EarthPlacemarks_1_7
import com.esri.earth.utils.migration.JsonIOUtils_1_7
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.cache.EarthEnvironment_1_7
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The same preference key string is also written out literally in saveIconFile.
 */
const val shouldResetDrawingIconCacheKey = "clear_icons_cache_2.2.0"

/**
 * A process-wide singleton, so the document and layer below are shared by every caller and
 * replaced in place by load.
 */
object MyDrawingsRepository {

    // my drawings
    var myDrawingsLayer: KmlLayer? = null
    /**
     * Starts as an empty document from init; load swaps in the document read from disk or a fresh
     * one, so references taken before load can point to a stale document.
     */
    var myDrawingsDocument: KmlDocument

    /**
     * One shared Gson instance parses and writes the snippet and description JSON of every
     * placemark.
     */
    internal val gson = Gson()

    // my drawings location icon
    internal val locationMapIconId = R.mipmap.location_map_icon
    /**
     * locationIconId is the resource that getPlacemarkIconId returns for locationIconName, so
     * location placemarks use this mipmap instead of a drawable.
     */
    internal val locationIconId = R.mipmap.location_toc_icon
    internal val locationIconName = "ic_location_icon"
    internal val locationColorString = "#008DDF"

    // my drawings symbol icon list
    internal val symbolIconNameList = mutableListOf<String>(
        "ic_mark2_icon",
        "ic_pushpin_icon",
        "ic_qa_icon",
        "ic_caution_icon",
        "ic_home_symbol_icon",
        "ic_flag_icon",
        "ic_man_icon",
        "ic_polyline_icon",
        "ic_polygon_icon"
    )

    // my drawings symbol color list
    internal val symbolColorList = mutableListOf<String>(
        "#008DDF",
        "#000000",
        "#38A800",
        "#00EDFF",
        "#A80000",
        "#897044",
        "#9C9C9C",
        "#FFFFFF"
    )

    init {
        myDrawingsDocument = KmlDocument()
    }

    /**
     * Writes every cached icon PNG on the IO dispatcher: the two location icons in the location
     * color and each symbol in each color, 9 × 8 = 72 files, each named "<resource
     * id>_<color>.png".
     */
    suspend fun saveIconFile(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                // clear the icons directory cache once, tracked by the "clear_icons_cache_2.2.0" flag
                if (!PrefUtils.getBoolean(context,"clear_icons_cache_2.2.0", false)) {
                    // Runs only while the flag is false, so the icons folder is wiped once and
                    // then kept on later calls.
                    FileHelper.deleteFile(EarthEnvironment.getIconsPath())
                }
                // save location icon to local path
                FileHelper.saveResImage(
                    context,
                    EarthEnvironment.getIconsPath(),
                    locationMapIconId,
                    "${locationMapIconId}_$locationColorString.png"
                )
                FileHelper.saveResImage(
                    context,
                    EarthEnvironment.getIconsPath(),
                    locationIconId,
                    "${locationIconId}_$locationColorString.png"
                )
                // save placemark all icons including different colors to local path
                for (name in symbolIconNameList) {
                    // Every icon name is paired with every color, so adding a color or icon here
                    // increases the number of files written on each call.
                    for (color in symbolColorList) {
                        FileHelper.saveSVGImageWithColor(
                            context,
                            EarthEnvironment.getIconsPath(),
                            "${getPlacemarkIconId(name)}_$color.png",
                            getPlacemarkIconId(name),
                            color
                        )
                    }
                }
                // The flag is set only after every icon was written without an exception.
                PrefUtils.setBoolean(context,"clear_icons_cache_2.2.0", true)
            }catch (e:Exception){
                // Any failure clears the flag, so the next call wipes the folder again and
                // rewrites all icons.
                PrefUtils.setBoolean(context,"clear_icons_cache_2.2.0", false)
                e.printStackTrace()
            }
        }
    }

    /**
     * Renders one SVG resource in the given color into iconsDir/fileName; callers should pass the
     * "<resource id>_<color>.png" name so the other icon lookups can find it.
     */
    suspend fun createPickedColorIcons(context: Context,iconsDir:String,fileName:String,resId:Int,colorString:String) {
        FileHelper.saveSVGImageWithColor(
            context,
            iconsDir,
            fileName,
            resId,
            colorString
        )
    }

    /**
     * Rebuilds the drawings layer from disk. coroutineScope returns only after the launched job
     * finishes, and NonCancellable lets the job run to the end even if the caller is cancelled.
     */
    suspend fun load(sceneView: SceneView) {
        // Read on the calling thread before the switch to IO, because a ThreadLocal value is only
        // visible on the thread that set it.
        val activity = (mainViewModelThreadLocal.get() as MainViewModel).activity

        coroutineScope {
            // NonCancellable so loading will continue even if the caller is cancelled
            launch(Dispatchers.IO + NonCancellable) {
                try {
                    val myDrawingsSaveDir = File(EarthEnvironment.getMyDrawingsFilePath())
                    // No saved file yet: start with an empty document and a layer wrapping it.
                    if (!myDrawingsSaveDir.exists()) {
                        myDrawingsDocument = KmlDocument()
                        myDrawingsLayer = KmlLayer(KmlDataset(myDrawingsDocument))
                        // add MyDrawings Layer to the Scene
                        addLayerToScene(sceneView, myDrawingsLayer!!)
                    } else {
                        val myDrawingsFilePath = myDrawingsSaveDir.absolutePath
                        val myDrawingsDataset = KmlDataset(myDrawingsFilePath)
                        val loadResult = myDrawingsDataset.load()
                        if (loadResult.isSuccess) {
                            // The saved file is expected to hold one KmlDocument as its first root
                            // node; the dataset it was read from also backs the new layer.
                            myDrawingsDocument = myDrawingsDataset.rootNodes[0] as KmlDocument
                            myDrawingsLayer = KmlLayer(myDrawingsDataset)
                            // add MyDrawings Layer to the Scene
                            addLayerToScene(sceneView, myDrawingsLayer!!)
                        }
                        if (loadResult.isFailure) {
                            // A file that fails to load is renamed into the workspace as
                            // mydrawings_broken_<yyyyMMddHHmmss>.kmz, so it is kept rather than
                            // overwritten by the next save, and an empty document takes its place.
                            val destDirPath =
                                "${EarthEnvironment.getWorkspaceDirPath()}${File.separator}mydrawings_broken_${PackTools.timeFormat(System.currentTimeMillis(),"yyyyMMddHHmmss")}.kmz"
                            myDrawingsSaveDir.renameTo(File(destDirPath))
                            myDrawingsDocument = KmlDocument()
                            myDrawingsLayer = KmlLayer(KmlDataset(myDrawingsDocument))
                            // add MyDrawings Layer to the Scene
                            addLayerToScene(sceneView, myDrawingsLayer!!)
                        }
                    }
                    // pre add a uuid for each placemark node
                    if (myDrawingsDocument.childNodes.any()){
                        // Children without an id get a random UUID so each node has a non-empty
                        // id; save repeats the same pass before writing.
                        for (i in 0 until myDrawingsDocument.childNodes.size){
                            if (StringHelper.isNullOrEmpty(myDrawingsDocument.childNodes[i].id)){
                                myDrawingsDocument.childNodes[i].id = UUID.randomUUID().toString()
                            }
                        }
                    }
                    // recreate missing icons for each placemark
                    recreateExistedPlacemarkIcons(activity)
                    // migrate placemarks saved in the 1.7 format
                    migratePreviousPlacemarks()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Non-null asserted: reading it before load has assigned myDrawingsLayer throws.
     */
    val kmlLayer: KmlLayer
        get() = myDrawingsLayer!!

    /**
     * Writes the in-memory document to the drawings path and returns the library's save Result;
     * the old file is deleted first, then ids are filled in as in load.
     */
    suspend fun save(): Result<Unit> {
        val myDrawingsSaveDir = File(EarthEnvironment.getMyDrawingsFilePath())
        if (myDrawingsSaveDir.exists()){
            myDrawingsSaveDir.delete()
        }
        if (myDrawingsDocument.childNodes.any()){
            for (i in 0 until myDrawingsDocument.childNodes.size){
                if (StringHelper.isNullOrEmpty(myDrawingsDocument.childNodes[i].id)){
                    myDrawingsDocument.childNodes[i].id = UUID.randomUUID().toString()
                }
            }
        }
        return myDrawingsDocument.saveAs(EarthEnvironment.getMyDrawingsFilePath())
    }

    /**
     * Callback used by the export methods below; for a given export at most one of the two methods
     * runs.
     */
    interface onSaveStatusListener{
        fun onSuccess(filePath:String)
        fun onFailure()
    }

    /**
     * Exports one placemark to the kmls cache. When no drawings file exists, it returns without
     * calling the listener.
     */
    suspend fun savePlacemark(fileName:String,kmlPlacemark: KmlPlacemark,listener: onSaveStatusListener) {
        val myDrawingsSaveDir = File(EarthEnvironment.getMyDrawingsFilePath())
        if (!myDrawingsSaveDir.exists()) return
        // fileName is appended directly to the cache path with no separator added.
        val destPath = "${EarthEnvironment.getKmlsCachePath()}${fileName}"
        val result = kmlPlacemark.saveAs(destPath)
        if (result.isSuccess) listener.onSuccess(destPath)
        if (result.isFailure) listener.onFailure()
    }

    /**
     * Builds a shareable KMZ of the chosen placemarks, using indexes into the child order of the
     * saved drawings file. The file is reloaded from disk, so removing children and rewriting
     * descriptions do not touch the live myDrawingsDocument.
     */
    suspend fun saveSelectedItems(fileName: String,selectedIndexList: List<Int>,listener: onSaveStatusListener) {
        val myDrawingsSaveDir = File(EarthEnvironment.getMyDrawingsFilePath())
        if (!myDrawingsSaveDir.exists()) return
        val myDrawingsFilePath = myDrawingsSaveDir.absolutePath
        val kmlDataset = KmlDataset(myDrawingsFilePath)
        val loadResult = kmlDataset.load()
        if (loadResult.isSuccess) {
            val myDrawingsDocument = kmlDataset.rootNodes[0] as KmlDocument
            // Keeps only indexes listed in selectedIndexList; for example, with four children and
            // selection [1, 3], children 0 and 2 are removed.
            val itemsNeedRemove = myDrawingsDocument.childNodes.filterIndexed { index, _ ->
                !(index in selectedIndexList)
            }
            myDrawingsDocument.childNodes.removeAll(itemsNeedRemove)
            val destPath = "${EarthEnvironment.getKmlsCachePath()}${fileName}"
            createSharedKmz(myDrawingsDocument,destPath,listener)
        }
        // A load failure reports onFailure; a missing drawings file returned earlier without any
        // callback.
        if (loadResult.isFailure) listener.onFailure()
    }

    /**
     * Removes the children at the given indexes from the in-memory document and deletes their
     * attached pictures from the media folder; nothing is written to disk until save is called.
     */
    fun deleteSelectedItems(selectedIndexList: List<Int>) {
        val itemsNeedRemove = myDrawingsDocument.childNodes.filterIndexed { index, _ ->
            (index in selectedIndexList)
        }
        for (item in itemsNeedRemove){
            deleteAttachedPictures(item as KmlPlacemark)
        }
        // Removal is done after the pictures loop because the list of items to remove is built
        // from the unchanged indexes.
        myDrawingsDocument.childNodes.removeAll(itemsNeedRemove)
    }

    /**
     * Deletes each attached picture named in the placemark's description JSON from the media path;
     * if the description does not parse, the exception is logged and no file is deleted.
     */
    fun deleteAttachedPictures(kmlPlacemark: KmlPlacemark) {
        try {
            val placemarkDescription = gson.fromJson(kmlPlacemark.description,PlacemarkDescription::class.java)
            for (fileName in placemarkDescription.attachedPictureList){
                FileHelper.deleteFile("${EarthEnvironment.getMediaPath()}${fileName}")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The timestamp goes down to milliseconds, so names made in separate calls differ unless two
     * calls fall in the same millisecond.
     */
    fun getPlacemarksKmzNameWithoutSuffix():String{
        return "ArcGISEarth_Drawings_${PackTools.timeFormat(System.currentTimeMillis(),"yyyyMMddHHmmssSSS")}"
    }

    fun getPlacemarksKmzName():String{
        return "${getPlacemarksKmzNameWithoutSuffix()}.kmz"
    }

    /**
     * Maps a stored icon name to its resource id; null or any unknown name falls back to the mark
     * symbol drawable, so a cached file name can always be formed.
     */
    fun getPlacemarkIconId(iconName: String?): Int {
        return when (iconName) {
            "ic_location_icon" -> locationIconId
            "ic_mark2_icon" -> R.drawable.ic_drawing_mark_symbol_icon
            "ic_pushpin_icon" -> R.drawable.ic_drawing_pushpin_icon
            "ic_qa_icon" -> R.drawable.ic_drawing_qa_icon
            "ic_caution_icon" -> R.drawable.ic_drawing_caution_icon
            "ic_home_symbol_icon" -> R.drawable.ic_drawing_home_symbol_icon
            "ic_flag_icon" -> R.drawable.ic_drawing_flag_symbol_icon
            "ic_man_icon" -> R.drawable.ic_drawing_man_icon
            "ic_polyline_icon" -> R.drawable.ic_drawing_polyline_icon
            "ic_polygon_icon" -> R.drawable.ic_drawing_polygon_icon
            else -> R.drawable.ic_drawing_mark_symbol_icon
        }
    }

    /**
     * Returns the URI of the cached "<resource id>_<color>.png" for the placemark's snippet. If
     * the snippet is null, Gson returns null and the field access throws, which leads to the
     * geometry-based default icon.
     */
    fun getKmlPlacemarkIconUri(context: Context, kmlPlacemark: KmlPlacemark):String {
        return try {
            val placemarkInfo = gson.fromJson(kmlPlacemark.snippet, PlacemarkInfo::class.java)
            FileHelper.getLocalFileUriString("${EarthEnvironment.getIconsPath()}${getPlacemarkIconId(placemarkInfo.iconName)}_${placemarkInfo.colorString}.png")
        }catch (e:Exception){
            e.printStackTrace()
            // if exception happen when acquiring placemark icon , return default placemark icon
            getDefaultIconUri(context,kmlPlacemark)
        }
    }

    /**
     * Returns only the information text of the description JSON, or an empty string when the
     * description cannot be parsed.
     */
    fun getDescriptionInformation(kmlPlacemark: KmlPlacemark):String{
        return try {
            gson.fromJson(kmlPlacemark.description, PlacemarkDescription::class.java).information
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }

    /**
     * Picks a bundled mipmap by geometry type; any geometry that is not a point, polyline or
     * polygon gets the mark symbol, like a point.
     */
    private fun getDefaultIconUri(context: Context,kmlPlacemark: KmlPlacemark): String {
        return when (kmlPlacemark.geometry) {
            is Point -> {
                FileHelper.getResFileUriString(context,R.mipmap.mark_symbol_icon)
            }
            is Polyline -> {
                FileHelper.getResFileUriString(context,R.mipmap.ic_polyline_icon)
            }
            is Polygon -> {
                FileHelper.getResFileUriString(context,R.mipmap.ic_polygon_icon)
            }
            else -> {
                FileHelper.getResFileUriString(context,R.mipmap.mark_symbol_icon)
            }
        }
    }

    /**
     * Turns the description JSON into an HTML page: a styled paragraph with the information text,
     * then one full-width img per attached picture. Returns an empty string when the JSON cannot
     * be parsed.
     */
    fun description2HtmlString(kmlPlacemark: KmlPlacemark,isShared:Boolean): String {
        try {
            val placemarkDescription = gson.fromJson(kmlPlacemark.description,PlacemarkDescription::class.java)
            val informationString = placemarkDescription.information
            var informationHtmlString = "<p style=\"margin: 0px 0px 4px 0px;" +
                    "font: 14px 'AvenirNext-Regular';" +
                    "line-height: 22px;" +
                    "color: #333333;" +
                    "word-wrap: break-word;" +
                    "word-break: break-all;\">$informationString</p>"
            for (attachedPicture in placemarkDescription.attachedPictureList){
                // For a shared file, only the part after the last "/" is kept and placed under
                // "files/". For example, "x/pic.jpg" becomes "files/pic.jpg", matching the folder
                // that createSharedKmz copies the pictures into.
                val attachedPictureRealPath = if (isShared){
                    val index = attachedPicture.lastIndexOf("/")
                    val name = attachedPicture.substring(index+1)
                    "files/$name"
                }else{
                    "file://${EarthEnvironment.getMediaPath()}$attachedPicture"
                }
                val attachedPictureHtmlString = "<img style=\"margin-bottom: 8px\" width =\"100%\" height =\"auto\" src=\"$attachedPictureRealPath\"/>"
                informationHtmlString = "$informationHtmlString$attachedPictureHtmlString"
            }
            // The side margins are put on the body, so they wrap the paragraph and all images
            // together.
            informationHtmlString = "<html><body style=\"margin: 0px 16px 0px 16px\">$informationHtmlString</body></html>"
            return informationHtmlString
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Writes kmlDocument to filePath with HTML descriptions, then adds every attached picture into
     * the resulting zip under "files" and reports the outcome through the listener.
     */
    private suspend fun createSharedKmz(kmlDocument: KmlDocument, filePath: String, listener: onSaveStatusListener) {
        val pictureList = mutableListOf<String>()
        // Picture names are collected before the description is overwritten on the same pass,
        // because after the HTML rewrite the description no longer parses as PlacemarkDescription
        // JSON.
        for (childNode in kmlDocument.childNodes){
            val childNodePlacemark = childNode as KmlPlacemark
            val placemarkDescription = gson.fromJson(childNodePlacemark.description, PlacemarkDescription::class.java)
            if (placemarkDescription!=null&&placemarkDescription.attachedPictureList.isNotEmpty()){
                for (pic in placemarkDescription.attachedPictureList){
                    pictureList.add(pic)
                }
            }
            childNodePlacemark.description = description2HtmlString(childNodePlacemark,true)
        }
        // Pictures can only be added after saveAs has created the archive at filePath.
        val saveResult = kmlDocument.saveAs(filePath)
        if (saveResult.isSuccess) {
            for (pic in pictureList){
                val file = File("${EarthEnvironment.getMediaPath()}$pic")
                // The "files" folder inside the zip matches the "files/<name>" src paths written
                // by description2HtmlString with isShared set.
                FileHelper.addFileToExistedZip(filePath,file,"files")
            }
            listener.onSuccess(filePath)
        }
        if (saveResult.isFailure) listener.onFailure()
    }

    /**
     * Imports placemarks saved in the 1.7 JSON format into myDrawingsDocument and removes the old
     * folder once the import is done or there is nothing to import.
     */
    internal suspend fun migratePreviousPlacemarks(){
        if (!FileHelper.fileExists(EarthEnvironment_1_7.getPlacemarksDirPath()+File.separator)) return
        val json = JsonIOUtils_1_7.ReadPlacemarksJson()
        // if placemarks file is null or empty , clear cache directory and return
        if (!StringHelper.isNotNullOrEmpty(json)|| StringHelper.equals("null",json)) {
            FileHelper.deleteFile(EarthEnvironment_1_7.getPlacemarksDirPath())
            return
        }
        // The list is cast to ArrayList; an empty list also just deletes the old folder.
        val earthPlacemarks = gson.fromJson(json, EarthPlacemarks_1_7::class.java)
        val placemarkList = earthPlacemarks.placemarks as ArrayList<EarthPlacemarks_1_7.Placemarks>
        if (placemarkList.size<=0){
            FileHelper.deleteFile(EarthEnvironment_1_7.getPlacemarksDirPath())
            return
        }
        // convert Point_v1.7 to KmlPlacemark
        for (placemark in placemarkList) {
            // 1.build geometry
            val geometry = placemark.geometry!!
            val x = geometry.x
            val y = geometry.y
            val z = geometry.z
            val spatialReference = geometry.spatialReference!!
            val wkid = spatialReference.wkid
            val spatialReference1 = SpatialReference(wkid)
            val point = Point(x, y, z, spatialReference1)
            // 2.build style, scale derived from the old symbol size divided by 23
            val scale = when(placemark.symbol){
                null -> 1.0
                else -> placemark.symbol!!.size/23.0
            }

            // Every imported point is clamped to the ground.
            val kmlGeometry = KmlGeometry(point as Geometry, KmlAltitudeMode.ClampToGround, altitudeAdjustmentEnabled = true)
            val kmlPlacemark = KmlPlacemark(kmlGeometry)
            // 3.set name
            kmlPlacemark.name = placemark.name.toString()
            // 4.set symbol snippet
            val iconColorString : String
            val iconName : String?
            if (placemark.favourt) {
                iconName = locationIconName
                iconColorString = locationColorString
            } else {
                val colorInt = placemark.symbol?.color
                iconColorString = migrateIconColor(colorInt)
                iconName = placemark.symbol?.imageName
            }
            // The URI points at the cached "<resource id>_<color>.png" that saveIconFile or
            // recreateExistedPlacemarkIcons writes.
            val migratedUri = FileHelper.getLocalFileUriString("${EarthEnvironment.getIconsPath()}${getPlacemarkIconId(iconName)}_$iconColorString.png")
            val icon = KmlIcon(migratedUri)
            val kmlStyle = KmlStyle()
            kmlStyle.iconStyle = KmlIconStyle(icon)
            // The hot spot is at the horizontal center and bottom edge of the icon, both given as
            // fractions.
            kmlStyle.iconStyle!!.hotSpot = KmlImageCoordinate(0.5,0.0, KmlUnitsType.Fraction, KmlUnitsType.Fraction)
            kmlStyle.iconStyle!!.scale = scale
            kmlPlacemark.style = kmlStyle
            val placemarkInfo = PlacemarkInfo(iconName,iconColorString, MyPlacemarkType.Drawing.value)
            // The snippet stores the PlacemarkInfo JSON that recreateExistedPlacemarkIcons and
            // getKmlPlacemarkIconUri read later; snippetMaxLines 0 sets the number of snippet
            // lines shown to zero.
            kmlPlacemark.snippet = gson.toJson(placemarkInfo)
            kmlPlacemark.snippetMaxLines = 0
            // 5.add id
            if (StringHelper.isNullOrEmpty(kmlPlacemark.id)){
                kmlPlacemark.id = UUID.randomUUID().toString()
            }
            // 6.add kml placemark to document ,save changes and clear old version 's cache
            myDrawingsDocument.childNodes.add(kmlPlacemark)
            // The whole document is saved after each imported placemark.
            val saveResult = save()
            // The old folder is deleted only when the save after the last placemark succeeds; the
            // === check compares by identity with the list's last element.
            if (saveResult.isSuccess && placemark === placemarkList.last()) FileHelper.deleteFile(EarthEnvironment_1_7.getPlacemarksDirPath())
        }
    }

    /**
     * Maps an old ARGB color int to a color string; null or any unlisted value becomes "#008ddf".
     */
    private fun migrateIconColor(colorValue:Int?):String{
        return when(colorValue){
            0xff008ddf.toInt() -> "#008ddf"
            0xfff5a623.toInt() -> "#F5A623"
            0xffd0021b.toInt() -> "#D0021B"
            0xff7e45ff.toInt() -> "#7E45FF"
            0xff63bd00.toInt() -> "#63BD00"
            0xffbd10e0.toInt() -> "#BD10E0"
            0xff50e3c2.toInt() -> "#50E3C2"
            else -> "#008ddf"
        }
    }

    /**
     * Regenerates any missing cached icon for Drawing-type placemarks, on the IO dispatcher.
     */
    internal suspend fun recreateExistedPlacemarkIcons(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                for (childNode in myDrawingsDocument.childNodes) {
                    if (childNode is KmlPlacemark) {
                        val placemarkInfo = gson.fromJson(childNode.snippet, PlacemarkInfo::class.java)
                        // Only placemarks whose snippet type is the Drawing value get an icon
                        // rebuilt; others are skipped.
                        if (StringHelper.equals(placemarkInfo.typeString, MyPlacemarkType.Drawing.value)) {
                            val pickedIconFileName = "${getPlacemarkIconId(placemarkInfo.iconName)}_${placemarkInfo.colorString}.png"
                            val pickedIconFile = File(EarthEnvironment.getIconsPath(),pickedIconFileName)
                            // Existing files are left as they are, so only missing icons are
                            // drawn.
                            if (!pickedIconFile.exists()){
                                FileHelper.saveSVGImageWithColor(
                                    context,
                                    EarthEnvironment.getIconsPath(),
                                    pickedIconFileName,
                                    getPlacemarkIconId(placemarkInfo.iconName),
                                    placemarkInfo.colorString
                                )
                            }
                        }
                    } else {
                        // The loop stops at the first child that is not a placemark, so placemarks
                        // after it are not checked. An exception, such as a snippet that does not
                        // parse, also ends the whole pass.
                        break
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds the layer to the scene's operational layers only when it is not already there, so
     * calling load again does not add the same layer twice.
     */
    internal fun addLayerToScene(sceneView: SceneView,kmlLayer: KmlLayer) {
        val isLayerExist = sceneView.scene?.operationalLayers?.contains(kmlLayer)
        if (!isLayerExist!!) sceneView.scene?.operationalLayers?.add(kmlLayer)
    }

}
