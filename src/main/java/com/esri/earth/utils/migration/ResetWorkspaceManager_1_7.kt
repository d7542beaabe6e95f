/*
 * Moves the app's on-disk data from the old EarthApp folder to the ArcGIS_Earth layout and
 * rewrites saved JSON index files so their stored paths and version match 1.2.0.
 * resetArcGISEarthDirName is the only non-private entry point. It renames the base folder and
 * checks a stored version file. When that file is missing or older than 1.2.0, it moves the
 * workspace folder, rewrites the start-up, operational-layer, tour and download indexes, and
 * removes an empty leftover folder. Each JSON step reads through JsonIOUtils_1_2, parses with the
 * shared Gson, swaps old path fragments for new ones, stamps "1.2.0" and saves back.
 */
package com.esri.earth.utils.migration

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.esri.earth.download.entity.DownloadBean
import com.esri.earth.download.entity.DownloadTaskStatus
import com.esri.earth.layer.entity.OperationalLayer
import com.esri.earth.scene.entity.StartUp
import com.esri.earth.tour.entity.TourBean
import com.esri.toolkit.cache.EarthEnvironment_1_2
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

/**
 * Holds no state apart from the gson instance, so repeated calls only depend on what is on disk.
 */
object ResetWorkspaceManager_1_7 {

    /**
     * One Gson shared by every parse and serialize step below.
     */
    private val gson = Gson()

    /**
     * Returns true for any existing path, file or directory, which is why it is also used to test
     * for JSON index files.
     */
    private fun checkFolderExist(path: String?): Boolean {
        if (path == null || TextUtils.isEmpty(path)) {
            return false
        }
        val f = File(path)
        if (!f.exists()) {
            return false
        }
        return true
    }

    /**
     * Does nothing unless the old folder exists and the new base path does not, so running it
     * again after a successful move is a no-op.
     */
    fun resetArcGISEarthDirName(context: Context) {
        // Runs before anything reads arcGISEarthBasePath or the other EarthEnvironment_1_2 paths
        // used below.
        EarthEnvironment_1_2.init(context)
        val oldDirPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "EarthApp"
        if (checkFolderExist(oldDirPath) && !checkFolderExist(EarthEnvironment_1_2.arcGISEarthBasePath)) {
            // The result of renameTo is not checked; later steps run even if the move failed.
            File(oldDirPath).renameTo(File(EarthEnvironment_1_2.arcGISEarthBasePath))

            // Runs after the rename, so the version file and index files are looked up through
            // EarthEnvironment_1_2 with the old folder already moved.
            if (isNeedResetByVersionFile()) {
                resetAGEWorkspaceDirName()
                resetStartup1IndexJson()
                resetOperationalLayersIndexJson()
                resetTourIndexJson()
                resetDownloadIndexJson()
                // Clean up the leftover arcgis_earth folder once it is empty.
                try {
                    // Leftover arcgis_earth folder under the new base, emptied by
                    // resetAGEWorkspaceDirName moving its workspace out.
                    val arcGISEarthOldDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "ArcGIS_Earth" + File.separator + "arcgis_earth")
                    if (arcGISEarthOldDir!!.exists()) {
                        // The "package" entry is removed first so that it does not keep the folder
                        // from counting as empty.
                        val xmlFile = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "ArcGIS_Earth/arcgis_earth" + File.separator + "package")
                        if (xmlFile!!.exists()) {
                            xmlFile!!.delete()
                        }

                        val arcGISEarthOldDir2 = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "ArcGIS_Earth" + File.separator + "arcgis_earth")
                        if (arcGISEarthOldDir2!!.exists()) {
                            val listFiles = arcGISEarthOldDir2!!.listFiles()
                            // listFiles also returns null on an I/O error, which is treated the
                            // same as an empty folder.
                            if (listFiles == null || listFiles.size == 0) {
                                arcGISEarthOldDir!!.delete()
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
            // Written whether or not the reset steps ran, so the next isNeedResetByVersionFile
            // call reads "1.2.0" and returns false.
            saveVersionFile()
        }
    }

    /**
     * Moves ArcGIS_Earth/arcgis_earth/workspace up one level to ArcGIS_Earth/workspace. Returns
     * false when the old folder is missing, the rename fails or an exception is caught. The caller
     * ignores the result.
     */
    private fun resetAGEWorkspaceDirName(): Boolean {
        try {
            val oldWorkspaceDirPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "ArcGIS_Earth" + File.separator + "arcgis_earth" + File.separator + "workspace"
            val newWorkspaceDirPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "ArcGIS_Earth" + File.separator + "workspace"
            if (checkFolderExist(oldWorkspaceDirPath)) {
                return File(oldWorkspaceDirPath).renameTo(File(newWorkspaceDirPath))
            } else {
                return false
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }


    /**
     * Returns false only when the index file is missing or an exception is caught, and true
     * otherwise, even if nothing was rewritten.
     */
    private fun resetDownloadIndexJson(): Boolean {
        try {
            if (!checkFolderExist(EarthEnvironment_1_2.getDownloadIndexJsonFilePath())) {
                return false
            }

            val json = JsonIOUtils_1_2.ReadDownloadIndexJsonFile()
            if (StringHelper.isNotNullOrEmpty(json)) {
                val downloadBeans = gson.fromJson<ArrayList<DownloadBean>>(json, object : TypeToken<List<DownloadBean>>() {

                }.type)
                if (downloadBeans != null && downloadBeans.size > 0) {
                    // The first entry's version decides for the whole list. A null version here
                    // throws, is caught below, and makes the method return false.
                    val oldVersionString = downloadBeans!![0].version!!
                    if (checkLastRequestCode(oldVersionString)) {
                        for (i in downloadBeans.indices) {
                            val frame = downloadBeans[i]

                            // Every entry is stamped, so the next run's check on entry 0 sees
                            // "1.2.0" and skips the list.
                            frame.version = "1.2.0"
                            if (StringHelper.isNotNullOrEmpty(frame.getFileDirPath())) {
                                val filePath = frame.getFileDirPath()
                                // For example "/sdcard/EarthApp/download/a.mmpk" becomes
                                // "/sdcard/ArcGIS_Earth/download/a.mmpk".
                                if (filePath.contains("EarthApp/download")) {
                                    frame.setFileDirPath(filePath.replace("EarthApp/download", "ArcGIS_Earth/download"))
                                }
                            }
                            if (StringHelper.isNotNullOrEmpty(frame.getFilePath())) {
                                val filePath = frame.getFilePath()
                                if (filePath.contains("EarthApp/download")) {
                                    frame.setFilePath(filePath.replace("EarthApp/download", "ArcGIS_Earth/download"))
                                }
                            }

                            if (StringHelper.isNotNullOrEmpty(frame.thumbnailPath)) {
                                val thumbnailPath = frame.thumbnailPath
                                if (thumbnailPath.contains("EarthApp/download")) {
                                    frame.thumbnailPath = thumbnailPath.replace("EarthApp/download", "ArcGIS_Earth/download")
                                }
                            }

                            // Any entry whose sizes match is marked finished, including one where
                            // both sizes are equal at zero.
                            if (frame.currentFileSize == frame.totalFileSize) {
                                frame.downloadStatus = DownloadTaskStatus.SUCCESS
                            }
                        }

                        JsonIOUtils_1_2.SaveDownloadIndexJsonFile(gson.toJson(downloadBeans))
                    }
                }
            }

            // The list is saved only if entry 0 needed updating. Otherwise the file is left as it
            // was.
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return false
    }


    /**
     * Unlike the other steps this has no try/catch, so an exception here leaves
     * resetArcGISEarthDirName before the cleanup and saveVersionFile run.
     */
    private fun resetTourIndexJson() {
        val json = JsonIOUtils_1_2.ReadTourJson()
        // Empty file/object no need to convert.
        if (StringHelper.isNotNullOrEmpty(json)) {
            val tourBean = gson.fromJson(json, TourBean::class.java!!)
            if (tourBean != null) {
                val oldVersionString = tourBean.version
                if (checkLastRequestCode(oldVersionString)) {
                    tourBean.version = "1.2.0"
                    val tours = tourBean.tours
                    // orEmpty lets a null tours list skip the loop. A tour whose frames list is
                    // null throws at frames1!!.
                    for (i in tours.orEmpty().indices) {
                        val frames1 = tours!![i].frames
                        for (j in frames1!!.indices) {
                            val imagePath = frames1!![j].imagePath
                            if (StringHelper.isNotNullOrEmpty(imagePath)) {
                                // Only images under EarthApp/arcgis_earth are remapped:
                                // "/sdcard/EarthApp/arcgis_earth/cache/p1" becomes
                                // "/sdcard/ArcGIS_Earth/cache/p1", and the cached-photo extension
                                // is added if missing.
                                if (imagePath.contains("EarthApp/arcgis_earth")) {
                                    var newPath = imagePath.replace("EarthApp/arcgis_earth", "ArcGIS_Earth")
                                    if (!newPath.endsWith(EarthEnvironment_1_2.getCachedPhotoFileExtension())) {
                                        newPath = newPath + EarthEnvironment_1_2.getCachedPhotoFileExtension()
                                    }
                                    frames1!![j].imagePath = newPath
                                }

                            }
                        }
                    }
                    val sceneJson = gson.toJson(tourBean)
                    JsonIOUtils_1_2.SaveTourJson(sceneJson)

                    // The files on disk get the same extension suffix as the rewritten imagePath
                    // values, so the two keep matching.
                    if (checkFolderExist(EarthEnvironment_1_2.getCachePhotoDirPath())) {
                        val cacheFilePaths = File(EarthEnvironment_1_2.getCachePhotoDirPath()!!).listFiles()

                        if (cacheFilePaths != null && cacheFilePaths!!.size > 0) {
                            for (i in cacheFilePaths!!.indices) {
                                val oldPath = cacheFilePaths!![i].absolutePath
                                if (StringHelper.isNotNullOrEmpty(oldPath)) {
                                    // Files that already end with the extension are left alone, so
                                    // running this again does not add it twice.
                                    if (!oldPath.endsWith(EarthEnvironment_1_2.getCachedPhotoFileExtension())) {
                                        val tempPath = oldPath + EarthEnvironment_1_2.getCachedPhotoFileExtension()
                                        cacheFilePaths[i].renameTo(File(tempPath))
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other index steps, this one does not call checkLastRequestCode. Whether it
     * rewrites anything depends only on the scene origin.
     */
    private fun resetStartup1IndexJson() {
        try {
            if (!checkFolderExist(EarthEnvironment_1_2.getStartUp1IndexeJsonFilePath())) {
                return
            }

            val json = JsonIOUtils_1_2.ReadJsonScene1Json()
            // Empty file/object no need to convert.
            if (StringHelper.isNotNullOrEmpty(json)) {
                val startUp = gson.fromJson(json, StartUp::class.java)
                if (startUp != null) {
                    // Only mobile scene packages have their source path moved to the new base directory.
                    if (StringHelper.equals("MobileScenePackage", startUp!!.scene!!.origin)) {
                        // Only this branch sets the version and saves. Start-up files with any
                        // other origin are neither stamped nor saved.
                        startUp!!.version = "1.2.0"
                        var target = startUp!!.scene!!.source
                        // The longer fragment is tested first.
                        // "/sdcard/EarthApp/arcgis_earth/s.mspk" becomes
                        // "/sdcard/ArcGIS_Earth/s.mspk". A plain "EarthApp" replace would give
                        // "/sdcard/ArcGIS_Earth/arcgis_earth/s.mspk".
                        if (target!!.contains("EarthApp/arcgis_earth")) {
                            target = target!!.replace("EarthApp/arcgis_earth", "ArcGIS_Earth")
                        } else if (target!!.contains("EarthApp")) {
                            target = target!!.replace("EarthApp", "ArcGIS_Earth")
                        }
                        startUp!!.scene!!.source = target
                        val sceneJson = gson.toJson(startUp)
                        JsonIOUtils_1_2.SaveJsonScene1Json(sceneJson)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Handles two layer index files in the same way. Both share one try, so an exception on the
     * first skips the second.
     */
    private fun resetOperationalLayersIndexJson() {

        try {
            if (checkFolderExist(EarthEnvironment_1_2.getOperationalLayer0IndexJsonFilePath())) {

                val jstring = JsonIOUtils_1_2.ReadJsonLayer0Json()
                if (StringHelper.isNotNullOrEmpty(jstring)) {
                    // A null result means the file did not need updating, and then nothing is
                    // saved.
                    val newjString = resetOperationLayersIndexJsonContent(jstring!!)
                    if (newjString != null) {
                        JsonIOUtils_1_2.SaveJsonLayers0Json(newjString)
                    }
                }

            }
            if (checkFolderExist(EarthEnvironment_1_2.getOperationalLayer1IndexJsonFilePath())) {

                val jstring = JsonIOUtils_1_2.ReadJsonLayer1Json()
                if (StringHelper.isNotNullOrEmpty(jstring)) {
                    val newjString = resetOperationLayersIndexJsonContent(jstring!!)
                    if (newjString != null) {
                        JsonIOUtils_1_2.SaveJsonLayers1Json(newjString)
                    }
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Returns the updated JSON, or null when parsing gives null or the stored version is already
     * 1.2.0 or later. A null version throws at the !! and is caught by the caller.
     */
    private fun resetOperationLayersIndexJsonContent(jstring: String): String? {
        val layerObject = gson.fromJson(jstring, OperationalLayer::class.java)
        if (layerObject != null) {
            val oldVersionString = layerObject!!.version!!
            if (checkLastRequestCode(oldVersionString)) {
                val layers = layerObject!!.layers as ArrayList<OperationalLayer.Layers>
                if (layers!!.size > 0) {
                    for (i in layers!!.indices) {
                        if (StringHelper.isNotNullOrEmpty(layers!![i].origin)) {
                            val origin = layers!![i].origin

                            // Only layers with origin "Local" are remapped, for example
                            // "/sdcard/EarthApp/data/a.tpk" becomes
                            // "/sdcard/ArcGIS_Earth/data/a.tpk".
                            if (StringHelper.equals("Local", origin)) {
                                val source = layers!![i].source

                                if (source!!.contains("EarthApp/data")) {
                                    layers!![i].source = source!!.replace("EarthApp/data", "ArcGIS_Earth/data")
                                }
                            }

                        }
                    }
                }
                // Stamped even when the layer list is empty, so the file is still saved once with
                // the new version.
                layerObject!!.version = "1.2.0"
                return gson.toJson(layerObject)
            }
        }
        return null
    }

    // Returns true unless the given version parses and is at least 1.2.0.
    private fun checkLastRequestCode(oldVersionString: String?): Boolean {
        // Starts as true, so null, empty or malformed versions all count as needing an update.
        var needUpdate = true

        if (oldVersionString != null && !TextUtils.isEmpty(oldVersionString)) {
            val versionList = oldVersionString.split("\\.".toRegex()).toTypedArray()
            // Strings that PackTools.checkArrayLengthForVersion rejects by their dot-separated
            // parts return true without being compared.
            if (!PackTools.checkArrayLengthForVersion(versionList)) {
                return needUpdate
            }

            val oldVersion = PackTools.Companion.Version(oldVersionString!!)
            val versionStandard = PackTools.Companion.Version("1.2.0")

            // The standard is compared against the old value. "1.1.9" gives a positive result and
            // stays true. "1.2.0" or "1.3.0" gives zero or less and returns false.
            val compareValue = versionStandard.compareTo(oldVersion)
            if (compareValue <= 0) {
                needUpdate = false
            }
        }


        return needUpdate
    }

    /**
     * A missing or empty version file, or an exception, means a reset is needed. A stored "1.1.0"
     * compares below "1.2.0" and returns true, while "1.2.0" returns false.
     */
    private fun isNeedResetByVersionFile(): Boolean {
        try {
            val oldVersionCode = getVersionFile()

            return if (oldVersionCode == null || TextUtils.isEmpty(oldVersionCode)) {
                true
            } else {
                val oldVersion = PackTools.Companion.Version(oldVersionCode)
                val newVersion = PackTools.Companion.Version("1.2.0")
                val compareResult = oldVersion.compareTo(newVersion)
                compareResult < 0
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return true
    }


    /**
     * Does nothing if the base folder does not exist.
     */
    private fun saveVersionFile() {
        try {
            if (checkFolderExist(EarthEnvironment_1_2.arcGISEarthBasePath)) {
                val file = File(EarthEnvironment_1_2.arcGISEarthBasePath, "version")
                // Deleting an existing file only clears it. The FileOutputStream below creates the
                // file again either way.
                if (file.exists()) {
                    file.delete()
                } else {
                    file.createNewFile()
                }
                val out = FileOutputStream(file.absolutePath)
                out.write("1.2.0".toByteArray())
                out.flush()
                out.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()

        }

    }

    /**
     * Returns the file's content with its lines joined and line breaks dropped, or null when the
     * file is missing, not a regular file, empty or unreadable.
     */
    private fun getVersionFile(): String? {

        try {
            // The path is built by plain concatenation. It names the file that saveVersionFile
            // writes only when arcGISEarthBasePath ends with a separator.
            if (checkFolderExist(EarthEnvironment_1_2.arcGISEarthBasePath + "version")) {
                val f = File(EarthEnvironment_1_2.arcGISEarthBasePath + "version")


                if (f == null || !f!!.exists() || !f!!.isFile()) {
                    return null
                }
                val fileInputStream = FileInputStream(EarthEnvironment_1_2.arcGISEarthBasePath + "version")
                val br = BufferedReader(InputStreamReader(fileInputStream!!, "UTF-8"))

                val stringBuffer = StringBuffer()
                var line: String? = null
                // The lambda assigns the next line and yields it, so the loop stops at the first
                // null from readLine.
                while ({ line = br!!.readLine(); line }() != null) {
                    stringBuffer.append(line)
                }
                br!!.close()
                var jsonContent = stringBuffer.toString()
                if (!TextUtils.isEmpty(jsonContent)) {
                    return jsonContent
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }


}
