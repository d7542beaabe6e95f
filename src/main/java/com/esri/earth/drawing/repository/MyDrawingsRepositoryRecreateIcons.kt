/*
 * Writes any missing coloured pin PNG files for the drawing placemarks that come first in the
 * drawings document, working on the IO dispatcher. Each placemark's snippet is parsed from JSON
 * into a PlacemarkInfo. Only the Drawing type gets an icon.
 */
package com.esri.earth.drawing.repository

import android.content.Context
import com.sytenix.mapping.kml.KmlPlacemark
import com.esri.earth.drawing.entity.MyPlacemarkType
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.StringHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun MyDrawingsRepository.recreateExistedPlacemarkIcons(context: Context) =
    withContext(Dispatchers.IO) {
        // Any failure, such as a snippet that does not parse, ends the whole pass; it is only
        // printed.
        try {
            for (childNode in myDrawingsDocument.childNodes) {
                if (childNode is KmlPlacemark) {
                    val placemarkInfo =
                        gson.fromJson(childNode.snippet, PlacemarkInfo::class.java)
                    if (StringHelper.equals(placemarkInfo.typeString, MyPlacemarkType.Drawing.value)) {
                        // The name is the icon id, an underscore, the colour string and .png; for
                        // example, id 12 with colour "red" gives 12_red.png.
                        val pinFileName =
                            (getPlacemarkIconId(placemarkInfo.iconName).toString() + "_" +
                                    placemarkInfo.colorString) + ".png"

                        // An existing file is left alone, so only missing icons are made.
                        if (!File(EarthEnvironment.getIconsPath(), pinFileName).exists()) {
                            FileHelper.saveSVGImageWithColor(
                                context,
                                EarthEnvironment.getIconsPath(),
                                pinFileName,
                                getPlacemarkIconId(placemarkInfo.iconName),
                                placemarkInfo.colorString
                            )
                        }
                    }
                } else {
                    // The loop stops at the first child that is not a placemark, so placemarks
                    // after it are never checked.
                    break
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
