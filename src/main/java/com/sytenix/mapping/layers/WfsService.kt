package com.sytenix.mapping.layers

import com.sytenix.Loadable
import com.sytenix.LoadableImplWithCore
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWFSService
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A Web Feature Service (WFS) that provides access to vector data from a feature service
 * hosted on a server with the WFS protocol.
 */
public class WfsService internal constructor(internal val coreWfsService: CoreWFSService) :
  Loadable by LoadableImplWithCore(coreWfsService) {

  /**
   * Constructor for WfsService that takes in a URL to the Web Service.
   */
  public constructor(url: String) : this(CoreWFSService(url))

  /**
   * A table of custom parameters that can be passed to the WFS service.
   */
  public val customParameters: Map<String, String>
    get() = _customParameters ?: coreWfsService.customParameters.convertToPublic().also { _customParameters = it }

  /**
   * Filled on the first read of customParameters and never cleared, so every read returns the same
   * map object.
   */
  private var _customParameters: MutableDictionaryImpl<String, String>? = null

  /**
   * Information about the WFS service.
   */
  public val serviceInfo: WfsServiceInfo
    get() = _serviceInfo ?: WfsServiceInfo.Factory.convertToPublic(coreWfsService.serviceInfo)
      .also { _serviceInfo = it }

  /**
   * Filled on the first read of serviceInfo and never cleared. The first wrapper obtained stays in
   * use even if the core service info changes later.
   */
  private var _serviceInfo: WfsServiceInfo? = null

  /**
   * The URL to the service.
   */
  public val url: String get() = coreWfsService.url

  /**
   * Factory object to create a [WfsService].
   */
  public companion object Factory : WrappingFactory<CoreWFSService, WfsService>(::WfsService)
}
