/*
 * Reads and writes JSON text files at fixed names under directories supplied by EarthEnvironment.
 * Each public companion method picks a directory and file name and passes them to
 * SaveJSONStringToWorkSpace or ReadJSONStringFromWorkSpace, and both of those first call
 * CheckOrGenerateEarthDir. A save deletes any old file and writes the text as UTF-8, and a read
 * decodes UTF-8 and returns an empty string when the file is absent or reading fails. All
 * companion methods except SaveTourActionsIndexJsonFile, SaveTourActionsDocJsonFile and
 * ReadTourActionsDocJsonFile are @Synchronized, so only the others are serialized against each
 * other.
 */
package com.esri.toolkit.io

import com.esri.toolkit.cache.EarthEnvironment
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class EarthJsonIOUtils {

    /**
     * Unlike the companion readers, this is an instance method and reads raw bytes without
     * decoding. Each byte becomes the char with the same code from 0 to 255, so a two-byte UTF-8
     * character comes back as two chars. On any exception, including a null path, it prints the
     * trace and returns whatever was appended so far.
     */
    fun readJSONFile(filePath: String?): String {
        val sb = StringBuilder()
        var fin: FileInputStream
        try {
            val fout = File(filePath)
            fin = FileInputStream(fout)
            var t: Int
            t = fin.read()
            while (t != -1) {
                sb.append(t.toChar())

                t = fin.read()
            }

            fin.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return sb.toString()
    }

    companion object {

        /////////////////////////////////////////////////////////////////////////////  track
        @Synchronized
        fun SaveGPSTrackJsonFile(trackFileName: String, Json: String?) {
            // Tracks are stored directly in the downloads directory under the caller's file name,
            // which ReadGPSTrackJsonFile joins back with a separator.
            SaveJSONStringToWorkSpace(EarthEnvironment.getDownloadsDirPath(), trackFileName, Json)
        }

        /**
         * Reads a track file from the downloads directory.
         *
         * @param trackFileName the track file name
         * @return the string
         */
        @Synchronized
        fun ReadGPSTrackJsonFile(trackFileName: String): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getDownloadsDirPath() + File.separator + trackFileName)
        }

        /////////////////////////////////////////////////////////////////////////////  downloads
        @Synchronized
        fun SaveDownloadsIndexJsonFile(content: String?) {
            // This index.json lives in the downloads directory and is separate from the index.json
            // in the tours directory.
            SaveJSONStringToWorkSpace(EarthEnvironment.getDownloadsDirPath(), "index.json", content)
        }

        ///////////////////////////////////////////////////////////////////////  location providers
        @Synchronized
        fun SaveLocationProviderJsonFile(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment.getWorkspaceDirPath(), EarthEnvironment.LOCATION_PROVIDER_JSON_FILE, content)
        }

        @Synchronized
        fun ReadLocationProviderJsonFile(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getLocationProviderFilePath())
        }

        //////////////////////////////////////////////////////////////////////////////tour actions
        fun SaveTourActionsIndexJsonFile(content: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment.getToursDirPath(), "index.json", content)
        }

        fun SaveTourActionsDocJsonFile(fileName: String, content: String?) {
            // fileName names a subdirectory of the tours directory, so fileName "a" gives
            // <tours>/a/doc.json. The mkdirs call in SaveJSONStringToWorkSpace creates that
            // subdirectory when it is missing.
            SaveJSONStringToWorkSpace(EarthEnvironment.getToursDirPath() + File.separator + fileName, "doc.json", content)
        }

        fun ReadTourActionsDocJsonFile(fileName: String): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getToursDirPath() + File.separator + fileName + File.separator + "doc.json")
        }

        @Synchronized
        fun ReadTourActionsIndexJsonFile(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getToursDirPath() + File.separator + "index.json")
        }

        @Synchronized
        fun ReadDownloadsIndexJsonFile(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getDownloadsDirPath() + File.separator + "index.json")
        }

        @Synchronized
        fun SaveTourJson(content: String?) {
            // This writes doc.json at the top of the tours directory, not inside a per-tour
            // subdirectory as SaveTourActionsDocJsonFile does.
            SaveJSONStringToWorkSpace(EarthEnvironment.getToursDirPath(), "doc.json", content)
        }

        @Synchronized
        fun ReadTourJson(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getToursDirPath() + File.separator + "doc.json")
        }

        //////////////////////////////////////////////////////////  BaseMap
        @Synchronized
        fun SaveJsonBaseMapJson(way: Int, Json: String?) {
            // A null Json returns early and keeps the existing basemap.json, whereas the other
            // savers pass null on and leave an empty file.
            if (Json == null) {
                return
            }
            // Only way == 1 selects the user scene directory, and any other value, such as 0 or 2,
            // selects the default scene directory. ReadJsonBaseMapJson follows the same rule.
            SaveJSONStringToWorkSpace(if (way == 1) EarthEnvironment.getUserSceneDirPath() else EarthEnvironment.getDefaultSceneDirPath(), "basemap.json", Json)
        }

        @Synchronized
        fun ReadJsonBaseMapJson(way: Int): String {
            return ReadJSONStringFromWorkSpace(
                    if (way == 1)
                        EarthEnvironment.getUserSceneDirPath() + File.separator + "basemap.json"
                    else
                        EarthEnvironment.getDefaultSceneDirPath() + File.separator + "basemap.json"
            )
        }

        //////////////////////////////////////////////////////////  Layer0
        @Synchronized
        fun SaveJsonScene0DeafultJson(Json: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment.getDefaultSceneDirPath(), "startup.json", Json)
        }

        @Synchronized
        fun SaveJsonLayers0Json(Json: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment.getDefaultSceneDirPath(), "operational_layers.json", Json)
        }

        @Synchronized
        fun ReadJsonLayer0Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getDefaultSceneDirPath() + File.separator + "operational_layers.json")
        }

        //////////////////////////////////////////////////////////  Layer1
        @Synchronized
        fun SaveJsonLayers1Json(Json: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment.getUserSceneDirPath(), "operational_layers.json", Json)
        }

        @Synchronized
        fun ReadJsonLayer1Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getUserSceneDirPath() + File.separator + "operational_layers.json")
        }

        ////////////////////////////////////////////////////////////  Scene1
        @Synchronized
        fun SaveJsonScene1Json(Json: String?) {
            SaveJSONStringToWorkSpace(EarthEnvironment.getUserSceneDirPath(), "startup.json", Json)
        }

        @Synchronized
        fun ReadJsonScene1Json(): String {
            return ReadJSONStringFromWorkSpace(EarthEnvironment.getUserSceneDirPath() + File.separator + "startup.json")
        }

        /**
         * Exceptions are printed and swallowed, so callers get no signal that a write failed.
         */
        private fun SaveJSONStringToWorkSpace(fileDir: String, filename: String, content: String?) {
            CheckOrGenerateEarthDir()

            //先删除文件重新写
            val file = File(fileDir, filename)
            // The old file is removed before the new one is opened, so if the write later fails
            // the previous content is gone and readers get an empty string.
            if (file.exists() && file.isFile()) {
                file.delete()
            }

            val fileEsriDir = File(fileDir)
            // This is needed when fileDir is a new per-tour subdirectory, which
            // CheckOrGenerateEarthDir does not create.
            if (!fileEsriDir.exists())
                fileEsriDir.mkdirs()
            var outStream: FileOutputStream
            try {

                val fout = File(fileDir, filename)
                // createNewFile returns false when the file already exists, and that result is
                // ignored. The exists and isFile check below decides whether anything is written.
                fout.createNewFile()
                if (fout.exists() && fout.isFile()) {
                    outStream = FileOutputStream(fout)
                    val writer = OutputStreamWriter(outStream, "UTF-8")
                    // Null content is written as an empty string, so the file still exists with
                    // zero bytes.
                    if (content == null) {
                        writer.write("")
                    } else {
                        writer.write(content)
                    }
                    writer.flush()
                    writer.close()
                    outStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * A missing path or a directory skips the read and yields an empty string, the same result
         * as an empty file or an I/O error. Text is decoded as UTF-8 and appended one char at a
         * time.
         */
        private fun ReadJSONStringFromWorkSpace(filePath: String): String {
            CheckOrGenerateEarthDir()
            var fin: FileInputStream
            val sb = StringBuilder()
            try {
                val fout = File(filePath)
                if (fout.exists() && fout.isFile()) {
                    fin = FileInputStream(fout)

                    val isr = InputStreamReader(fin, "UTF-8")
                    val br = BufferedReader(isr)
                    var t: Int
                    t = br.read()
                    while (t != -1) {
                        sb.append(t.toChar())
                        t = br.read()
                    }
                    br.close()
                    isr.close()
                    fin.close()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return sb.toString()
        }

        /**
         * Creates the workspace and tour photo dirs if they are missing.
         */
        private fun CheckOrGenerateEarthDir() {
            // Both directories are created on every save and read, and mkdirs results are ignored,
            // so a failure here only shows up later as a failed open.
            val fileEsriDir = File(EarthEnvironment.getWorkspaceDirPath())
            if (!fileEsriDir.exists())
                fileEsriDir.mkdirs()
            val fileSceneDir = File(EarthEnvironment.getToursPhotoDirPath())
            if (!fileSceneDir.exists())
                fileSceneDir.mkdirs()

        }
    }
}
