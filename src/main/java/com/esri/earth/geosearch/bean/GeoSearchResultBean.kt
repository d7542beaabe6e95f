/*
 * Carries one geosearch outcome. It is either a parsed coordinate, with isCoordinate true and
 * point and resultDD set, or a list of suggest results for the typed key text. Each secondary
 * constructor sets only the fields for its case and leaves the rest at empty defaults.
 */
package com.esri.earth.geosearch.bean

import com.sytenix.geometry.Point
import com.sytenix.tasks.geocode.SuggestResult
import java.io.Serializable

class GeoSearchResultBean : Serializable {
    var suggestResultList: List<SuggestResult> = listOf()

    var searchKeyContent: String = ""
    var resultDD: String = ""

    var isCoordinate: Boolean = false

    var point: Point? = null

    constructor() {}

    /**
     * Coordinate result: resultDD is cleared first and then overwritten, so its final value is the
     * resultDD argument.
     */
    constructor(isCoordinate: Boolean, point: Point?, searchKeyContent: String, resultDD: String) {
        this.suggestResultList = listOf()
        this.resultDD = ""
        this.isCoordinate = isCoordinate
        this.point = point
        this.searchKeyContent = searchKeyContent
        this.resultDD = resultDD
    }

    /**
     * Leaves point null and the suggestion list empty; only the flag and the key text are set.
     */
    constructor(isCoordinate: Boolean, searchKeyContent: String) {
        this.suggestResultList = listOf()
        this.resultDD = ""
        this.isCoordinate = isCoordinate
        this.searchKeyContent = searchKeyContent
    }

    constructor(isCoordinate: Boolean, list: List<SuggestResult>, searchKeyContent: String) {
        this.suggestResultList = listOf()
        this.resultDD = ""
        this.isCoordinate = isCoordinate
        this.suggestResultList = list
        this.searchKeyContent = searchKeyContent
    }
}
