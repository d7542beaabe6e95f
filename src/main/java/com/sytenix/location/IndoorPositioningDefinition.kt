package com.sytenix.location

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.LoadableImplWithCore
import com.sytenix.internal.jni.CoreIndoorPositioningDefinition
import com.sytenix.internal.wrapping.WrappingFactory
import kotlinx.coroutines.flow.StateFlow

/**
 * A class to hold a definition for IPS.
 *
 * The [dataOrigin] describes where to obtain data required for positioning:
 * 1. Positioning data can be sourced from within the mapping geodatabase as represented by the [IndoorPositioningDataOrigin.Geodatabase] type.
 * 2. Positioning data can be sourced from a separate geodatabase accessed through a service URL. See [IndoorPositioningDataOrigin.ServiceGeodatabase].
 * 3. Positioning data can be sourced from a positioning table described by an [IndoorPositioningTableInfo]. See [IndoorPositioningDataOrigin.PositioningTable].
 *
 * @property loadStatus The status of the object.
 */
public class IndoorPositioningDefinition internal constructor(
    internal val coreIndoorPositioningDefinition: CoreIndoorPositioningDefinition
) : Loadable {

    /**
     * The configuration object storing the connection information to the indoor data
     * source, if available. Can be null.
     */
    public var configuration: IndoorsLocationDataSourceConfiguration?
        get() = _configuration ?: run {
            // The core configuration is wrapped only while the cache is null; if the core has
            // none, the cache stays null and every read asks the core again.
            _configuration =
                IndoorsLocationDataSourceConfiguration.Factory.convertToPublic(coreIndoorPositioningDefinition.configuration)
            _configuration
        }
        set(value) {
            // The cache and the core are updated together, so a later read returns the same
            // wrapper that was set. Setting null clears both, and the next read goes back to the
            // core.
            _configuration = value
            coreIndoorPositioningDefinition.setConfiguration(value?.coreIndoorsLocationDataSourceConfiguration)
        }

    /**
     * This and isWifiCapable read from the core on every access and are not cached.
     */
    public val isBluetoothCapable: Boolean
        get() = coreIndoorPositioningDefinition.isBluetoothCapable

    public val isWifiCapable: Boolean
        get() = coreIndoorPositioningDefinition.isWifiCapable

    /**
     * Identifies where the positioning data originates from for an indoor map. The data can be stored
     * within an "Indoor Positioning Table" layer in the geodatabase that supplies the map data
     * (see [IndoorPositioningDataOrigin.Geodatabase]), in "Indoor Positioning Table" data within a separate
     * geodatabase (see [IndoorPositioningDataOrigin.PositioningTable]), or within a separate geodatabase
     * accessed through a service (see [IndoorPositioningDataOrigin.ServiceGeodatabase]).
     */
    public val dataOrigin: IndoorPositioningDataOrigin
        get() = IndoorPositioningDataOrigin.Factory.convertToPublic(
            coreIndoorPositioningDefinition.dataOrigin,
            coreIndoorPositioningDefinition
        )

    /**
     * Cached public wrapper of the core configuration, created on first access.
     */
    private var _configuration: IndoorsLocationDataSourceConfiguration? = null

    /**
     * Builds wrappers through the internal constructor from core objects.
     */
    public object Factory :
        WrappingFactory<CoreIndoorPositioningDefinition, IndoorPositioningDefinition>(
            ::IndoorPositioningDefinition
        )

    /**
     * Load state and operations are delegated to loadableImpl, which wraps the same core object.
     */
    override val loadStatus: StateFlow<LoadStatus> get() = loadableImpl.loadStatus

    override suspend fun retryLoad(): Result<Unit> = loadableImpl.retryLoad()

    override fun cancelLoad() = loadableImpl.cancelLoad()

    /**
     * Declared after the members that use it, which is fine because those are getters and
     * functions that run only after construction has finished.
     */
    private val loadableImpl =
        LoadableImplWithCore(coreIndoorPositioningDefinition)

    override suspend fun load(): Result<Unit> = loadableImpl.load()
}
