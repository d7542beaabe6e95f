// Stand-in for the missing SDK's geocoding: every locator URI is answered from the local gazetteer (stubs/data/sytenix-stub/gazetteer.json).
package com.sytenix.tasks.geocode

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.geometry.Envelope
import com.sytenix.geometry.GeometryEngine
import com.sytenix.geometry.Point
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.localdata.LocalData
import com.sytenix.internal.localdata.LocalLoadable
import java.util.concurrent.CancellationException
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * A locator at [uri]. Suggestions and geocode results are the gazetteer places whose words
 * start with every word of the search text, best match first; reverse geocoding answers the
 * nearest place within [MAX_REVERSE_DISTANCE_KM].
 */
public class LocatorTask(public val uri: String) : Loadable {

    public var locatorInfo: LocatorInfo? = null
        private set

    private val loader = LocalLoadable {
        locatorInfo = LocatorInfo("Local gazetteer", "Local gazetteer of ${LocalData.gazetteer.size} places")
    }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    /** Suggestions for partly typed [searchText]. */
    public suspend fun suggest(searchText: String, parameters: SuggestParameters? = null): Result<List<SuggestResult>> =
        run { ranked(searchText).take(parameters?.maxResults ?: 5).map { SuggestResult(label(it), false) } }

    /** The places that match [searchText]. */
    public suspend fun geocode(searchText: String, parameters: GeocodeParameters? = null): Result<List<GeocodeResult>> =
        run { ranked(searchText).take(parameters?.maxResults ?: 5).map { result(it, null, parameters?.resultAttributeNames.orEmpty()) } }

    /** The place nearest to [location], or none when no place lies within [MAX_REVERSE_DISTANCE_KM]. */
    public suspend fun reverseGeocode(location: Point, parameters: ReverseGeocodeParameters? = null): Result<List<GeocodeResult>> =
        run {
            val wgs = if (location.spatialReference?.wkid == 4326) location
                else GeometryEngine.projectOrNull(location, SpatialReference.wgs84()) as Point
            LocalData.gazetteer.map { it to distanceKm(wgs.y, wgs.x, it.getDouble("y"), it.getDouble("x")) }
                .filter { it.second <= MAX_REVERSE_DISTANCE_KM }
                .sortedBy { it.second }
                .take(parameters?.maxResults ?: 1)
                .map { result(it.first, location, parameters?.resultAttributeNames.orEmpty()) }
        }

    private suspend fun <T> run(work: () -> T): Result<T> = runCatching {
        load().getOrThrow()
        work()
    }.onFailure { if (it is CancellationException) throw it }

    private fun words(text: String) = text.lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }

    /** Gazetteer places matching every word of [text], best first. */
    private fun ranked(text: String): List<JSONObject> {
        val query = words(text)
        if (query.isEmpty()) return emptyList()
        return LocalData.gazetteer.mapNotNull { place ->
            val nameWords = words(place.getString("PlaceName"))
            val allWords = words(FIELDS.joinToString(" ") { place.optString(it) })
            if (!query.all { q -> allWords.any { it.startsWith(q) } }) return@mapNotNull null
            var score = 60.0 + 30.0 * query.count { q -> nameWords.any { it.startsWith(q) } } / query.size
            if (place.getString("PlaceName").equals(text.trim(), ignoreCase = true)) score = 100.0
            else if (place.getString("PlaceName").startsWith(text.trim(), ignoreCase = true)) score += 5
            place to score
        }.sortedWith(compareByDescending<Pair<JSONObject, Double>> { it.second }.thenBy { it.first.getString("PlaceName") })
            .map { (place, score) -> JSONObject(place.toString()).put("Score", score) }
    }

    private fun label(place: JSONObject): String =
        listOf("PlaceName", "City", "Region", "Country").map { place.optString(it) }
            .filter { it.isNotEmpty() }.distinct().joinToString(", ")

    private fun result(place: JSONObject, input: Point?, names: List<String>): GeocodeResult {
        val point = Point(place.getDouble("x"), place.getDouble("y"), SpatialReference.wgs84())
        val all = linkedMapOf<String, Any?>()
        FIELDS.forEach { all[it] = place.optString(it) }
        all["Type"] = place.optString("Type")
        all["Address"] = place.optString("StAddr").ifEmpty { label(place) }
        all["Match_addr"] = label(place)
        all["Score"] = place.optDouble("Score", 100.0)
        val attributes = if (names.isEmpty() || names.contains("*")) all else all.filterKeys { it in names }
        val d = 0.01
        return GeocodeResult(
            label(place), point, input, point, attributes, place.optDouble("Score", 100.0),
            Envelope(point.x - d, point.y - d, point.x + d, point.y + d, spatialReference = SpatialReference.wgs84())
        )
    }

    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0088 * asin(sqrt(a))
    }

    private companion object {
        val FIELDS = listOf("PlaceName", "StAddr", "Neighborhood", "District", "City", "Subregion", "Region", "Country")
        const val MAX_REVERSE_DISTANCE_KM = 100.0
    }
}
