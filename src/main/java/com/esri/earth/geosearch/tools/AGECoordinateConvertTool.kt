/*
 * Shifts a latitude/longitude pair by offsets from two empirical series evaluated relative to a
 * fixed origin at longitude 105 and latitude 35. Those offsets are converted to degrees with the
 * constants A and EE. The public constants feed the private transform, which calls transformLat
 * and transformLon and returns the shifted pair.
 */
package com.esri.earth.geosearch.tools

class AGECoordinateConvertTool {
    companion object {
        val PI = 3.141592653589793

        val A = 6378245.0

        val EE = 0.00669342162296594323

        /**
         * Returns [latitude, longitude], latitude first, and reuses x and y for the results.
         * Example: lat 35 and lon 105 give x=0 and y=0, so transformLat yields -100 and
         * transformLon yields 300 before scaling.
         */
        private fun transform(lat: Double, lon: Double): Array<Double> {
            var x = lon - 105.0
            var y = lat - 35.0
            var dLat = transformLat(x, y)
            var dLon = transformLon(x, y)
            val radLat = lat / 180.0 * PI
            var magic = Math.sin(radLat)
            // magic becomes 1 - EE·sin²(lat). Its square root enters both scale factors, and the
            // latitude factor also divides by magic once more.
            magic = 1 - EE * magic * magic
            val sqrtMagic = Math.sqrt(magic)
            dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
            dLon = dLon * 180.0 / (A / sqrtMagic * Math.cos(radLat) * PI)
            x = lat + dLat
            y = lon + dLon
            return arrayOf(x, y)
        }

        /**
         * Each sine line adds a term scaled by 2/3, and abs keeps the square root's argument
         * non-negative for negative x.
         */
        private fun transformLat(x: Double, y: Double): Double {
            var lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
            lat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
            lat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0
            lat += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0
            return lat
        }

        private fun transformLon(x: Double, y: Double): Double {
            var result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
            result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0
            result += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0
            result += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0
            return result
        }
    }
}
