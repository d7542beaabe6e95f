package com.sytenix.mapping.layers

import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWFSServiceInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Information about the WFS service.
 */
public class WfsServiceInfo internal constructor(internal val coreWfsServiceInfo: CoreWFSServiceInfo) {

  /**
   * The description for the service.
   */
  public val description: String get() = coreWfsServiceInfo.description

  /**
   * The keywords for this service.
   */
  public val keywords: List<String> get() = coreWfsServiceInfo.keywords.convertToPublic()

  /**
   * The info for the feature layers.
   */
  public val layerInfos: List<WfsLayerInfo> get() = coreWfsServiceInfo.layerInfos.convertToPublic()

  /**
   * The title for the service.
   */
  public val title: String get() = coreWfsServiceInfo.title

  /**
   * Factory object to create a [WfsServiceInfo].
   */
  public companion object Factory : WrappingFactory<CoreWFSServiceInfo, WfsServiceInfo>(::WfsServiceInfo)
}
