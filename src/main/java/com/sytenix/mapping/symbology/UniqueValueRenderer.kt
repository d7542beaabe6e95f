package com.sytenix.mapping.symbology

import com.sytenix.internal.collections.MutableListImpl
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreElementType
import com.sytenix.internal.jni.CoreUniqueValueRenderer
import com.sytenix.internal.platformextensions.createCoreVector
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A renderer that uses attribute values to render features.
 */
public class UniqueValueRenderer internal constructor(
    internal val coreUniqueValueRenderer: CoreUniqueValueRenderer,
    addToCache: Boolean
) : Renderer(coreUniqueValueRenderer) {

    /**
     * The public constructor passes true, so the new wrapper is cached against its core renderer.
     * Factory-built wrappers pass the factory's own flag.
     */
    init {
        if (addToCache) {
            Factory.cache(coreUniqueValueRenderer, this)
        }
    }

    /**
     * Creates a unique value renderer.
     *
     * @param fieldNames A collection of strings representing field names on a layer that
     * this renderer uses when querying the values for each unique value. The field names
     * should match the fields in the classes property.
     * @param uniqueValues The collection of unique value class breaks to be applied on the layer.
     * @param defaultLabel The label for the default symbol used to draw unspecified values.
     * @param defaultSymbol The default symbol used to draw unspecified values.
     */
    public constructor(
        fieldNames: Iterable<String> = listOf(),
        uniqueValues: Iterable<UniqueValue> = listOf(),
        defaultLabel: String = "",
        defaultSymbol: Symbol? = null
    ) : this(
        CoreUniqueValueRenderer(
            createCoreVector(fieldNames, CoreElementType.STRING),
            createCoreVector(uniqueValues, CoreElementType.UNIQUEVALUE),
            defaultLabel,
            defaultSymbol?.coreSymbol
        ),
        true
    ) {
        // Keeps the caller's Symbol instance, so the first read of defaultSymbol returns the same
        // object that was passed in rather than a fresh wrapper.
        _defaultSymbol = defaultSymbol
    }

    /**
     * The label for the default symbol used to draw unspecified values.
     */
    public var defaultLabel: String
        get() = coreUniqueValueRenderer.defaultLabel
        set(value) {
            coreUniqueValueRenderer.defaultLabel = value
        }

    /**
     * Null means the wrapper has not been read yet. If the core default symbol is also null, every
     * read converts again and still returns null.
     */
    private var _defaultSymbol: Symbol? = null
    /**
     * The default symbol used to draw unspecified values.
     */
    public var defaultSymbol: Symbol?
        get() {
            if (_defaultSymbol == null) {
                _defaultSymbol = Symbol.Factory.convertToPublic(coreUniqueValueRenderer.defaultSymbol)
            }
            return _defaultSymbol
        }
        set(value) {
            // The field and the core renderer are updated together so they stay in step. Setting
            // null clears both, and the next read asks the core again.
            _defaultSymbol = value
            coreUniqueValueRenderer.defaultSymbol = value?.coreSymbol
        }

    /**
     * Built from the core vector on first access and reused afterwards, so every read returns the
     * same list instance.
     */
    private lateinit var _fieldNames: MutableListImpl<String>
    /**
     * A collection of strings representing field names on a layer that this renderer
     * uses when querying the values for each unique value. The field names should
     * match the fields in the classes collection.
     */
    public val fieldNames: List<String>
        get() {
            return if (this::_fieldNames.isInitialized) {
                _fieldNames
            } else {
                _fieldNames = coreUniqueValueRenderer.fieldNames.convertToPublic()
                _fieldNames
            }
        }

    private lateinit var _uniqueValues: MutableListImpl<UniqueValue>
    /**
     * The collection of unique value class breaks in the renderer.
     */
    public val uniqueValues: List<UniqueValue>
        get() {
            return if (this::_uniqueValues.isInitialized) {
                _uniqueValues
            } else {
                _uniqueValues = coreUniqueValueRenderer.uniqueValues.convertToPublic()
                _uniqueValues
            }
        }

    /**
     * Cloning the core object gives an independent copy. The !! throws if the factory returns null
     * for it.
     */
    override fun clone(): UniqueValueRenderer =
        Factory.convertToPublic(coreUniqueValueRenderer.clone() as CoreUniqueValueRenderer)!!

    /**
     * Builds a wrapper around an existing core renderer and passes the caller's caching flag to
     * the constructor.
     */
    internal object Factory : WrapperCachingFactory<CoreUniqueValueRenderer, UniqueValueRenderer>(
        { core, addToCache -> UniqueValueRenderer(core, addToCache) }
    )
}
