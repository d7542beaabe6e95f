/*
 * Picks the layer class for a scene package by reading its zipped layer descriptor on the IO
 * dispatcher. The file is walked entry by entry as a zip stream. The entry named
 * SCENE_LAYER_JSON_FILENAME is gunzipped, read as text and parsed as JSON, and its layerType
 * chooses an integrated mesh, point cloud or generic scene layer. Every opened stream is closed in
 * the finally block, including when JSON parsing throws.
 */
package com.esri.earth.layer.helper.parser

import com.sytenix.mapping.layers.ArcGISSceneLayer
import com.sytenix.mapping.layers.IntegratedMeshLayer
import com.sytenix.mapping.layers.Layer
import com.sytenix.mapping.layers.PointCloudLayer
import com.esri.toolkit.utils.StringHelper
import com.esri.toolkit.utils.StringHelper.Companion.isNotNullOrEmpty
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ScenePackageParser {
    suspend fun parseScenePackageLayer(path: String): Layer? =
        withContext(Dispatchers.IO) {
            // This is the fallback result when no descriptor entry is found, when its text is
            // empty, or when it has no layerType.
            var layer: Layer = ArcGISSceneLayer(path)
            var bf: BufferedReader? = null
            var input: FileInputStream? = null
            var zis: ZipInputStream? = null
            var gz: GZIPInputStream? = null
            try {
                var line: StringBuilder = StringBuilder()
                input = FileInputStream(File(path))
                zis = ZipInputStream(BufferedInputStream(input))
                while (true) {
                    val zipEntry = zis.nextEntry ?: break

                    // Reject entries whose names could point outside the package.
                    if (zipEntry.name.contains("../") || zipEntry.name.contains("..") || zipEntry.name.startsWith("/")) {
                        return@withContext null
                    }

                    if (SCENE_LAYER_JSON_FILENAME.equals(zipEntry.name)) {
                        gz = GZIPInputStream(zis)
                        bf = BufferedReader(InputStreamReader(gz))
                        // The descriptor is read one character at a time until -1, so line ends up
                        // holding the whole text, not a single line.
                        var code: Int = bf.read()
                        while (code != -1) {
                            line.append(code.toChar())
                            code = bf.read()
                        }
                        if (isNotNullOrEmpty("${line}")) {
                            val jObject = JSONObject("${line}")
                            // A descriptor without layerType does not return here; the loop moves
                            // on to later entries, and if none of them decides, the default scene
                            // layer is returned.
                            if (jObject.has("layerType")) {
                                val type = jObject.optString("layerType")
                                layer = if (StringHelper.equals("IntegratedMesh", type)) {
                                    IntegratedMeshLayer(path)
                                } else if (StringHelper.equals("PointCloud", type)) {
                                    PointCloudLayer(path)
                                } else {
                                    ArcGISSceneLayer(path)
                                }
                                return@withContext layer
                            }
                        } else {
                            return@withContext layer
                        }
                    }
                }
                return@withContext layer
            } finally {
                bf?.close()
                gz?.close()
                zis?.close()
                input?.close()
            }
        }
}
