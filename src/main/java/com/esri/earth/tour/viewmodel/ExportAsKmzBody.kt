/*
 * Turns one tour into a KMZ export. Each tour action that has a point becomes a KML placemark with
 * a fixed-size icon anchored at the point and an HTML description, and the files of any pictures
 * it uses go into a shared attachment list. The points are gathered in action order, joined into a
 * track polyline styled with the tour's colour and width, and that track is placed first in the
 * document. The document, the attachments and a path under the KML cache are then passed to
 * createSharedKmz with the listener. Any failure other than cancellation is printed and ends the
 * export quietly.
 */
package com.esri.earth.tour.viewmodel

import android.graphics.Color

import com.sytenix.geometry.MutablePointCollection
import com.sytenix.geometry.Point
import com.sytenix.geometry.Polyline
import com.sytenix.geometry.SpatialReference
import com.sytenix.mapping.kml.KmlAltitudeMode
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.kml.KmlGeometry
import com.sytenix.mapping.kml.KmlGraphicType
import com.sytenix.mapping.kml.KmlIcon
import com.sytenix.mapping.kml.KmlIconStyle
import com.sytenix.mapping.kml.KmlImageCoordinate
import com.sytenix.mapping.kml.KmlLineStyle
import com.sytenix.mapping.kml.KmlPlacemark
import com.sytenix.mapping.kml.KmlStyle
import com.sytenix.mapping.kml.KmlUnitsType
import com.sytenix.mapping.kml.KmlViewpoint
import com.esri.earth.drawing.entity.PlacemarkDescription
import com.esri.earth.drawing.entity.PlacemarkInfo
import com.esri.earth.drawing.repository.MyDrawingsRepository
import com.esri.earth.tour.entity.GraphicBean
import com.esri.earth.tour.entity.TourItemActionType
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.FileHelper

import java.io.File
import java.util.concurrent.CancellationException

/**
 * Suspending extension that relies on the view model's context, gson and createSharedKmz; fileName
 * is only appended to the KML cache path, so it must already include its extension.
 */
suspend fun MyToursViewModel.exportAsKmzBody(
    tourItem: GraphicBean,
    fileName: String,
    onSaveStatusListener: OnSaveStatusListener
) {
    val kmlDocument = KmlDocument()
    kmlDocument.id = tourItem.id
    kmlDocument.name = tourItem.tourName.value
    try {
        //构建标注本体对应的Item图标
        val polylineIcon: String =
            MyDrawingsRepository.getPlacemarkIconId("ic_polyline_icon").toString() +
                    "_" + tourItem.pathColor.value + ".png"
        val pictureList: MutableList<String> = mutableListOf()
        // Receives the icons directory, the composed name, the base icon id and the path colour
        // before the track style refers to polylineIcon.
        MyDrawingsRepository.createPickedColorIcons(
            context,
            EarthEnvironment.getIconsPath(),
            polylineIcon,
            MyDrawingsRepository.getPlacemarkIconId("ic_polyline_icon"),
            tourItem.pathColor.value
        )
        //管理箭头的点集合
        val arrowPoint = MutablePointCollection(SpatialReference.wgs84())
        for (entity in tourItem.tourActionEntityList) {
            var kmlPlacemark: KmlPlacemark? = null
            //如果图标是图片图标
            if (entity.type == TourItemActionType.PictureItemAction) {
                // Picture actions must carry a point graphic; a missing graphic or another
                // geometry throws, and the outer catch then ends the whole export.
                val point = entity.graphic!!.geometry as Point
                val geometry = KmlGeometry(
                    point,
                    KmlAltitudeMode.ClampToGround,
                    false,
                    true
                )
                kmlPlacemark = KmlPlacemark(geometry)
                //不显示描述文字,刨去文字
                kmlPlacemark.name = ""
                //设置标注viewpoint
                kmlPlacemark.viewpoint = entity.viewpoint?.let {
                    KmlViewpoint.createWithViewpoint(it)
                }
                val icon = KmlIcon(
                    FileHelper
                        .getLocalFileUriString(
                            EarthEnvironment.getIconsPath() + MyDrawingsRepository.getPlacemarkIconId(
                                "ic_mark2_icon"
                            )
                                    + "_#008DDF.png"
                        )
                )
                //设置标注样式
                val style = KmlStyle()
                style.iconStyle = KmlIconStyle(icon)
                // A hot spot of half the width and zero height in fraction units sets the icon's
                // bottom centre on the point, following the KML convention that fractions count
                // from the lower left.
                style.iconStyle!!.hotSpot = KmlImageCoordinate(
                    0.5, 0.0, KmlUnitsType.Fraction,
                    KmlUnitsType.Fraction
                )
                //设置标注大小
                style.iconStyle!!.scale = 1.0
                kmlPlacemark.style = style
                //获取对应的priture
                val filePath = File("" + entity.graphic?.attributes?.get("uri"))
                //添加对应的kmz附件
                pictureList.add(filePath.absolutePath)
                //存储描述
                kmlPlacemark.description = gson.toJson(
                    PlacemarkDescription(
                        entity.captio.value,
                        mutableListOf(filePath.absolutePath)
                    )
                )
                // The JSON description is set first because the placemark itself is passed to
                // description2HtmlString, and its result replaces the JSON.
                kmlPlacemark.description =
                    MyDrawingsRepository.description2HtmlString(kmlPlacemark, true)
            } else {//如果图标是普通Placemark图标
                // Only placemarks of point type are exported; any other action leaves kmlPlacemark
                // null, so it is neither added to the document nor used as a track vertex.
                if (entity.kmlPlacemark != null && entity.kmlPlacemark!!.graphicType == KmlGraphicType.Point) {
                    val point = entity.kmlPlacemark!!.geometry as Point
                    val geometry = KmlGeometry(
                        point,
                        KmlAltitudeMode.ClampToGround,
                        false,
                        true
                    )
                    kmlPlacemark = KmlPlacemark(geometry)
                    //恢复ID
                    kmlPlacemark.id = entity.kmlPlacemark!!.id
                    //恢复标题
                    kmlPlacemark.name = entity.kmlPlacemark!!.name
                    //设置viewpoint
                    kmlPlacemark.viewpoint = entity.kmlPlacemark!!.viewpoint
                    //设置样式
                    val placemarkInfo: PlacemarkInfo =
                        gson.fromJson(entity.kmlPlacemark!!.snippet, PlacemarkInfo::class.java)
                    val itemIconFilePath = MyDrawingsRepository.getPlacemarkIconId(
                        placemarkInfo.iconName
                    ).toString() + "_" + placemarkInfo.colorString + ".png"
                    val icon = KmlIcon(
                        FileHelper.getLocalFileUriString(
                            EarthEnvironment.getIconsPath() + itemIconFilePath
                        )
                    )
                    val style = KmlStyle()
                    style.iconStyle = KmlIconStyle(icon)
                    style.iconStyle!!.hotSpot = KmlImageCoordinate(
                        0.5, 0.0, KmlUnitsType.Fraction,
                        KmlUnitsType.Fraction
                    )
                    style.iconStyle!!.scale = 1.0
                    kmlPlacemark.style = style
                    //设置描述
                    kmlPlacemark.description = entity.kmlPlacemark!!.description
                    //收集附件
                    val placemarkDescription =
                        gson.fromJson(kmlPlacemark.description, PlacemarkDescription::class.java)
                    val attachedFileList: MutableList<String> = ArrayList()
                    // Gson returns null for an empty or missing description, so that case produces
                    // empty information and no attachments.
                    if (placemarkDescription != null &&
                        placemarkDescription.attachedPictureList.isNotEmpty()
                    ) {
                        for (fileName in placemarkDescription.attachedPictureList) {
                            // Stored picture names are relative, so each one is prefixed with the
                            // media path to make a path the KMZ packer can read.
                            attachedFileList.add(EarthEnvironment.getMediaPath() + fileName)
                        }
                    }
                    pictureList.addAll(attachedFileList)
                    //过滤描述中的文本
                    kmlPlacemark.description = gson.toJson(
                        PlacemarkDescription(
                            placemarkDescription?.information ?: "",
                            attachedFileList
                        )
                    )
                    kmlPlacemark.description =
                        MyDrawingsRepository.description2HtmlString(kmlPlacemark, true)
                }
            }
            // Adding to the document and to the point collection together keeps the track vertices
            // in the same order as the placemarks, so three actions of which one is skipped give a
            // two-vertex line.
            if (kmlPlacemark != null) {
                kmlDocument.childNodes.add(kmlPlacemark)
                arrowPoint.add(kmlPlacemark.geometry as Point)
            }
        }
        //第一个placemark，即为Item的轨迹线，保存此线的描述Description
        val polyline = Polyline(arrowPoint)
        val geometry = KmlGeometry(
            polyline,
            KmlAltitudeMode.ClampToGround,
            false,
            true
        )
        val placemark = KmlPlacemark(geometry)
        placemark.name = tourItem.tourName.value
        placemark.description = tourItem.description.value
        //设置标注
        val style = KmlStyle()
        val icon = KmlIcon(
            FileHelper.getLocalFileUriString(
                polylineIcon
            )
        )
        style.iconStyle = KmlIconStyle(icon)
        // Color.parseColor throws on a malformed pathColor, and because the catch below swallows
        // the error, no KMZ is created and createSharedKmz never gets the listener.
        style.lineStyle = KmlLineStyle(
            com.sytenix.Color(Color.parseColor(tourItem.pathColor.value)),
            tourItem.pathWidth.toDouble(), null
        )
        placemark.style = style
        // Inserted at index 0 after the loop, because the track can only be built once every point
        // is known.
        kmlDocument.childNodes.add(0, placemark)
        //制作文件
        val fileKmz = EarthEnvironment.getKmlsCachePath() + fileName
        createSharedKmz(kmlDocument, pictureList, fileKmz, onSaveStatusListener)
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
