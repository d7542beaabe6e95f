/*
 * Deletes the picture files named in a placemark's JSON description, running on the IO dispatcher.
 * The description is parsed with gson into a PlacemarkDescription, and each attached picture name
 * is appended to the media path. Only paths that resolve inside the media folder are deleted, and
 * any exception is printed and swallowed.
 */
package com.esri.earth.drawing.repository

import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.entity.PlacemarkDescription
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private fun isInsideFolder(folderPath: String, filePath: String): Boolean {
    val folder = File(folderPath).canonicalFile.toPath()
    val file = File(filePath).canonicalFile.toPath()
    // Canonical paths resolve "..", so a name that climbs out of the media folder fails
    // startsWith, and the folder itself is excluded.
    return file != folder && file.startsWith(folder)
}

internal suspend fun MyDrawingsRepository.deleteAttachedPictures(kmlPlacemark: KmlPlacemark) =
    withContext(Dispatchers.IO) {
        try {
            val placemarkDescription: PlacemarkDescription =
                gson.fromJson(kmlPlacemark.description, PlacemarkDescription::class.java)
            val mediaPath = EarthEnvironment.getMediaPath()
            placemarkDescription.attachedPictureList.forEach {
                val picturePath = mediaPath + it
                if (isInsideFolder(mediaPath, picturePath)) {
                    FileHelper.deleteFile(picturePath)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
