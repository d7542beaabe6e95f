package com.sytenix.mapping.floor

import com.sytenix.internal.jni.CoreFloorAware

/**
 * A mutable implementation of the [FloorAware] interface.
 */
internal class FloorAwareImpl(internal val coreFloorAware: CoreFloorAware): FloorAware {
    /**
     * A floor definition is the bundle of properties required to identify layers in a
     * Map as floor aware. These values can contain field names or similar variables to
     * indicate which fields in the data represent the floor information (for example, level-id and site-id).
     * Setting the definition on a layer with a valid `FloorManager` in a `Map` will make the layer floor aware.
     */
    override var floorDefinition: LayerFloorDefinition?
        get() {
            // A null result from the core is never kept, because _floorDefinition stays null and
            // the next read asks the core again. The first non-null result is kept and returned on
            // every later read.
            return _floorDefinition ?: LayerFloorDefinition.Factory.convertToPublic(coreFloorAware.floorDefinition).also {
                _floorDefinition = it
            }
        }
        set(value) {
            // The cache and the core are updated together, so a read after a set returns the same
            // instance that was passed in. Setting null clears both.
            _floorDefinition = value
            coreFloorAware.floorDefinition = value?.coreLayerFloorDefinition
        }
    /**
     * Null means either not read yet or no definition, and both cases fall through to the core.
     */
    private var _floorDefinition: LayerFloorDefinition? = null
}
