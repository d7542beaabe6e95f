package com.sytenix.location

import com.sytenix.ArcGISEnvironment
import com.sytenix.Guid
import com.sytenix.internal.CoreTaskWrapper
import com.sytenix.internal.collections.ObservableListFlow
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.convertToPublic
import com.sytenix.internal.jni.CoreBeaconScanner
import com.sytenix.internal.jni.CoreBeaconScannerStatusChangedCallbackListener
import com.sytenix.internal.jni.CoreBeaconsDiscoveredCallbackListener
import com.sytenix.internal.jni.CoreDisableBluetoothRequestCallbackListener
import com.sytenix.internal.jni.CoreEnableBluetoothRequestCallbackListener
import com.sytenix.internal.location.indoors.RadioProvider
import com.sytenix.internal.platformextensions.coreDateTime
import com.sytenix.internal.wrapping.WrappingFactory
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * BeaconScanner scans for Bluetooth beacons. Device Bluetooth data is pushed to the scanner
 * while it is scanning.
 */
public class BeaconScanner internal constructor(
    internal val coreBeaconScanner: CoreBeaconScanner
) {

    internal constructor(definition: IndoorPositioningDefinition) :
        this(CoreBeaconScanner(definition.coreIndoorPositioningDefinition))

    /**
     * Built on first read of allDiscoveredBeacons and reused afterwards.
     */
    private var _allDiscoveredBeacons: StateFlow<List<BeaconInfo>>? = null
    /**
     * Gets a list of all discovered Bluetooth beacons.
     *
     * @see start
     * @see stop
     */
    public val allDiscoveredBeacons: StateFlow<List<BeaconInfo>>
        get() = _allDiscoveredBeacons ?: ObservableListFlow(coreBeaconScanner.allDiscoveredBeacons)
            .also { _allDiscoveredBeacons = it }

    private val radioProvider = RadioProvider(usePersistantScanning = true)

    /**
     * The extra buffer is effectively unbounded, so tryEmit from the native callback never
     * suspends or fails. With replay 0, lists emitted while nobody collects are lost.
     */
    private val _beaconsDiscovered = MutableSharedFlow<List<BeaconInfo>>(
        extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Gets a flow of beacons discovered.
     */
    public val beaconsDiscovered: SharedFlow<List<BeaconInfo>> = _beaconsDiscovered.asSharedFlow()

    /**
     * Signals that the scanner callback has discovered beacons and provides the details of each
     * beacon.
     */
    private val beaconsDiscoveredCallbackListener = CoreBeaconsDiscoveredCallbackListener {
        _beaconsDiscovered.tryEmit(it.convertToPublic())
    }

    /**
     * Seeded from the core's current status and error, so collectors see a value before any change
     * callback.
     */
    private val _status = MutableStateFlow(
        BeaconScannerStatus.Factory.convertToPublic(
            coreBeaconScanner.status,
            coreBeaconScanner.error?.convertToPublic()
        )
    )

    public val status: StateFlow<BeaconScannerStatus> = _status.asStateFlow()

    /**
     * Signals that the status of the beacon scanner has been changed.
     */
    private val statusChangedCallbackListener = CoreBeaconScannerStatusChangedCallbackListener {
        // The error is read when the status changes, so each status value carries the error
        // current at that moment.
        _status.value = BeaconScannerStatus.Factory.convertToPublic(
            it,
            coreBeaconScanner.error?.convertToPublic()
        )
    }

    /**
     * Signals that the scanner needs Bluetooth sensor to be enabled.
     */
    private val requestEnableBluetoothCallbackListener =
        CoreEnableBluetoothRequestCallbackListener {
            // Runs on ArcGISEnvironment.scope rather than in the core callback. The outcome is
            // reported back through handleEnableBluetoothRequest.
            ArcGISEnvironment.scope.launch {
                enableBluetoothSensor()
            }
        }

    /**
     * Signals that the scanner needs Bluetooth sensor to be disabled.
     */
    private val requestDisableBluetoothCallbackListener =
        CoreDisableBluetoothRequestCallbackListener {
            ArcGISEnvironment.scope.launch {
                disableBluetoothSensor()
            }
        }

    /**
     * Listener properties are declared above this block and so are already initialized. Moving
     * this block higher would assign them while still null.
     */
    init {
        coreBeaconScanner.beaconsDiscoveredCallback = beaconsDiscoveredCallbackListener
        coreBeaconScanner.statusChangedCallback = statusChangedCallbackListener
        coreBeaconScanner.requestDisableBluetoothCallback = requestDisableBluetoothCallbackListener
        coreBeaconScanner.requestEnableBluetoothCallback = requestEnableBluetoothCallbackListener
        // Radio data starts flowing only after every core callback is attached.
        setupBluetoothProvider()
    }

    /**
     * Pushes Bluetooth GATT service data to the scanner.
     *
     * @param timestamp the timestamp of the finished scanning
     * @param serviceUuid the Uuid of the Bluetooth GATT service data
     * @param serviceData the raw Bluetooth GATT service data
     * @param rssi the RSSI (Received Signal Strength Indication) value from the Bluetooth sensor
     */
    internal fun pushServiceData(
        timestamp: Instant, serviceUuid: Guid, serviceData: ByteArray, rssi: Byte
    ) {
        coreBeaconScanner.pushServiceData(
            timestamp.coreDateTime, serviceUuid.coreGuid, serviceData, rssi
        )
    }

    /**
     * Pushes a Bluetooth iBeacon reading to the scanner.
     *
     * @param timestamp the timestamp of the finished scanning
     * @param name the name of the iBeacon
     * @param txPower the transmitter power of the iBeacon
     * @param rssi the RSSI (Received Signal Strength Indication) value from the Bluetooth sensor
     */
    internal fun pushiBeaconReading(
        timestamp: Instant, name: String, txPower: Byte, rssi: Byte
    ) {
        coreBeaconScanner.pushiBeaconReading(
            timestamp.coreDateTime, name, txPower, rssi
        )
    }

    /**
     * Starts the beacon scanner.
     */
    public suspend fun start(): Result<Unit> {
        return try {
            CoreTaskWrapper.Factory.convertToPublic(coreBeaconScanner.startAsync())!!.await()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Stops the beacon scanner.
     */
    public suspend fun stop(): Result<Unit> {
        return try {
            CoreTaskWrapper.Factory.convertToPublic(coreBeaconScanner.stopAsync())!!.await()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * userDefinedError is handed to the core along with the stop request. Cancellation and
     * failures are handled as in stop().
     */
    internal suspend fun stop(userDefinedError: Any?): Result<Unit> {
        return try {
            CoreTaskWrapper.Factory.convertToPublic(
                coreBeaconScanner.stopAsyncWithError(userDefinedError)
            )!!.await()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private fun setupBluetoothProvider() {
        // Collection runs for the life of ArcGISEnvironment.scope and is not tied to start or
        // stop. Null readings are skipped.
        radioProvider.serviceDataReceived.onEach { serviceData ->
            if (serviceData == null) return@onEach
            // Each service UUID entry becomes a separate push, all sharing one timestamp and RSSI.
            serviceData.data.forEach { (uuid, byteArray) ->
                pushServiceData(
                    serviceData.scanFinishedTimestamp,
                    Guid(uuid.uuid.toString()),
                    byteArray,
                    serviceData.rssi.toByte()
                )
            }
        }.launchIn(ArcGISEnvironment.scope)

        radioProvider.iBeaconDataReceived.onEach { iBeaconData ->
            if (iBeaconData == null) return@onEach
            // txPower and RSSI are narrowed to Byte in the same way as service data.
            pushiBeaconReading(
                iBeaconData.scanFinishedTimestamp,
                iBeaconData.name, iBeaconData.txPower.toByte(), iBeaconData.rssi.toByte()
            )
        }.launchIn(ArcGISEnvironment.scope)
    }


    /**
     * Enable Bluetooth sensor to scan for beacons.
     */
    private fun enableBluetoothSensor() {
        // The core receives the failure's Throwable, or null to mean the sensor started.
        radioProvider.start().onFailure {
            coreBeaconScanner.handleEnableBluetoothRequest(it)
        }.onSuccess {
            coreBeaconScanner.handleEnableBluetoothRequest(null)
        }
    }

    /**
     * Disable Bluetooth sensor to stop scanning for beacons.
     */
    private fun disableBluetoothSensor() {
        // The core receives the failure's Throwable, or null to mean the sensor stopped.
        radioProvider.stop().onFailure {
            coreBeaconScanner.handleDisableBluetoothRequest(it)
        }.onSuccess {
            coreBeaconScanner.handleDisableBluetoothRequest(null)
        }
    }

    /**
     * Wraps an existing CoreBeaconScanner through the primary constructor, which attaches the
     * callbacks and starts radio collection.
     */
    public object Factory : WrappingFactory<CoreBeaconScanner, BeaconScanner>(
        ::BeaconScanner
    )
}
