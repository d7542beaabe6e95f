/*
 * Moves user data from the old ArcGIS_Earth folder on shared external storage into the directories
 * given by EarthEnvironment_1_7, all through companion functions. needMigrateData decides whether
 * migration is due by reading the version files in the old and new locations, and
 * freeStorageAvailable checks space against the old folder's size. migrateData copies the data,
 * download and workspace folders on the IO dispatcher. It then runs the fix-ups for each folder,
 * which rename folders and rewrite absolute paths inside index JSON, and reports through
 * MigrationListener on the main thread. A version file holding the app version code is written
 * only after every folder passes, and later needMigrateData calls read that file.
 */
package com.esri.earth.utils.migration

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import com.esri.toolkit.cache.EarthEnvironment_1_7
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataMigrationManager_1_7 {
    companion object {
        //旧版 arcgis_earth 目录路径
        private val oldDirPath =
            (Environment.getExternalStorageDirectory().absolutePath + File.separator + "ArcGIS_Earth"
                    + File.separator)

        /**
         * 检查数据是否需要迁移
         */
        fun needMigrateData(): Boolean {
            // Under scoped storage (Android 10 and later without legacy external storage),
            // migration is never reported as needed.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !Environment.isExternalStorageLegacy()) {
                return false
            }

            //如果老版本目录都不存在，不需要迁移
            if (!FileHelper.fileExists(oldDirPath)) {
                return false
            }

            // A missing or empty version file in the new location means it was never written, so
            // the old folder's version decides; otherwise the new one does. In both cases
            // migration is due when the chosen version is empty or below 1.5.0.
            val arcgisEarthVersion = getVersion(oldDirPath)
            val currentVersion = getVersion(EarthEnvironment_1_7.getArcGISEarthBasePath())
            //当前版本号为空。说明是老版本升级
            return if (TextUtils.isEmpty(currentVersion)) {
                !isVersionCorrect(arcgisEarthVersion)
            } else {
                !isVersionCorrect(currentVersion)
            }
        }

        /**
         * 迁移数据
         */
        fun migrateData(context: Context, migrationListener: MigrationListener) {
            //清缓存
            val oldExternalStorageDirPath = context.getExternalFilesDir("")
            // Clears the app-specific external files and cache directories before copying. The !!
            // throws if either directory is unavailable.
            if (oldExternalStorageDirPath!!.exists()) {
                FileHelper.deleteFile(oldExternalStorageDirPath.absolutePath)
            }
            val oldExternalCacheDirPath = context.externalCacheDir
            if (oldExternalCacheDirPath!!.exists()) {
                FileHelper.deleteFile(oldExternalCacheDirPath.absolutePath)
            }

            // oldDirPath already ends with a separator, so these resolve to ArcGIS_Earth/data,
            // ArcGIS_Earth/download and ArcGIS_Earth/workspace.
            val oldDataPath = oldDirPath + "data"
            val oldDownloadPath = oldDirPath + "download"
            val oldWorkspacePath = oldDirPath + "workspace"

            // The work is launched on Main so both listener callbacks run on the main thread,
            // while all file work is moved to the IO dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                var isDataPassed = false
                var isDownloadPassed = false
                var isWorkspacePassed = false

                withContext(Dispatchers.IO) {
                    // A folder that is absent in the old location counts as passed. One that
                    // exists passes only when copyFolder succeeds and compareFileSize agrees for
                    // source and target.
                    if (FileHelper.fileExists(oldDataPath)) {
                        isDataPassed =
                            if (FileHelper.copyFolder(
                                    oldDataPath,
                                    EarthEnvironment_1_7.getDataDirPath()
                                ) && FileHelper.compareFileSize(
                                    oldDataPath,
                                    EarthEnvironment_1_7.getDataDirPath()
                                )
                            ) {
                                // Runs only after the data folder is in place, because
                                // track_database is moved out of the copied data directory.
                                moveDatabaseDir()
                                true
                            } else {
                                false
                            }
                    } else {
                        isDataPassed = true
                    }

                    if (FileHelper.fileExists(oldDownloadPath)) {
                        isDownloadPassed =
                            if (FileHelper.copyFolder(
                                    oldDownloadPath,
                                    EarthEnvironment_1_7.getDownloadsDirPath()
                                ) && FileHelper.compareFileSize(
                                    oldDownloadPath,
                                    EarthEnvironment_1_7.getDownloadsDirPath()
                                )
                            ) {
                                //修正下载项json
                                resetDownloadIndexJson()
                                true
                            } else {
                                false
                            }
                    } else {
                        isDownloadPassed = true
                    }

                    if (FileHelper.fileExists(oldWorkspacePath)) {
                        isWorkspacePassed =
                            if (FileHelper.copyFolder(
                                    oldWorkspacePath,
                                    EarthEnvironment_1_7.getWorkspaceDirPath()
                                )
                                && FileHelper.compareFileSize(
                                    oldWorkspacePath,
                                    EarthEnvironment_1_7.getWorkspaceDirPath()
                                )
                            ) {
                                //创建 tours、tracks 目录，重命名placemarks目录
                                renamePlacemarksDir(context)
                                // Order matters here. renamePlacemarksDir must run first because
                                // createToursDir reads tours.json from the placemarks directory.
                                // createToursDir moves the photos before resetTourIndexJson
                                // rewrites their paths.
                                createToursDir(context)
                                createTracksDir()
                                //修正对应文件中的图片路径
                                resetTourIndexJson()
                                true
                            } else {
                                false
                            }
                    } else {
                        isWorkspacePassed = true
                    }
                }

                // Version files are written only when all three folders pass, so a failed run
                // writes no version file into either location.
                if (isDataPassed && isDownloadPassed && isWorkspacePassed) {
                    withContext(Dispatchers.IO) {
                        //创建新版本号文件
                        createVersionFile(EarthEnvironment_1_7.getArcGISEarthBasePath())
                        //在老版本目录创建version文件
                        createVersionFile(oldDirPath)
                    }
                    migrationListener.onFinished()
                } else {
                    migrationListener.onFailed()
                }
            }
        }

        /**
         * 是否有足够的空间迁移
         */
        fun freeStorageAvailable(): Boolean {
            // Compares free bytes on the shared storage root with the total size of the old
            // folder, so there must be room for one full copy of it.
            val availableStorageSize =
                StatFs(Environment.getExternalStorageDirectory().path).availableBytes
            return availableStorageSize >= requiredSpaceSize()
        }

        /**
         * 数据迁移所需要的空间大小
         */
        fun requiredSpaceSize(): Long {
            val oldVersionFilesSize = FileHelper.getFileSize(File(oldDirPath))
            return oldVersionFilesSize
        }

        /**
         * 更新原先的版本号信息文件
         */
        fun updateCurrentVersionFile() {
            // Rewrites only the old folder's version file with the current app version code. The
            // new location is not touched.
            createVersionFile(oldDirPath)
        }

        /**
         * 迁移旧数据库到新目录
         */
        private fun moveDatabaseDir() {
            val oldDatabaseDirPath = EarthEnvironment_1_7.getDataDirPath() + "track_database"
            // The source is deleted only after a successful copy, so a failed copy leaves
            // track_database inside the data directory.
            if (FileHelper.copyFolder(oldDatabaseDirPath, EarthEnvironment_1_7.getDatabaseDirPath())) {
                FileHelper.deleteFile(oldDatabaseDirPath)
            }
        }

        /**
         * 将 my_drawings 目录重命名为 placemarks
         */
        private fun renamePlacemarksDir(context: Context) {
            // my_drawings is looked up under the app's external files directory, not under the old
            // shared folder. renameTo results are ignored, so a missing source leaves the
            // placemarks directory as it was.
            val rootDirPath = context.getExternalFilesDir("")
            val myDrawingsPath =
                rootDirPath?.absolutePath + File.separator + "workspace" + File.separator + "my_drawings"
            File(myDrawingsPath).renameTo(File(EarthEnvironment_1_7.getPlacemarksDirPath()))
            File(EarthEnvironment_1_7.getPlacemarksDirPath(), "placemarks.json").renameTo(
                File(
                    EarthEnvironment_1_7.getPlacemarksDirPath(),
                    "doc.json"
                )
            )
        }

        /**
         * 创建 tours 文件夹
         */
        private fun createToursDir(context: Context) {
            // Any existing tours folder under the external files directory is deleted and
            // recreated empty before tours.json is brought in.
            val rootDirPath = context.getExternalFilesDir("")
            val toursPath =
                rootDirPath?.absolutePath + File.separator + "workspace" + File.separator + "tours" + File.separator
            val toursDir = File(toursPath)
            if (toursDir.exists()) {
                FileHelper.deleteFile(toursPath)
            }
            toursDir.mkdirs()

            //拷贝老版本 placemarks 目录下的 tours.json 到新目录的 tours 目录
            val tourAssociatePath =
                EarthEnvironment_1_7.getPlacemarksDirPath() + File.separator + "tours.json"
            // tours.json from placemarks is copied into the tours folder as doc.json, and the
            // original is deleted only when the copy has the same size.
            val traceAssociateFile = File(tourAssociatePath)
            //修改名称
            FileHelper.copyFile(
                tourAssociatePath,
                EarthEnvironment_1_7.getToursDirPath() + File.separator + "doc.json"
            )
            //删除老版本的文件
            if (File(EarthEnvironment_1_7.getToursDirPath(), "doc.json").length() == traceAssociateFile.length()) {
                traceAssociateFile.delete()
            }
            // A tours.json already inside the tours directory is also renamed to doc.json. When it
            // is absent, renameTo returns false and nothing changes.
            File(EarthEnvironment_1_7.getToursDirPath(), "tours.json").renameTo(
                File(
                    EarthEnvironment_1_7.getToursDirPath(),
                    "doc.json"
                )
            )

            //将老版本的图片路径拷贝到新目录的 tours 目录下的 photos 目录
            val photosPath = EarthEnvironment_1_7.getWorkspaceDirPath() + File.separator + "photos"
            // Photos move from workspace/photos to the tours photo directory. The source is
            // deleted only when the copy succeeds.
            if (FileHelper.copyFolder(photosPath, EarthEnvironment_1_7.getToursPhotoDirPath())) {
                FileHelper.deleteFile(photosPath)
            }
        }

        /**
         * 创建 tracks 文件夹
         */
        private fun createTracksDir() {
            // Removes the old workspace/track folder and any existing tracks folder, leaving an
            // empty tracks folder. Nothing inside track is carried over.
            val trackDir = File(EarthEnvironment_1_7.getWorkspaceDirPath() + File.separator + "track")
            if (trackDir.exists()) {
                FileHelper.deleteFile(trackDir.absolutePath)
            }
            val tracksDir = File(EarthEnvironment_1_7.getTracksDirPath() + File.separator)
            if (tracksDir.exists()) {
                FileHelper.deleteFile(tracksDir.absolutePath)
            }
            tracksDir.mkdirs()
        }

        /**
         * 创建版本号文件
         */
        private fun createVersionFile(dirPath: String) {
            // Any I/O error is printed and swallowed, so callers cannot tell whether the file was
            // written.
            try {
                val versionFile = File(dirPath, "version")
                if (versionFile.exists()) {
                    versionFile.delete()
                }
                // Deleting first means the file holds only the current version code. It is written
                // as UTF-8 bytes with no trailing newline.
                versionFile.createNewFile()
                // open stream
                val versionFileStream = FileOutputStream(versionFile.absolutePath)
                val versionCode: String = EarthEnvironment_1_7.getAppVersionCode()
                val versionCodeBytes = versionCode.toByteArray()
                versionFileStream.write(versionCodeBytes)
                versionFileStream.flush()
                versionFileStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 获取版本号信息
         */
        private fun getVersion(dirPath: String): String {
            try {
                // The file name is appended directly, so dirPath must end with a separator, as
                // oldDirPath does.
                val version = File(dirPath + "version")
                if (version.exists()) {
                    val versionStream = FileInputStream(version)
                    val inputReader = InputStreamReader(versionStream, "UTF-8")
                    val bufferReader = BufferedReader(inputReader)
                    // All lines are concatenated without separators, so a file spanning several
                    // lines yields one joined string.
                    val stringBuilder = StringBuffer()
                    var line: String?
                    while (bufferReader.readLine().also { line = it } != null) {
                        stringBuilder.append(line)
                    }
                    bufferReader.close()
                    versionStream.close()
                    // 截取所有版本号信息
                    val versionCode = stringBuilder.toString()
                    // A missing file, empty content or read error all produce an empty string,
                    // which callers treat as no version.
                    return if (!TextUtils.isEmpty(versionCode)) {
                        "$versionCode"
                    } else {
                        ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        //检测版本是否不低于1.5.0
        private fun isVersionCorrect(version: String): Boolean {
            // An empty version counts as too old, so needMigrateData reports that migration is
            // due.
            if (TextUtils.isEmpty(version)) {
                return false
            }
            // The ordering comes from PackTools Version.compareTo, and a version equal to 1.5.0
            // counts as correct.
            val v1 = PackTools.Companion.Version(version)
            val v2 = PackTools.Companion.Version("1.5.0")
            return v1.compareTo(v2) >= 0
        }

        /**
         * 重新设置 tourIndex.json 中对应的 tours 文件夹内的文件的相对路径
         * 将旧目录下的 workspace/photos/ 路径替换为 /workspace/tours/photos/
         */
        private fun resetTourIndexJson() {
            // Without a tours directory there is no tour JSON to rewrite, so the call does
            // nothing.
            if (!FileHelper.fileExists(EarthEnvironment_1_7.getToursDirPath())) {
                return
            }

            val tourJson = JsonIOUtils_1_7.ReadTourJson()
            //重新写入修改后的 json 文件路径信息
            if (StringHelper.isNotNullOrEmpty(tourJson)) {
                //旧路径
                val oldPhotosPath = "${oldDirPath}workspace/photos/"
                // The replacement covers every occurrence in the whole JSON text. For example,
                // oldDirPath + "workspace/photos/a.jpg" becomes "/workspace/tours/photos/a.jpg".
                // Paths that do not start with this exact prefix stay unchanged.
                val resultJson = tourJson.replace(oldPhotosPath, "/workspace/tours/photos/")
                JsonIOUtils_1_7.SaveTourJson(resultJson)
            }
        }

        /**
         * 重新设置 downloadsIndex.json 中对应的 downloads 文件夹内的文件的相对路径
         * 当前的路径：
         *  如:"/storage/emulated/0/ArcGIS_Earth/download/28f2348f0d21ed090.esriearth"
         * 修改后的路径：
         *  如:"/downloads/28f2348f0d21ed090.esriearth"
         */
        private fun resetDownloadIndexJson() {
            if (!FileHelper.fileExists(EarthEnvironment_1_7.getDownloadsIndexJsonFilePath())) {
                return
            }

            // Read and write errors are printed and swallowed, so the download step in migrateData
            // still reports success when the rewrite fails.
            try {
                val downloadIndexJson = JsonIOUtils_1_7.ReadDownloadsIndexJsonFile()
                if (StringHelper.isNotNullOrEmpty(downloadIndexJson)) {
                    val oldPath = oldDirPath + "download/"
                    // This is a plain string replacement over the whole file, so only paths
                    // carrying the exact old download prefix are shortened.
                    val resultJson = downloadIndexJson.replace(oldPath, "/downloads/")
                    JsonIOUtils_1_7.SaveDownloadsIndexJsonFile(resultJson)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 迁移监听
     */
    interface MigrationListener {
        /**
         * 迁移完成
         */
        fun onFinished()

        /**
         * 迁移失败
         */
        fun onFailed()
    }
}
