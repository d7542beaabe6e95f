/*
 * Top-level helpers for the main screen: choosing a navigation app for a target point, composing a
 * feedback email, showing the explore gallery, running a layer detail dialog with share, delete,
 * AR and play actions, and turning a URL into a QR code that can be saved. The two gallery
 * functions share two preference keys. showGalleryIntroduceDialog writes a marker string the first
 * time it shows the gallery, and showGalleryDialog shows it only once that marker exists.
 * showTocDetailDialog reads its MainViewModel from mainViewModelThreadLocal, so that value must be
 * set on the calling thread first. Both QR paths decode the same logo, build a 600-sized code, and
 * save a bitmap of the dialog's view as a JPEG into the pictures collection.
 */
package com.esri.earth.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewModelScope

import com.sytenix.geometry.Point
import com.sytenix.mapping.layers.Layer
import com.sytenix.portal.Portal
import com.esri.earth.androidview.TocDetailDialog
import com.esri.earth.ar.ARTrackingActivity
import com.esri.earth.geosearch.tools.RouteMap
import com.esri.earth.identify.routemap.RouteDialog
import com.esri.earth.identify.routemap.RouteDialogEntity
import com.esri.earth.layer.LayerHelper
import com.esri.earth.layer.entity.EarthLayerEntity
import com.esri.earth.layer.repository.EarthLayerManager
import com.esri.earth.main.repository.AppLinkHelper
import com.esri.earth.main.ui.ExploreGalleryDialog
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.qrcode.ui.QrCodeDialog
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.io.PrefUtils
import com.esri.toolkit.utils.FileHelper
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.qrcode.QRCodeUtils

import java.io.IOException

import kotlinx.coroutines.launch

/**
 * Start route navigation to targetPosition with one of the supported map apps.
* */
fun startNavigationRoute(activity: Activity, targetPosition: Point) {
    try {
        // Only apps returned by RouteMap.getSupportPackageList become entries, keeping each one's
        // title and package name.
        val list = RouteMap.getSupportPackageList(activity)
        val data = ArrayList<RouteDialogEntity>()
        for (item in list) {
            data.add(RouteDialogEntity(item.title, item.packageName))
        }
        // With no supported app installed, the user gets an error alert instead of an empty
        // picker.
        if (data.size > 0) {
            val dialog = RouteDialog(activity, true)
            dialog.show()
            dialog.setData(data)
            // The clicked entry's type is matched against two constants; a type matching neither
            // does nothing.
            dialog.setOnItemClickListener { ageListDialogBean, position ->
                val packageType = ageListDialogBean.type.toString()
                if (StringHelper.isNotNullOrEmpty(packageType)) {
                    if (StringHelper.equals(packageType, RouteMap.ARCGIS_NAVIGATOR)) {
                        // targetPosition.y is passed before targetPosition.x, so both navigation
                        // calls take the coordinates in y, x order.
                        RouteMap.startNavigationArcGISNavigator(activity, targetPosition.y, targetPosition.x)
                    }
                    if (StringHelper.equals(packageType, RouteMap.GOOGLE_MAP_PACKAGENAME)) {
                        RouteMap.startNavigationGoogleMap(activity, targetPosition.y, targetPosition.x)
                    }
                }
            }
        } else {
            PackTools.showAlert(activity, activity.getString(R.string.route_navigation_map_error), 1)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * feedback to ArcGIS Earth
* */
fun feedbackToArcGISEarth(activity : Activity, portal: Portal? = null){
    // The name has three cases: no portal gives an empty string, a portal with no signed-in user
    // gives a placeholder built from the app title, and otherwise it is the user's full name.
    val feedBackUserName = if (portal != null) {
        if (portal.user != null) {
            portal.user!!.fullName
        } else {
            activity.getString(R.string.format_feed_back_user_name, activity.getString(R.string.app_name_title))
        }
    } else ""

    // The arguments fill the email body's format string in this order: app title, version code,
    // build code, user name.
    val aboutEmailBody = activity.getString(R.string.eaf_feedback_email_body,
        activity.getString(R.string.app_name_title), EarthEnvironment.getAppVersionCode(), PackTools.getAppVersionBuildCode(activity),
        feedBackUserName)
    try {
        val emailTitle = activity.getString(R.string.feed_back_title, activity.getString(R.string.app_name_title))
        // ACTION_SENDTO with a mailto URI matches only email handlers. If none is installed,
        // startActivity throws and the catch below shows the no-email alert.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", activity.resources.getString(R.string.mail_address), null))
            .putExtra(Intent.EXTRA_SUBJECT, emailTitle)
            .putExtra(Intent.EXTRA_TEXT, aboutEmailBody)
        Intent.createChooser(intent, activity.getString(R.string.feed_back_send))
        activity.startActivity(intent)
        // The activity-open animation is overridden to slide the mail app in from the bottom.
        activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_stay)
    } catch (e: Exception) {
        PackTools.showAlert(activity, activity.getString(R.string.feed_back_no_email))
    }
}

/**
 *  show explore gallery
* */
fun showGalleryDialog(context: ComponentActivity, autoDisplay: Boolean = true) {
    // Nothing is shown offline, and no preference is read or changed.
    val isNetwork = PackTools.isNetworkAvailable(context)
    if (isNetwork) {
        val isExploreAtLaunch = PrefUtils.getBoolean(context, "IS_EXPLORE_AT_LAUNCH_KOTLIN2.0", true)
        val galleryIntroduceEarthStr = PrefUtils.getString(context,
            "hadIntroduceLaunchedForEarthKotlin2.0.0", "")
        // The gallery appears here only after showGalleryIntroduceDialog has stored its marker.
        // autoDisplay defaults to true, which skips the launch preference. With autoDisplay false,
        // the gallery shows only when IS_EXPLORE_AT_LAUNCH is true, which it is by default when
        // unset.
        if (StringHelper.isNotNullOrEmpty(galleryIntroduceEarthStr)) {
            if (autoDisplay || isExploreAtLaunch) {
                ExploreGalleryDialog(context).show()
            }
        }
    }
}


/**
 *  show gallery introduce dialog
 * */
fun showGalleryIntroduceDialog(context: ComponentActivity) {
    val isNetwork = PackTools.isNetworkAvailable(context)
    if (isNetwork) {
        val isExploreAtLaunch = PrefUtils.getBoolean(context, "IS_EXPLORE_AT_LAUNCH_KOTLIN2.0", true)
        val galleryIntroduceEarthStr = PrefUtils.getString(context,
            "hadIntroduceLaunchedForEarthKotlin2.0.0", "")
        // This path runs only while the marker is empty, which is the first time for this
        // preference store.
        if (StringHelper.isNullOrEmpty(galleryIntroduceEarthStr)) {
            if (isExploreAtLaunch) {
                // The marker is written before showing, so later calls skip this path and
                // showGalleryDialog takes over. If the launch preference is false, the marker
                // stays unwritten.
                PrefUtils.setString(context, "hadIntroduceLaunchedForEarthKotlin2.0.0",
                    "hadIntroduceLaunchedForEarthKotlin2.0.0")
                ExploreGalleryDialog(context).show()
            }
        }
    }
}

/**
 *  show TocDetailDialog
 * */
fun showTocDetailDialog(earthLayerEntity: EarthLayerEntity) {
    // The !! throws NullPointerException if no MainViewModel was stored for the current thread.
    val model: MainViewModel = mainViewModelThreadLocal.get()!!
    val activity: ComponentActivity = model.activity
    // The entity's name wins when non-empty; otherwise the current layerName value is used. If
    // that value is null, toString yields the text "null".
    val layerName = (if (StringHelper.isNotNullOrEmpty(earthLayerEntity.name)) {
        earthLayerEntity.name
    } else {
        earthLayerEntity.layerName.value
    }).toString()
    // The safe cast hands the dialog null when coreLayer is not a Layer.
    val layerDetailDialog = TocDetailDialog(activity, layerName, earthLayerEntity.coreLayer as? Layer)
    layerDetailDialog.show()
    layerDetailDialog.setCanceledOnTouchOutside(true)
    layerDetailDialog.setDialogStatusShowing(earthLayerEntity)
    layerDetailDialog.setOnButtonListener(object : TocDetailDialog.OnClickCallback {
        override fun onShare() {
            val layerType = LayerHelper.getLayerTypeString(earthLayerEntity, model.activity)
            val tocDataUrl = LayerHelper.getTocDataUrl(earthLayerEntity)
            layerDetailDialog.dismiss()
            // tocDataUrl only decides whether sharing may proceed. The QR code itself encodes the
            // app-link URL generated from the entity.
            if (tocDataUrl != null && StringHelper.isNotEmpty(tocDataUrl)) {
                val logoBitmap: Bitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.earth_qr_code)
                val qrcodeBitmap = QRCodeUtils.createQRCode(
                    AppLinkHelper().generateTOCDataSharingAppLinkURL(earthLayerEntity), 600, logoBitmap)
                // If QR generation returns null, no dialog and no alert are shown.
                if (qrcodeBitmap != null) {
                    val qrCodeDialog = QrCodeDialog(activity)
                    qrCodeDialog.show()
                    qrCodeDialog.setQRcodeTitleName(layerName)
                    qrCodeDialog.setQRcodeType(layerType)
                    qrCodeDialog.setQRcodeBitmap(qrcodeBitmap)
                    qrCodeDialog.setOnButtonListener(object : QrCodeDialog.DialogClickListener {
                        override fun saved() {
                            qrCodeDialog.dismiss()
                            try {
                                // The saved image comes from the dialog's rendered view, not
                                // qrcodeBitmap. getView()!! throws if the view is null. createUID
                                // keeps each saved file name distinct.
                                FileHelper.saveImgFile(activity,
                                    PackTools.GetQRcodeViewBitmap(qrCodeDialog.getView()!!),
                                    EarthEnvironment.getPicturesInsertUri(
                                        activity.getString(R.string.app_name) + "_qrcode_" + PackTools.createUID() + ".JPEG"))
                                PackTools.showAlert(activity, activity.getString(R.string.success_to_generate_qrcode))
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            } else {
                PackTools.showAlert(activity, activity.getString(R.string.failed_to_generate_qrcode))
            }
        }

        override fun onDelete() {
            layerDetailDialog.dismiss()
            // The inner launch is joined so the layer is fully removed before the TOC list is
            // written locally. Otherwise the saved list could still contain it.
            model.viewModelScope.launch {
                launch {
                    EarthLayerManager.instance.removeLayer(earthLayerEntity)
                }.join()
                EarthLayerManager.instance.saveTOCListToLocal()
            }
        }

        override fun onAR() {
            // The entity is stored on the shared manager singleton, then ARTrackingActivity is
            // opened.
            EarthLayerManager.instance.currentARLayerEntity = earthLayerEntity
            PackTools.openActivity(activity, ARTrackingActivity::class.java)
        }

        override fun onPlay() {
            // Main content and the TOC are hidden, and timeSliderLayer is assigned before
            // timeSliderVisible turns true. The hard cast throws ClassCastException if coreLayer
            // is not a Layer.
            model.mainContentVisible.value = false
            model.tocVisible.value = false
            model.timeSliderLayer = earthLayerEntity.coreLayer as Layer
            model.timeSliderVisible.value = true
        }
    })
}

/**
 * share url
* */
fun sharePortalUrl(content: String, activity: Activity) {
    // Null or empty content returns before any bitmap or dialog is created.
    if (StringHelper.isNullOrEmpty(content)) {
        return
    }
    val logoBitmap: Bitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.earth_qr_code)
    // The dialog opens even if this returns null; the null case is handled only when saving.
    val qrcodeBitmap = QRCodeUtils.createQRCode(content, 600, logoBitmap)
    val qrCodeDialog = QrCodeDialog(activity)
    qrCodeDialog.show()
    // The dialog title is the URL's host, as returned by PackTools.getUrlHost.
    qrCodeDialog.setQRcodeTitleName(PackTools.getUrlHost(content))
    qrCodeDialog.setQRcodeBitmap(qrcodeBitmap)
    qrCodeDialog.setOnButtonListener(object : QrCodeDialog.DialogClickListener {
        override fun saved() {
            qrCodeDialog.dismiss()
            // When no QR bitmap was made, saving reports failed_to_save instead of writing a file.
            if (qrcodeBitmap != null) {
                try {
                    // The file name uses the URL host, so saving codes for the same host twice
                    // produces the same name.
                    FileHelper.saveImgFile(activity,
                        PackTools.GetQRcodeViewBitmap(qrCodeDialog.getView()!!),
                        EarthEnvironment.getPicturesInsertUri(
                            activity.getString(R.string.app_name) + "_qrcode_" +
                                    PackTools.getUrlHost(content) + ".JPEG"))
                    PackTools.showAlert(activity, activity.getString(R.string.success_to_generate_qrcode))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                PackTools.showAlert(activity, activity.getString(R.string.failed_to_save))
            }
        }
    })
}
