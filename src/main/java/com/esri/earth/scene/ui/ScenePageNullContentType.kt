/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.esri.earth.scene.ui

object ScenePageNullContentType : (Any?) -> Nothing? by { null }
