package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreFeatureServiceCapabilities
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Read-only capability flags. Each getter reads the core object on every access, so a value is
 * never cached here.
 */
public class FeatureServiceCapabilities internal constructor(
  internal val coreFeatureServiceCapabilities: CoreFeatureServiceCapabilities
) {

  /**
   * Specifies if creating new rows is allowed.
   */
  public val supportsCreate: Boolean
    get() = coreFeatureServiceCapabilities.supportsCreate

  /**
   * Specifies if deleting rows is allowed.
   */
  public val supportsDelete: Boolean
    get() = coreFeatureServiceCapabilities.supportsDelete

  /**
   * Specifies if creating, updating, deleting, or uploading attachments is allowed.
   */
  public val supportsEditing: Boolean
    get() = coreFeatureServiceCapabilities.supportsEditing

  /**
   * Specifies if query operations are supported.
   */
  public val supportsQuery: Boolean
    get() = coreFeatureServiceCapabilities.supportsQuery

  /**
   * Specifies if data can be exported/imported from the layer.
   */
  public val supportsSync: Boolean
    get() = coreFeatureServiceCapabilities.supportsSync

  /**
   * Specifies if updating existing rows is allowed.
   */
  public val supportsUpdate: Boolean
    get() = coreFeatureServiceCapabilities.supportsUpdate

  /**
   * Builds a FeatureServiceCapabilities around an existing CoreFeatureServiceCapabilities.
   */
  public object Factory :
    WrappingFactory<CoreFeatureServiceCapabilities, FeatureServiceCapabilities>(::FeatureServiceCapabilities)
}
