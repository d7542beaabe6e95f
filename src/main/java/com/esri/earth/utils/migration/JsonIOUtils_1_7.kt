/*
 * Reads and writes JSON text files in directories given by EarthEnvironment_1_7, encoding and
 * decoding them as UTF-8. Apart from the null check in SaveJsonBaseMapJson, the public companion
 * methods only choose a directory and a file name, fixed or passed in, and call one of two private
 * helpers. Both helpers first run CheckOrGenerateEarthDir so the workspace and tour photo
 * directories exist. Placemarks and tours each live in their own directory under the same name
 * doc.json, while scene files are split between a user and a default scene directory. Saving
 * replaces the earlier file, and reading returns an empty string when the file is absent or an
 * exception is caught. The @Synchronized companion methods lock the companion object, so they run
 * one at a time.
 */
package com.esri.earth.utils.migration

import com.esri.toolkit.cache.EarthEnvironment_1_7
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * 应用JSON类型文件输入输出工具类
 * 包含对GPS轨迹原始文件、设置属性文件等进行统一读写
 */

class JsonIOUtils_1_7 {

    /**
     * 读取Json类数据文件
     * @param filePath
     * @return
     */
    fun readJSONFile(filePath: String?): String {
        // Reads the whole file char by char, without the directory check or the lock used by the
        // companion helpers. A null or missing path throws inside the try and is printed, which
        // leaves an empty string as the result.
        var json = StringBuilder()
        try {
            val file = File(filePath)
            var inputStream = FileInputStream(file)
            val inputReader = InputStreamReader(inputStream, "UTF-8")
            var i = -1
            // Characters are decoded as UTF-8, as in ReadJSONStringFromWorkSpace.
            while (inputReader.read().also { i = it } != -1) {
                json.append(i.toChar())
            }
            inputReader.close()
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json.toString()
    }

    companion object {

        /**
         * 保存下载中的GPS轨迹数据
         * @param trackFileName
         * @param content
         */
        @Synchronized
        fun SaveGPSTrackJsonFile(trackFileName: String, content: String?) {
            // The track name is taken as given, inside the downloads directory;
            // ReadGPSTrackJsonFile joins the same two parts with File.separator to find it again.
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getDownloadsDirPath(), trackFileName, content)
        }

        /**
         * 读取下载中的GPS轨迹数据
         * @param trackFileName
         * @return
         */
        @Synchronized
        fun ReadGPSTrackJsonFile(trackFileName: String): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getDownloadsDirPath() + File.separator + trackFileName)
        }

        /**
         * 保存下载索引文件
         */
        @Synchronized
        fun SaveDownloadsIndexJsonFile(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getDownloadsDirPath(), "index.json", content)
        }

        /**
         * 读取下载索引文件
         * @return
         */
        @Synchronized
        fun ReadDownloadsIndexJsonFile(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getDownloadsDirPath() + File.separator + "index.json")
        }

        /**
         * 保存互动标注文件
         * @param content
         */
        @Synchronized
        fun SavePlackemarksJson(content: String?) {
            // Placemarks and tours are both stored as doc.json but in separate directories, so the
            // two saves never overwrite each other.
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getPlacemarksDirPath(), "doc.json", content)
        }

        /**
         * 保存互动漫游文件
         * @param content
         */
        @Synchronized
        fun SaveTourJson(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getToursDirPath(), "doc.json", content)
        }

        /**
         * /读取互动漫游文件
         */
        @Synchronized
        fun ReadTourJson(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getToursDirPath() + File.separator + "doc.json")
        }

        /**
         * 读取互动标注文件
         */
        @Synchronized
        fun ReadPlacemarksJson(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getPlacemarksDirPath() + File.separator + "doc.json")
        }

        /**
         * 保存basemap.json配置文件
         * @param way
         * @param content
         */
        @Synchronized
        fun SaveJsonBaseMapJson(way: Int, content: String?) {
            // Null content returns early and leaves any existing basemap.json in place, whereas
            // other save methods write an empty file for null.
            if (content == null)
                return

            // way 1 means the user scene directory; every other value, 0 for example, means the
            // default scene directory.
            if (way == 1) {
                SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getUserSceneDirPath(), "basemap.json", content)
            } else {
                SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getDefaultSceneDirPath(), "basemap.json", content)
            }
        }

        /**
         * 读取basemap.json配置文件
         * @param way
         */
        @Synchronized
        fun ReadJsonBaseMapJson(way: Int): String {

            // Reads from the same directory SaveJsonBaseMapJson would write for this way value.
            if (way == 1) {
                return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getUserSceneDirPath() + File.separator + "basemap.json")
            } else {
                return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getDefaultSceneDirPath() + File.separator + "basemap.json")
            }
        }

        /*sceneDefaultJson配置文件*/
        @Synchronized
        fun SaveJsonScene0DeafultJson(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getDefaultSceneDirPath(), "startup.json", content)
        }

        /*LayerJson配置文件*/

        @Synchronized
        fun SaveJsonLayers0Json(content: String?) {
            // The 0-suffixed methods here write to or read from the default scene directory, and
            // the 1-suffixed ones the user scene directory, under the same file names.
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getDefaultSceneDirPath(), "operational_layers.json", content)
        }

        @Synchronized
        fun ReadJsonLayer0Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getDefaultSceneDirPath() + File.separator + "operational_layers.json")
        }

        @Synchronized
        fun SaveJsonLayers1Json(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getUserSceneDirPath(), "operational_layers.json", content)
        }

        @Synchronized
        fun ReadJsonLayer1Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getUserSceneDirPath() + File.separator + "operational_layers.json")
        }

        /*userScene配置文件*/

        @Synchronized
        fun SaveJsonScene1Json(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_7.getUserSceneDirPath(), "startup.json", content)
        }

        @Synchronized
        fun ReadJsonScene1Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_7.getUserSceneDirPath() + File.separator + "startup.json")
        }

        /**
         * 数据写入文件中
         */
        private fun SaveJSONStringToWorkSpace(fileDir: String, filename: String, content: String?) {
            //检查目录是否存在
            CheckOrGenerateEarthDir()
            //先删除以前的文件
            val tf = File(fileDir, filename)

            if (tf.exists() && tf.isFile) {
                tf.delete()
            }

            val gpsTrackInfoDir = File(fileDir)
            // Creates the target directory and any missing parents, which CheckOrGenerateEarthDir
            // does not cover.
            if (!gpsTrackInfoDir.exists()) {
                gpsTrackInfoDir.mkdirs()
            }

            try {
                val file = File(fileDir, filename)

                // createNewFile is a no-op returning false if the file already exists; the exists
                // and isFile check below is what gates the write.
                file.createNewFile()
                if (file.exists() && file.isFile) {

                    val outputStream = FileOutputStream(file)
                    val outputWriter = OutputStreamWriter(outputStream, "UTF-8")

                    // Null content yields an empty file rather than no file.
                    if (content == null) {
                        outputWriter.write("")
                    } else {
                        outputWriter.write(content)
                    }

                    outputWriter.flush()

                    outputWriter.close()
                    outputStream.close()
                }
            } catch (e: Exception) {
                // Failures are only printed, so the caller is not told when the save did not
                // happen.
                e.printStackTrace()
            }

        }

        /**
         * 数据文件中读取出来
         *
         * @param filePath
         * @return
         */
        private fun ReadJSONStringFromWorkSpace(filePath: String): String {

            // Reading also creates the base directories if they are absent.
            CheckOrGenerateEarthDir()
            val json = StringBuilder()

            try {
                val file = File(filePath)
                // When the path is missing or names a directory, the method returns an empty
                // string.
                if (file.exists() && file.isFile) {

                    val inputStream = FileInputStream(file)
                    val inputReader = InputStreamReader(inputStream, "UTF-8")
                    val reader = BufferedReader(inputReader)

                    var i = -1
                    // apply returns its receiver, so the != -1 test sees the char just read while
                    // i keeps the same value for append; -1 marks the end of the stream.
                    while ((reader.read()).apply { i = this } != -1) {
                        json.append(i.toChar())
                    }
                    reader.close()
                    inputReader.close()
                    inputStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json.toString()
        }

        /**
         * 核对程序指定存储数据目录是否存在，如果不存在就创建
         */
        private fun CheckOrGenerateEarthDir() {
            //1.检查主目录是否存在
            val workDir = File(EarthEnvironment_1_7.getWorkspaceDirPath())
            // mkdirs creates missing parents too; its boolean result is ignored.
            if (!workDir.exists()) {
                workDir.mkdirs()
            }
            //2.检查照片目录是否存在
            val photoDir = File(EarthEnvironment_1_7.getToursPhotoDirPath())
            if (!photoDir.exists()) {
                photoDir.mkdirs()
            }
        }
    }
}
