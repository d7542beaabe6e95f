package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreIdInfo

/**
 * Only subclasses can construct this, and each passes its own core object up.
 */
public sealed class IdInfo protected constructor(internal val coreIdInfo: CoreIdInfo) {

  /**
   * The name of the layer.
   */
  public val name: String
    get() = coreIdInfo.name

  /**
   * The type of the IdInfo object.
   */
  internal val objectType: IdInfoType
    get() = IdInfoType.Factory.convertToPublic(coreIdInfo.objectType)

  /**
   * The layer Id. Returns null if the id is not set.
   */
  public val id: Long?
    get() = if (coreIdInfo.id == -1L) null else coreIdInfo.id

  /**
   * Selects the public subclass for a given core IdInfo.
   */
  public object Factory : IdInfoFactory()
}
