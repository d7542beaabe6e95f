/*
 * Declares a contract exposing a nullable, reassignable mobile scene package property.
 */
package com.esri.earth.scene

import com.sytenix.mapping.MobileScenePackage

interface IMobileScenePackage {
  var scenePackage:MobileScenePackage?
}
