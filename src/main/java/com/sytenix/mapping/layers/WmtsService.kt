package com.sytenix.mapping.layers

import com.sytenix.Loadable
import com.sytenix.LoadableImplWithCore
import com.sytenix.internal.collections.MutableDictionaryImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWMTSService
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Contains the metadata of a Web Map Tile Service (WMTS) available at a given [url].
 * Loading the service populates [serviceInfo]. A WMTS service is typically consumed by a [WmtsLayer].
 */
public class WmtsService(
    internal val coreWmtsService: CoreWMTSService
) : Loadable by LoadableImplWithCore(coreWmtsService) {

    /**
     * Constructs an instance of [WmtsService] with the given [url].
     */
    public constructor(url: String) : this(CoreWMTSService(url))

    /**
     * The [Map<String, String>] of custom parameters used to access the service.
     */
    public val customParameters: Map<String, String>
        get() =
            _customParameters ?: coreWmtsService.getCustomParameters()
                .convertToPublic()
                .also {
                    // The converted dictionary is stored, so repeated reads return this same map
                    // object and do not convert again.
                    _customParameters = it
                }

    private var _customParameters: MutableDictionaryImpl<String, String>? = null

    private var _serviceInfo: WmtsServiceInfo? = null

    /**
     * The service metadata describing the contents of the service, or null if it is not available.
     */
    public val serviceInfo: WmtsServiceInfo?
        get() {
            // Only a non-null wrapper is remembered, so a null from the core is retried on each
            // later read. Once stored, the wrapper is returned for the life of this object and
            // never re-read from the core.
            if (_serviceInfo == null) {
                _serviceInfo = WmtsServiceInfo.Factory.convertToPublic(coreWmtsService.getServiceInfo())
            }
            return _serviceInfo
        }

    /**
     * The Web Map Tile Service (WMTS) url.
     */
    public val url: String
        get() = coreWmtsService.getURL()

    /**
     * Wraps an existing core service without registering it anywhere. Loading is delegated to the
     * core through LoadableImplWithCore.
     */
    public object Factory : WrappingFactory<CoreWMTSService, WmtsService>({ coreWmtsService ->
        WmtsService(coreWmtsService)
    })
}
