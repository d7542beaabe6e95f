package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreSnapSettings
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Snapping allows you to visually align the geometry you're working on to something else, such as
 * another geometry displayed on the map. The snap settings determine the snapping behavior within
 * the [GeometryEditor].
 */
public class SnapSettings internal constructor(
  internal val coreSnapSettings: CoreSnapSettings
) {

  /**
   * Creates settings backed by a new core object. Every property below reads and writes that
   * object directly.
   */
  public constructor(): this(
    coreSnapSettings = CoreSnapSettings()
  )

  /**
   * Gets or sets a value indicating whether snapping is enabled.
   */
  public var isEnabled: Boolean
    get() = coreSnapSettings.isEnabled
    set(value) {
      coreSnapSettings.isEnabled = value
    }

  /**
   * Gets or sets a value indicating whether feature based snapping is enabled.
   *
   * While snapping can be enabled at the GeometryEditor level by the property
   * [isEnabled] this setting is specific for snapping features.
   */
  public var isFeatureSnappingEnabled: Boolean
    get() = coreSnapSettings.isFeatureSnappingEnabled
    set(value) {
      coreSnapSettings.isFeatureSnappingEnabled = value
    }

  /**
   * Gets or sets a value indicating whether snapping with geometry guides is enabled.
   */
  public var isGeometryGuidesEnabled: Boolean
    get() = coreSnapSettings.isGeometryGuidesEnabled
    set(value) {
      coreSnapSettings.isGeometryGuidesEnabled = value
    }

  /**
   * Gets the source specific snap settings of the snap source settings.
   */
  public val sourceSettings: List<SnapSourceSettings>
    get() = coreSnapSettings.sourceSettings.convertToPublic()

  /**
   * Gets or sets the snapping tolerance.
   */
  internal var tolerance: Double
    get() = coreSnapSettings.tolerance
    set(value) {
      // This property is internal, so only code in this module can change the tolerance. The value
      // passes straight to the core settings.
      coreSnapSettings.tolerance = value
    }

  /**
   * Gets or sets a value indicating whether there is haptic feedback when locked to a source.
   */
  public var isHapticFeedbackEnabled: Boolean
    get() = coreSnapSettings.isHapticFeedbackEnabled
    set(value) {
      coreSnapSettings.isHapticFeedbackEnabled = value
    }

  /**
   * Synchronises changes that have been made to source settings with GeometryEditor.
   */
  public fun syncSourceSettings() {
    // As documented, this call synchronises edits made to the items in sourceSettings with the
    // GeometryEditor, so make it after changing them.
    coreSnapSettings.syncSourceSettings()
  }

  /**
   * Wraps an existing core snap settings object in a new public SnapSettings.
   */
  internal object Factory: WrappingFactory<CoreSnapSettings, SnapSettings>(
    converter = { SnapSettings(it) }
  )

}
