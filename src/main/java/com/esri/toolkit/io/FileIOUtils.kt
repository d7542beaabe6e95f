package com.esri.toolkit.io

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper
import java.io.File
import java.io.InputStream

/**
 * Writes files from strings and streams, and turns a file or content URI into a local file path.
 */
object FileIOUtils {

    /** Writes [content] to [file], creating its folder; returns false when writing fails. */
    fun writeFileFromString(file: File, content: String): Boolean = try {
        file.parentFile?.mkdirs()
        file.writeText(content)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /** Copies [inputStream] into the file at [filePath] and closes the stream. */
    fun writeFileFromIS(filePath: String, inputStream: InputStream): Boolean = try {
        val file = File(filePath)
        file.parentFile?.mkdirs()
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * Gives [result] the local path of [uri] (a file URI, or a content URI copied into the data
     * folder), or [path] when no uri is given; null when neither can be resolved.
     */
    fun parseFileURI(context: Context, uri: Uri?, path: String?, result: (String?) -> Unit) {
        val localPath = when {
            uri == null -> path
            uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE -> uri.path
            uri.scheme == ContentResolver.SCHEME_CONTENT -> {
                val name = displayName(context, uri) ?: uri.lastPathSegment ?: "file"
                val target = File(
                    EarthEnvironment.getDataDirPath() + System.currentTimeMillis(),
                    FileHelper.filenameFilter(name)
                ).absolutePath
                try {
                    FileHelper.copyURIFile(context, uri, target)
                    if (File(target).exists()) target else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            else -> null
        }
        result(localPath)
    }

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
}
