package com.sytenix.location

import com.sytenix.ArcGISEnvironment
import com.sytenix.internal.jni.CoreLocationDataSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

/**
 * A custom location data source that provides location and heading data from a [LocationProvider].
 *
 * Each time the data source is started, [createLocationProvider] is called to create a provider, and the
 * provider's [LocationProvider.locations] and [LocationProvider.headings] flows are collected to update
 * this data source until it is stopped.
 *
 * ```kotlin
 *  val customDataSource = CustomLocationDataSource { MyLocationProvider() }
 *  mapView.locationDisplay.dataSource = customDataSource
 * ```
 *
 * @property createLocationProvider A function that will create a provider on start.
 * This is called each time the data source is started.
 * @property currentProvider The current location provider created by [createLocationProvider], or null
 * when the data source is not started.
 */
public class CustomLocationDataSource(
    private val createLocationProvider: suspend () -> LocationProvider
) : LocationDataSource(CoreLocationDataSource()) {

    // the provider created on the last start, cleared on stop
    private var _currentProvider: LocationProvider? = null
    public val currentProvider: LocationProvider? get() = _currentProvider

    // job that collects location data
    private var _locationCollection: Job? = null

    // job that collects compass heading data
    private var _headingCollection: Job? = null

    /**
     * The [LocationProvider] interface should be implemented, and the class you
     * want to use to provide custom locations should implement [LocationProvider] and
     * provide the [headings] and [locations] flows. The [currentProvider] will return an
     * instance of this [LocationProvider] and can be used to access the implemented flows.
     */
    public interface LocationProvider {
        /**
         * A stream of the current [Location] data.
         */
        public val locations: Flow<Location>

        /**
         * A stream of the current compass heading in degrees.
         */
        public val headings: Flow<Double>
    }

    override suspend fun onStart(): Result<Unit> {
        // A new provider is created on every start, and it must be assigned before the jobs launch
        // because the collectors read it through currentProvider.
        _currentProvider = createLocationProvider()
        // launch a Job to collect the flow of location data and update this data source
        _locationCollection = ArcGISEnvironment.scope.launch {
            // If the provider has already been cleared when the coroutine first runs, the job ends
            // without collecting anything.
            currentProvider?.locations?.collect {
                updateLocation(it)
            }
        }

        // launch a Job to collect the flow of compass heading data and update this data source
        _headingCollection = ArcGISEnvironment.scope.launch {
            currentProvider?.headings?.collect {
                updateHeading(it)
            }
        }
        // Success is returned as soon as both jobs are launched, before any data arrives; failures
        // inside the flows are not reported through this result.
        return Result.success(Unit)
    }

    override suspend fun onStop() {
        // cancel the collection jobs
        _locationCollection?.cancel()
        _headingCollection?.cancel()
        // Cancelling does not wait for the jobs to finish, so a value already being handled may
        // still reach the data source after this.
        _currentProvider = null
    }
}
