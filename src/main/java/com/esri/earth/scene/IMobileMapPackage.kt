/*
 * Declares a contract exposing a nullable, reassignable mobile map package property.
 */
package com.esri.earth.scene

import com.sytenix.mapping.MobileMapPackage

interface IMobileMapPackage {
  var mapPackage: MobileMapPackage?
}
