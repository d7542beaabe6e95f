/*
 * Picks and builds a renderer for a feature layer and hands it to setRenderSafely. The automatic
 * path looks at the layer's feature table. It chooses a field through getProperRendererField and
 * uses a random simple renderer for large tables. Otherwise it builds a unique value renderer from
 * that field, and uses a simple renderer when that yields nothing. Callers can instead name a
 * renderer type and field, or pass a ready renderer. Failures are printed and give null rather
 * than being thrown.
 */
package com.esri.earth.layer.helper

import com.sytenix.data.Field
import com.sytenix.data.FieldType
import com.sytenix.geometry.GeometryType
import com.sytenix.mapping.layers.FeatureLayer
import com.sytenix.mapping.symbology.Renderer
import com.sytenix.mapping.symbology.UniqueValueRenderer
import com.esri.earth.layer.symbology.IRendererGenerator
import com.esri.earth.layer.symbology.SimpleRendererGenerator
import com.esri.toolkit.utils.StringHelper

/**
 * Above this many features, a layer whose chosen field is the object id gets a simple renderer
 * instead of one class per feature.
 */
private const val MAX_FEATURE_COUNT_FOR_OID_RENDERER = 500
private const val MAX_FEATURE_COUNT_FOR_RENDERER = 10000
/**
 * Order matters: keywords are tried first to last, and a field matches when its lowercased name
 * contains the keyword, so a field named username matches use before name is ever tried.
 */
private val UNIQUE_VALUE_FIELDS = listOf("category","type","cluster","level","condition","use","usage","status","color","region","group","zone","species","density","mode","segment","rate","name","city")

class RendererGenerator: IRendererGenerator() {
    // When createRenderer gives null, setRenderSafely is not called and this method changes
    // nothing on the layer.
    suspend fun setRenderer(featureLayer: FeatureLayer) {
        createRenderer(featureLayer)?.let {
            setRenderSafely(featureLayer, it)
        }
    }

    fun setRenderer(featureLayer: FeatureLayer, renderer: Renderer) {
        setRenderSafely(featureLayer, renderer)
    }

    suspend fun createRenderer(featureLayer: FeatureLayer, rendererType: String, intputFieldName: String = ""): Renderer? {
        var fieldName = intputFieldName
        if (StringHelper.isNullOrEmpty(intputFieldName))
            // A blank field name is replaced by the automatically chosen field, even for the
            // simple type, which never uses it.
            fieldName = getProperRendererField(featureLayer)?.name.toString()

        // Type names compare case-insensitively, and any unrecognised type falls through to a
        // unique value renderer.
        if (StringHelper.equalsIgnoreCase(rendererType, "simple"))
            return createSimpleRenderer(featureLayer)

        if (StringHelper.equalsIgnoreCase(rendererType, "uniqueValue"))
            return createUniqueValueRendererAsync(featureLayer, fieldName)

        if (StringHelper.equalsIgnoreCase(rendererType, "classBreak"))
            return createClassBreaksRendererAsync(featureLayer, fieldName)

        return createUniqueValueRendererAsync(featureLayer, fieldName)
    }

    private suspend fun createRenderer(featureLayer: FeatureLayer): Renderer? {
        try {
            val rendererField = getProperRendererField(featureLayer)
            val fieldType = rendererField?.fieldType
            // Example: an object id field on a table of 600 features exceeds 500 and gets a simple
            // renderer; a missing table counts as zero features.
            if ((fieldType is FieldType.Oid) && (featureLayer.featureTable?.numberOfFeatures ?: 0) > MAX_FEATURE_COUNT_FOR_OID_RENDERER)
                return createSimpleRenderer(featureLayer)
            // Any table over 10000 features gets a simple renderer, whatever the field.
            if ((featureLayer.featureTable?.numberOfFeatures ?: 0) > MAX_FEATURE_COUNT_FOR_RENDERER)
                return createSimpleRenderer(featureLayer)
            val fieldName = rendererField?.name.toString()
            // Float64, Float32, Int32 and Int16 fields take the class breaks route; every other
            // type, including a null field type, goes to unique values.
            var renderer = if (fieldType is FieldType.Float64 || fieldType is FieldType.Float32 || fieldType is FieldType.Int32 || fieldType is FieldType.Int16) {
                    createClassBreaksRendererAsync(featureLayer, fieldName)
                } else createUniqueValueRendererAsync(featureLayer, fieldName)

            // A field with no unique values still ends with the simple fallback, which is itself
            // null when the table has no geometry type.
            if (renderer == null)
                renderer = createSimpleRenderer(featureLayer)

            return renderer
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    // Class breaks currently fall back to a unique value renderer.
    private suspend fun createClassBreaksRendererAsync(featureLayer: FeatureLayer, fieldName: String): Renderer? {
        return createUniqueValueRendererAsync(featureLayer, fieldName)
    }

    // Returns null for a null geometry type; otherwise each call builds a new
    // SimpleRendererGenerator and asks it for a random renderer.
    fun createSimpleRenderer(geoType: GeometryType?): Renderer? {
        return geoType?.let {
            val simpleRendererGenerator = SimpleRendererGenerator()
            simpleRendererGenerator.createRandomRenderer(geoType)
        }
    }
    private fun createSimpleRenderer(featureLayer: FeatureLayer): Renderer? {
        var result : Renderer? = null
        // Yields null when the layer has no feature table or the table's geometry type is null.
        if (featureLayer.featureTable != null && featureLayer.featureTable!!.geometryType != null) {
            val simpleRendererGenerator = SimpleRendererGenerator()
            result = simpleRendererGenerator.createRandomRenderer(featureLayer.featureTable!!.geometryType!!)
        }
        return result
    }
    private suspend fun createUniqueValueRendererAsync(featureLayer: FeatureLayer, fieldName: String): Renderer? {

        try {
            val uniqueValues = createUniqueValues(featureLayer, fieldName)
            // A null or empty value list returns null, so callers can fall back to a simple
            // renderer.
            if (uniqueValues != null && uniqueValues.isNotEmpty()) {
                var uniqueValueRenderer = UniqueValueRenderer(listOf(fieldName), uniqueValues)
                return uniqueValueRenderer
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return  null
    }

    // Prefers a field whose name contains a known category keyword, otherwise the object id field.
    private fun getProperRendererField(featureLayer: FeatureLayer): Field? {
        featureLayer.featureTable ?: return null
        var result: Field? = null

        try {
            // The object id field is kept as the default in case no keyword matches or the keyword
            // search throws.
            val oidField = featureLayer.featureTable?.fields?.firstOrNull { it.fieldType == FieldType.Oid }
            result = oidField
            // For each keyword in turn, the first field whose name contains it wins; example:
            // fields status and name yield status, because status comes before name in the list.
            val uniqueValueField = UNIQUE_VALUE_FIELDS.firstNotNullOfOrNull { featureLayer.featureTable?.fields?.firstOrNull{ x -> x.name.lowercase().contains(it.lowercase()) } }
            if (uniqueValueField != null) {
                result = uniqueValueField
                return result
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return result
    }
}
