/*
 * Reads and writes JSON text files in directories given by EarthEnvironment_1_2, encoding and
 * decoding them as UTF-8. Apart from a null check in SaveJsonBaseMapJson, the public companion
 * methods only choose a directory and a file name, either fixed or supplied by the caller. They
 * then call one of two private helpers, and both helpers run CheckOrGenerateEarthDir first so the
 * workspace and cache photo directories exist. Saving replaces any earlier file; reading returns
 * an empty string when the file is absent or an exception is caught. The public companion methods
 * are @Synchronized and lock the companion object, so calls through them run one at a time, while
 * the instance method readJSONFile reads any path without that lock.
 */
package com.esri.earth.utils.migration

import com.esri.toolkit.cache.EarthEnvironment_1_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * 应用JSON类型文件输入输出工具类 包含对GPS轨迹原始文件 设置属性文件等进行统一读写
 */

class JsonIOUtils_1_2 {


    /**
     * 读取Json类数据文件
     *
     * @param filePath
     * @return
     */
    fun readJSONFile(filePath: String?): String {
        // Appends one decoded character at a time. Any exception is printed and the text read so
        // far is returned, including a missing file or a null path rejected by the File
        // constructor; when nothing was opened, that result is an empty string.
        val json = StringBuilder()
        try {
            val file = File(filePath)
            var inputStream = FileInputStream(file)
            val inputReader = InputStreamReader(inputStream, "UTF-8")
            var i = -1
            // Characters are decoded as UTF-8, like ReadJSONStringFromWorkSpace.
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

        /*下载中的GPS轨迹数据*/

        @Synchronized
        fun SaveGPSTrackJsonFile(trackFileName: String, content: String?) {

            // The caller's track name is used unchanged as the file name inside the download
            // directory; ReadGPSTrackJsonFile rebuilds the same path with File.separator.
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDownloadDirPath(), trackFileName, content)
        }

        @Synchronized
        fun ReadGPSTrackJsonFile(trackFileName: String): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getDownloadDirPath() + File.separator + trackFileName)
        }

        /*下载索引文件*/
        @Synchronized
        fun SaveDownloadIndexJsonFile(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDownloadDirPath(), "index.json", content)
        }

        @Synchronized
        fun ReadDownloadIndexJsonFile(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getDownloadDirPath() + File.separator + "index.json")
        }

        /*标注配置文件*/
        @Synchronized
        fun SavePlackMarksJson(content: String?) {
            // placemarks.json and tours.json sit side by side in the drawing directory.
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDrawingDirPath(), "placemarks.json", content)
        }

        /*漫游配置文件*/
        @Synchronized
        fun SaveTourJson(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDrawingDirPath(), "tours.json", content)
        }

        /*读取漫游配置文件*/
        @Synchronized
        fun ReadTourJson(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getDrawingDirPath() + File.separator + "tours.json")
        }

        /*读取标注配置文件*/
        @Synchronized
        fun ReadPlacMarksJson(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getDrawingDirPath() + File.separator + "placemarks.json")
        }

        /*basemap.json配置文件*/
        @Synchronized
        fun SaveJsonBaseMapJson(way: Int, content: String?) {
            // Null content returns without touching the existing basemap.json, unlike the other
            // save methods, which turn null into an empty file.
            if (content == null)
                return
            // Only way == 1 selects the user scene directory; any other value, such as 0 or 2,
            // writes to the default scene directory.
            if (way == 1) {
                SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getUserSceneDirPath(), "basemap.json", content)
            } else {
                SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDefaultSceneDirPath(), "basemap.json", content)
            }
        }

        @Synchronized
        fun ReadJsonBaseMapJson(way: Int): String {

            // Mirrors SaveJsonBaseMapJson: 1 reads from the user scene directory and any other
            // value from the default one.
            if (way == 1) {
                return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getUserSceneDirPath() + File.separator + "basemap.json")
            } else {
                return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getDefaultSceneDirPath() + File.separator + "basemap.json")
            }
        }

        /*sceneDefaultJson配置文件*/
        @Synchronized
        fun SaveJsonScene0DeafultJson(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDefaultSceneDirPath(), "startup.json", content)
        }

        /*LayerJson配置文件*/

        @Synchronized
        fun SaveJsonLayers0Json(content: String?) {
            // The 0-suffixed layer methods use the default scene directory and the 1-suffixed ones
            // the user scene directory, with the same file name in both.
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getDefaultSceneDirPath(), "operational_layers.json", content)
        }

        @Synchronized
        fun ReadJsonLayer0Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getDefaultSceneDirPath() + File.separator + "operational_layers.json")
        }

        @Synchronized
        fun SaveJsonLayers1Json(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getUserSceneDirPath(), "operational_layers.json", content)
        }

        @Synchronized
        fun ReadJsonLayer1Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getUserSceneDirPath() + File.separator + "operational_layers.json")
        }

        /*userScene配置文件*/

        @Synchronized
        fun SaveJsonScene1Json(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment_1_2.getUserSceneDirPath(), "startup.json", content)
        }

        @Synchronized
        fun ReadJsonScene1Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment_1_2.getUserSceneDirPath() + File.separator + "startup.json")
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

            // The target directory is created here, with any missing parents, since
            // CheckOrGenerateEarthDir covers only the workspace and photo directories.
            val gpsTrackInfoDir = File(fileDir)
            if (!gpsTrackInfoDir.exists()) {
                gpsTrackInfoDir.mkdirs()
            }

            try {
                val file = File(fileDir, filename)

                // createNewFile returns false rather than failing when the file exists, so the
                // following exists and isFile check decides whether anything is written.
                file.createNewFile()
                if (file.exists() && file.isFile) {

                    val outputStream = FileOutputStream(file)
                    val outputWriter = OutputStreamWriter(outputStream, "UTF-8")

                    // Null content still produces an empty file, which a later read returns as an
                    // empty string.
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
                // Exceptions are printed and not rethrown, so callers cannot tell whether the file
                // was written.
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

            // Even a read creates the base directories when they are missing.
            CheckOrGenerateEarthDir()
            val json = StringBuilder()

            try {
                val file = File(filePath)
                // A missing path, or one naming a directory, skips the read and yields an empty
                // string.
                if (file.exists() && file.isFile) {

                    val inputStream = FileInputStream(file)
                    val inputReader = InputStreamReader(inputStream, "UTF-8")
                    val reader = BufferedReader(inputReader)

                    var i = -1
                    // Each read returns one UTF-16 char, so a character outside the Basic
                    // Multilingual Plane arrives as two chars that rejoin in the final string.
                    while (reader.read().also { i = it } != -1) {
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
            val workDir = File(EarthEnvironment_1_2.getWorkspaceDirPath())
            // mkdirs also creates missing parent directories; its result is not checked.
            if (!workDir.exists()) {
                workDir.mkdirs()
            }
            //2.检查照片目录是否存在
            val photoDir = File(EarthEnvironment_1_2.getCachePhotoDirPath())
            if (!photoDir.exists()) {
                photoDir.mkdirs()
            }
        }
    }
}
