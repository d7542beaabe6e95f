/*
 * A suspending task that has MyDrawingsRepository save its icon file using the application-wide
 * context.
 */
package com.esri.earth.main

import com.esri.earth.app.EarthApplication
import com.esri.earth.drawing.repository.MyDrawingsRepository

class SaveIconFileTask {
    suspend fun run() {
        MyDrawingsRepository.saveIconFile(EarthApplication.context)
    }
}
