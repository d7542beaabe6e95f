/*
 * Launches turn-by-turn or route views in an external navigation app for a destination, and
 * reports which supported apps are installed. Every launcher checks availability first. The ArcGIS
 * Navigator calls validate the built intent through RouteRequestUriHelper, while the Google Maps
 * calls check the package with isPackageExist and then with resolveActivity. A short error toast
 * appears when the first check fails. getSupportPackageList uses the same package check, so
 * callers can offer only installed apps, and its package names match the constants the launchers
 * target.
 */
package com.esri.earth.geosearch.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.esri.arcgisearth.utils.routemap.RouteRequest
import com.esri.arcgisearth.utils.routemap.RouteRequestUriHelper
import com.esri.arcgisearth.utils.routemap.RouteStop
import com.esri.earth.geosearch.bean.RoutePackageBean
import com.esri.resources.R

class RouteMap {
    companion object{
         val GOOGLE_MAP_PACKAGENAME = "com.google.android.apps.maps"
         val ARCGIS_NAVIGATOR = "com.esri.navigator"

        /**
         * Only a destination stop is added to the request, with null as its third argument; no
         * start point is passed.
         */
        fun startNavigationArcGISNavigator(
            context: Context,
            endLatitude: Double,
            endLongitude: Double
        ) {
            val routeRequest = RouteRequest()
            routeRequest.addStop(RouteStop(endLatitude, endLongitude, null))

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = RouteRequestUriHelper.toUri(routeRequest)
            // startActivity runs only when the helper accepts the intent; otherwise the user sees
            // the error toast instead.
            if (RouteRequestUriHelper.isValidIntent(intent)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.error_notice), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        /**
         * Runs the same steps as startNavigationArcGISNavigator, so both build the same intent for
         * the same destination.
         */
        fun startRouteArcGISNavigator(context: Context, endLatitude: Double, endLongitude: Double) {
            val routeRequest = RouteRequest()
            routeRequest.addStop(RouteStop(endLatitude, endLongitude, null))

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = RouteRequestUriHelper.toUri(routeRequest)
            if (RouteRequestUriHelper.isValidIntent(intent)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.error_notice), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        fun startRouteGoogleMap(
            context: Context,
            startLatitude: Double,
            startLongitude: Double,
            endLatitude: Double,
            endLongitude: Double
        ) {
            // The toast covers only a missing package. If the app is installed but resolveActivity
            // finds no handler, the call returns without any feedback.
            if (isPackageExist(context, GOOGLE_MAP_PACKAGENAME)) {
                val uri = StringBuilder()
                // saddr and daddr each take "lat,lon". For example, start 31.2,121.5 and end
                // 39.9,116.4 give ...maps?saddr=31.2,121.5&daddr=39.9,116.4.
                uri.append("http://maps.google.com/maps?")
                    .append("saddr=" + startLatitude.toString() + "," + startLongitude)
                    .append("&daddr=" + endLatitude.toString() + "," + endLongitude)

                val googleMapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()))
                // setPackage limits resolution to the Google Maps app, so no chooser or browser
                // handles this URL.
                googleMapIntent.setPackage(GOOGLE_MAP_PACKAGENAME)
                if (googleMapIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(googleMapIntent)
                }
            } else {
                Toast.makeText(context, context.getString(R.string.error_notice), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        fun startNavigationGoogleMap(
            context: Context,
            endLatitude: Double,
            endLongitude: Double
        ) {
            if (isPackageExist(context, GOOGLE_MAP_PACKAGENAME)) {
                // The navigation URI holds only the destination as "lat,lon", e.g.
                // google.navigation:q=39.9,116.4.
                val uri = Uri.parse("google.navigation:q=" + endLatitude.toString() + "," + endLongitude)
                val mapIntent = Intent(Intent.ACTION_VIEW, uri)
                mapIntent.setPackage(GOOGLE_MAP_PACKAGENAME)
                if (mapIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(mapIntent)
                }
            } else {
                Toast.makeText(context, context.getString(R.string.error_notice), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        private fun isPackageExist(context: Context, packageName: String): Boolean {
            // getPackageInfo throws when the package is not installed. Any exception, not just a
            // missing package, is treated as the app being absent.
            try {
                context.packageManager.getPackageInfo(packageName, 0)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Returns a Compose SnapshotStateList, which is empty when neither app is found. ArcGIS
         * Navigator is added before Google Maps, and the list keeps that order.
         */
        fun getSupportPackageList(context: Context): SnapshotStateList<RoutePackageBean> {
            val list = mutableStateListOf<RoutePackageBean>()

            if (isPackageExist(context, ARCGIS_NAVIGATOR)) {
                list.add(
                    RoutePackageBean(
                        ARCGIS_NAVIGATOR,
                        context.getString(R.string.arcgis_navigator_map)
                    )
                )
            }
            if (isPackageExist(context, GOOGLE_MAP_PACKAGENAME)) {
                list.add(RoutePackageBean(GOOGLE_MAP_PACKAGENAME, context.getString(R.string.google_map)))
            }

            return list
        }
    }
}
