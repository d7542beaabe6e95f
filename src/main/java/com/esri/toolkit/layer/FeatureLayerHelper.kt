/*
 * Collects every feature in a layer's table by paging through query results, and returns a partial
 * list when a page fails or comes back empty. getAllFeaturesAsync builds parameters with
 * createQueryParams and gets a target total from getFeaturesCountAsync. It then calls
 * queryFeaturesListAsync repeatedly, setting resultOffset to the number of features already
 * gathered. One QueryParameters object is shared and changed across all of these calls. Exceptions
 * are printed and become null, empty or zero results instead of being thrown.
 */
package com.esri.toolkit.layer

import com.sytenix.data.Feature
import com.sytenix.data.FeatureQueryResult
import com.sytenix.data.FeatureTable
import com.sytenix.data.OrderBy
import com.sytenix.data.QueryFeatureFields
import com.sytenix.data.QueryParameters
import com.sytenix.data.ServiceFeatureTable
import com.sytenix.geometry.Geometry
import com.sytenix.mapping.layers.FeatureLayer

/**
 * Page size used when the table is not a ServiceFeatureTable or reports no maxRecordCount.
 */
private const val MAX_FEATURES = 1000

    suspend fun getAllFeaturesAsync(
        featureLayer: FeatureLayer,
        returnGeometry: Boolean = false,
        queryFieldsType: QueryFeatureFields = QueryFeatureFields.LoadAll
    ): List<Feature>? {
        // Null here means there is no table, which callers can tell apart from an empty list.
        val featureTable = featureLayer.featureTable ?: return null
        return try {

            val queryParameters = createQueryParams(returnGeometry = returnGeometry)
            val featuresCount = getFeaturesCountAsync(featureTable, queryParameters)
            // Sets the page size, so 2500 features with maxRecordCount 1000 are read at offsets 0,
            // 1000 and 2000.
            val maxRecordCount = (featureTable as? ServiceFeatureTable)?.layerInfo?.maxRecordCount?.toInt()?: MAX_FEATURES
            val fullFeatureList = mutableListOf<Feature>()
            queryParameters.maxFeatures = maxRecordCount
            // For a table that is not a ServiceFeatureTable, queryFeaturesListAsync replaces
            // maxFeatures with the table's full feature count, so one pass normally fetches
            // everything.
            while (fullFeatureList.count() < featuresCount) {
                try {
                    queryParameters.resultOffset = fullFeatureList.count()
                    val featureList =
                        queryFeaturesListAsync(featureTable, queryParameters, queryFieldsType)
                    // Stops if the count promised more rows than the queries return, which would
                    // otherwise loop forever at the same offset.
                    if (featureList.isNullOrEmpty()) break
                    fullFeatureList.addAll(featureList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
            }
            fullFeatureList
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun queryFeaturesListAsync(
        featureTable: FeatureTable?,
        queryParameters: QueryParameters?,
        queryFieldsType: QueryFeatureFields = QueryFeatureFields.LoadAll
    ): List<Feature>? {
        if (featureTable == null || queryParameters == null)
            return null
        val resultList =  mutableListOf<Feature>()
        try {
            var featureQueryResult: FeatureQueryResult?
            if(featureTable !is ServiceFeatureTable) {
                // Overwrites the caller's page size with the table's total feature count.
                queryParameters.maxFeatures = featureTable.numberOfFeatures.toInt()
                featureQueryResult = featureTable.queryFeatures(queryParameters).getOrNull()
            } else {
                try {
                    featureQueryResult = featureTable.queryFeatures(queryParameters, queryFieldsType).getOrNull()
                } catch(e:Exception) {
                    // Retry once with a smaller page size.
                    queryParameters.maxFeatures = 50
                    // The smaller page size stays on the shared parameters, so later pages in
                    // getAllFeaturesAsync also request 50 features.
                    featureQueryResult = featureTable.queryFeatures(queryParameters, queryFieldsType).getOrNull()
                }
            }
            // A null or empty result leaves the list empty, so failures give an empty list rather
            // than null.
            if (featureQueryResult?.any() == true) {
                resultList.addAll(featureQueryResult.toMutableList())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultList
    }

    suspend fun getFeaturesCountAsync(
        featureTable: FeatureTable?,
        queryParameters: QueryParameters?
    ): Long {
        if (featureTable == null || queryParameters == null) return 0L
        return try {
            // A failed count result becomes 0, and then getAllFeaturesAsync fetches nothing.
            val resultCount = featureTable.queryFeatureCount(queryParameters).getOrDefault(0L)
            return resultCount
        } catch (e: Exception) {
            0L

        }
    }

    /**
     * @return Creates a [QueryParameters] object with custom values.
     * @param whereClause The Query string.
     * @param maxFeatures The number of features to include in the QueryParameters object.
     * @param resultOffset The result offset value in the QueryParameters object.
     * @param geometry The Geometry value in the QueryParameters object
     * @param orderBy The OrderBy value in the QueryParameters object.
     */
    fun createQueryParams(
        whereClause: String = "1=1",
        maxFeatures: Int = 0,
        resultOffset: Int = 0,
        geometry: Geometry? = null,
        orderBy: OrderBy? = null,
        returnGeometry: Boolean = false
    ): QueryParameters {
        // The default where clause "1=1" matches every row.
        return QueryParameters().apply {
            this.whereClause = whereClause
            this.geometry = geometry
            this.returnGeometry = returnGeometry
            orderBy?.let {
                this.orderByFields.add(orderBy)
            }
            // The offset is applied only together with a positive maxFeatures, so
            // createQueryParams(resultOffset = 20) leaves the offset unset.
            if (maxFeatures > 0) {
                this.maxFeatures = maxFeatures
                this.resultOffset = resultOffset
            }
        }
    }
