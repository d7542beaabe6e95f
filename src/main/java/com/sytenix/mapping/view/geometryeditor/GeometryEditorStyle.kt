/*
 * Wraps a native core geometry editor style object and exposes its fifteen display symbols and its
 * opacity as Kotlin properties. Each Symbol property has a private backing field that mirrors the
 * last wrapper read or written. The getter fills that field lazily from the core object, and the
 * setter updates the field and pushes the matching core symbol to the core object in one step.
 * Opacity is not cached and goes to the core object on every access. Instances come from the
 * no-argument constructor or from the Factory, which builds them around existing core objects.
 */
package com.sytenix.mapping.view.geometryeditor

import com.sytenix.internal.jni.CoreGeometryEditorStyle
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.symbology.Symbol

/**
 * The wrapped core object is the only store of style state, and every setter below writes to it.
 * Two wrappers built around the same core object therefore share settings, but each keeps its own
 * cached Symbol wrappers.
 */
public class GeometryEditorStyle(internal val coreGeometryEditorStyle: CoreGeometryEditorStyle) {
    /**
     * Creates a fresh core style object, so a new wrapper starts from whatever defaults that core
     * object reports.
     */
    public constructor() : this(CoreGeometryEditorStyle()) {
    }

    /**
     * Supplies the primary constructor as the creator, so a core style returned from native code
     * can be turned into a public GeometryEditorStyle. GeometryEditorTool.style relies on this in
     * its getter.
     */
    public object Factory : WrappingFactory<CoreGeometryEditorStyle, GeometryEditorStyle>(
        creator = ::GeometryEditorStyle
    )

    /**
     * Cached wrapper for the bounding box handle symbol. Null here means either that it has not
     * been read yet or that the last read or write produced null; the getter treats both cases the
     * same and asks the core object.
     */
    private var _boundingBoxHandleSymbol: Symbol? = null

    public var boundingBoxHandleSymbol: Symbol?
        get() {
            val backing = _boundingBoxHandleSymbol
            // A non-null cache is returned without touching the core object, so a symbol changed
            // directly on the core object after this point is not seen through this wrapper.
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.boundingBoxHandleSymbol
            // If the conversion yields null, the cache stays null and the next get reads the core
            // object again.
            val value = Symbol.Factory.convertToPublic(coreValue)
            // Caching here means the conversion runs at most once per non-null result, and
            // repeated gets return the same wrapper instance.
            _boundingBoxHandleSymbol = value
            return value
        }
        /**
         * The cache is set alongside the core object, so the next get returns the very instance
         * passed in rather than a newly converted wrapper.
         */
        public set(value) {
            _boundingBoxHandleSymbol = value
            // Passing null clears both the cache and the core object's symbol.
            coreGeometryEditorStyle.boundingBoxHandleSymbol = value?.coreSymbol
        }

    private var _boundingBoxSymbol: Symbol? = null
    /**
     * This property uses the same read-through cache. For example, if the first get sees core
     * symbol S, it converts S once and stores the result, and a second get returns that stored
     * wrapper with no conversion or core read.
     */
    public var boundingBoxSymbol: Symbol?
        get() {
            val backing = _boundingBoxSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.boundingBoxSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _boundingBoxSymbol = value
            return value
        }
        public set(value) {
            _boundingBoxSymbol = value
            coreGeometryEditorStyle.boundingBoxSymbol = value?.coreSymbol
        }

    private var _feedbackLineSymbol: Symbol? = null
    public var feedbackLineSymbol: Symbol?
        get() {
            val backing = _feedbackLineSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.feedbackLineSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _feedbackLineSymbol = value
            return value
        }
        public set(value) {
            _feedbackLineSymbol = value
            coreGeometryEditorStyle.feedbackLineSymbol = value?.coreSymbol
        }

    private var _feedbackVertexSymbol: Symbol? = null
    public var feedbackVertexSymbol: Symbol?
        get() {
            val backing = _feedbackVertexSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.feedbackVertexSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _feedbackVertexSymbol = value
            return value
        }
        /**
         * Example: setting this property to null stores null in the cache and on the core object.
         * The next get falls through to the core read and returns whatever the conversion of the
         * core's current value gives.
         */
        public set(value) {
            _feedbackVertexSymbol = value
            coreGeometryEditorStyle.feedbackVertexSymbol = value?.coreSymbol
        }

    private var _fillSymbol: Symbol? = null
    public var fillSymbol: Symbol?
        get() {
            val backing = _fillSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.fillSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _fillSymbol = value
            return value
        }
        public set(value) {
            _fillSymbol = value
            coreGeometryEditorStyle.fillSymbol = value?.coreSymbol
        }

    private var _lineSymbol: Symbol? = null
    public var lineSymbol: Symbol?
        get() {
            val backing = _lineSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.lineSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _lineSymbol = value
            return value
        }
        public set(value) {
            _lineSymbol = value
            coreGeometryEditorStyle.lineSymbol = value?.coreSymbol
        }

    private var _midVertexSymbol: Symbol? = null
    public var midVertexSymbol: Symbol?
        get() {
            val backing = _midVertexSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.midVertexSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _midVertexSymbol = value
            return value
        }
        public set(value) {
            _midVertexSymbol = value
            coreGeometryEditorStyle.midVertexSymbol = value?.coreSymbol
        }

    /**
     * The snap-related symbols from here on follow the same cache-then-core pattern. Each field is
     * independent, so setting one symbol never resets the cache of another.
     */
    private var _multipleSnapCandidatesSymbol: Symbol? = null
    public var multipleSnapCandidatesSymbol: Symbol?
        get() {
            val backing = _multipleSnapCandidatesSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.multipleSnapCandidatesSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _multipleSnapCandidatesSymbol = value
            return value
        }
        public set(value) {
            _multipleSnapCandidatesSymbol = value
            coreGeometryEditorStyle.multipleSnapCandidatesSymbol = value?.coreSymbol
        }

    /**
     * Unlike the Symbol properties, opacity has no backing field. Every get and set crosses to the
     * core object, so a value changed on the core object elsewhere is seen immediately.
     */
    public var opacity: Float
        get() {
            return coreGeometryEditorStyle.opacity
        }
        public set(value) {
            coreGeometryEditorStyle.opacity = value
        }

    private var _rotateHandleSymbol: Symbol? = null
    public var rotateHandleSymbol: Symbol?
        get() {
            val backing = _rotateHandleSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.rotateHandleSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _rotateHandleSymbol = value
            return value
        }
        public set(value) {
            _rotateHandleSymbol = value
            coreGeometryEditorStyle.rotateHandleSymbol = value?.coreSymbol
        }

    private var _selectedMidVertexSymbol: Symbol? = null
    public var selectedMidVertexSymbol: Symbol?
        get() {
            val backing = _selectedMidVertexSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.selectedMidVertexSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _selectedMidVertexSymbol = value
            return value
        }
        public set(value) {
            _selectedMidVertexSymbol = value
            coreGeometryEditorStyle.selectedMidVertexSymbol = value?.coreSymbol
        }

    private var _selectedVertexSymbol: Symbol? = null
    public var selectedVertexSymbol: Symbol?
        get() {
            val backing = _selectedVertexSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.selectedVertexSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _selectedVertexSymbol = value
            return value
        }
        public set(value) {
            _selectedVertexSymbol = value
            coreGeometryEditorStyle.selectedVertexSymbol = value?.coreSymbol
        }

    private var _snappedToLineSymbol: Symbol? = null
    public var snappedToLineSymbol: Symbol?
        get() {
            val backing = _snappedToLineSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.snappedToLineSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _snappedToLineSymbol = value
            return value
        }
        public set(value) {
            _snappedToLineSymbol = value
            coreGeometryEditorStyle.snappedToLineSymbol = value?.coreSymbol
        }

    private var _snappedToVertexSymbol: Symbol? = null
    public var snappedToVertexSymbol: Symbol?
        get() {
            val backing = _snappedToVertexSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.snappedToVertexSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _snappedToVertexSymbol = value
            return value
        }
        public set(value) {
            _snappedToVertexSymbol = value
            coreGeometryEditorStyle.snappedToVertexSymbol = value?.coreSymbol
        }

    private var _vertexSymbol: Symbol? = null
    /**
     * Like every Symbol property here, this one reads the core object only while its cache is
     * null. To force a re-read, set the property to null, which also clears the core value.
     */
    public var vertexSymbol: Symbol?
        get() {
            val backing = _vertexSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.vertexSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _vertexSymbol = value
            return value
        }
        public set(value) {
            _vertexSymbol = value
            coreGeometryEditorStyle.vertexSymbol = value?.coreSymbol
        }

    private var _vertexTextSymbol: Symbol? = null
    /**
     * This is the last of the fifteen cached Symbol properties.
     */
    public var vertexTextSymbol: Symbol?
        get() {
            val backing = _vertexTextSymbol
            if (backing != null) return backing
            val coreValue = coreGeometryEditorStyle.vertexTextSymbol
            val value = Symbol.Factory.convertToPublic(coreValue)
            _vertexTextSymbol = value
            return value
        }
        public set(value) {
            _vertexTextSymbol = value
            coreGeometryEditorStyle.vertexTextSymbol = value?.coreSymbol
        }
}
