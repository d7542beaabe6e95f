/*
 * Loads the saved drawings KML file into the repository's document and layer and adds that layer
 * to the scene. If the file is missing, it starts from an empty document. If the file fails to
 * load, it first renames the file aside as a backup and then starts from an empty document. In
 * every outcome the finally block then fills in missing ids, recreates placemark icons and
 * migrates earlier placemarks, working on whichever document was set.
 */
package com.esri.earth.drawing.repository

import androidx.activity.ComponentActivity
import com.sytenix.mapping.kml.KmlDataset
import com.sytenix.mapping.kml.KmlDocument
import com.sytenix.mapping.layers.KmlLayer
import com.sytenix.mapping.view.SceneView
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import java.io.File
import java.util.UUID

internal suspend fun MyDrawingsRepository.loadMyDrawingsBlock(
    sceneView: SceneView,
    activity: ComponentActivity
) {
    var myDrawingsKmlFile: File? = null
    try {
        myDrawingsKmlFile = File(EarthEnvironment.getMyDrawingsFilePath())
        if (myDrawingsKmlFile.exists()) {
            val kmlDataset = KmlDataset(myDrawingsKmlFile.absolutePath)
            val loadExceptionResult = kmlDataset.load()
            if (loadExceptionResult.isSuccess) {
                // If there are no root nodes, or the first one is not a KmlDocument, the throw
                // reaches the catch below, which backs up the file and resets to empty.
                myDrawingsDocument = kmlDataset.rootNodes[0] as KmlDocument
                myDrawingsLayer = KmlLayer(kmlDataset)
                addLayerToScene(sceneView, myDrawingsLayer!!)
            } else {
                val exception = loadExceptionResult.exceptionOrNull()
                if (exception != null) {
                    renameBrokenDrawings(myDrawingsKmlFile)
                    resetToEmptyDrawings(sceneView)
                }
            }
        } else {
            // No saved drawings file yet
            resetToEmptyDrawings(sceneView)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        // The file stays null if building the path threw, so the rename helper accepts null and
        // then does nothing.
        renameBrokenDrawings(myDrawingsKmlFile)
        resetToEmptyDrawings(sceneView)
    } finally {
        assignMissingNodeIds()
        recreateExistedPlacemarkIcons(activity)
        migratePreviousPlacemarks()
    }
}

private fun MyDrawingsRepository.renameBrokenDrawings(myDrawingsKmlFile: File?) {
    // The backup name carries the current time in yyyyMMddHHmmss form, so each failed load keeps
    // its own copy in the workspace directory.
    val backupFilePath =
        EarthEnvironment.getWorkspaceDirPath() + File.separator + "mydrawings_broken_" +
                PackTools.timeFormat(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".kmz"
    myDrawingsKmlFile?.renameTo(File(backupFilePath))
}

private suspend fun MyDrawingsRepository.resetToEmptyDrawings(sceneView: SceneView) {
    myDrawingsDocument = KmlDocument()
    val kmlDataset = KmlDataset(myDrawingsDocument)
    myDrawingsLayer = KmlLayer(kmlDataset)
    addLayerToScene(sceneView, myDrawingsLayer!!)
}

/**
 * Gives a random UUID to each top-level child whose id is null or empty; nested nodes are not
 * visited.
 */
private fun MyDrawingsRepository.assignMissingNodeIds() {
    if (myDrawingsDocument.childNodes.any()) {
        for (i in 0 until myDrawingsDocument.childNodes.size) {
            if (StringHelper.isNullOrEmpty(myDrawingsDocument.childNodes[i].id)) {
                myDrawingsDocument.childNodes[i].id = UUID.randomUUID().toString()
            }
        }
    }
}
