package com.esri.earth.layer.helper.parser

/**
 * Entry name matched exactly inside a scene package archive; its content is gzip-compressed JSON.
 */
const val SCENE_LAYER_JSON_FILENAME = "3dSceneLayer.json.gz"
