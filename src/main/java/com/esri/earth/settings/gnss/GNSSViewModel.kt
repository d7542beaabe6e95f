package com.esri.earth.settings.gnss

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sytenix.geometry.LinearUnitId
import com.sytenix.location.LocationDataSourceStatus
import com.sytenix.location.NmeaLocationDataSource
import com.sytenix.location.NmeaSatelliteInfo
import com.esri.earth.androidview.CommonDialog
import com.esri.earth.androidview.CommonMessageDialog
import com.esri.earth.main.MainActivity
import com.esri.earth.main.viewmodel.HomePageViewModel
import com.esri.earth.main.viewmodel.MainViewModel
import com.esri.earth.portal.mainViewModelThreadLocal
import com.esri.earth.settings.GlobalSettingsManager
import com.esri.resources.R
import com.esri.toolkit.cache.EarthEnvironment
import com.esri.toolkit.framework.viewmodel.BaseViewModel
import com.esri.toolkit.io.EarthJsonIOUtils
import com.esri.toolkit.utils.AppManager
import com.esri.toolkit.utils.PackTools
import com.esri.toolkit.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the GNSS settings page state: saved and paired Bluetooth providers, the selected provider
 * and its connection, and live location and satellite values from an NMEA source.
 */
class GNSSViewModel : BaseViewModel() {

    enum class SettingRoute {
        PROVIDER,
        BLUETOOTH,
        DETAILS,
        PROPERTY
    }

    /**
     * DISCONNECTED is both the start state and the result of every failure path, including no
     * adapter, no socket, an exception or a timeout.
     */
    enum class ConnectStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Bonded GNSS provider device list
     */
    internal val bondedDeviceList = mutableStateListOf<GNSSProviderDevice>()

    /**
     * Scanned provider device list.
     */
    internal val scannedDeviceList = mutableStateListOf<GNSSProviderDevice>()

    /**
     * The current route of the settings page.
     */
    internal val currSettingRoute = mutableStateOf(SettingRoute.PROVIDER)

    /**
     * The provider device selected on the settings page.
     */
    internal val selectedProvider = mutableStateOf(GlobalSettingsManager.providerDevice)

    /**
     * The connection status of the selected provider.
     */
    internal val selectedProviderStatus = mutableStateOf(ConnectStatus.DISCONNECTED)

    /**
     * The provider whose settings are being edited.
     */
    internal val settingProvider = mutableStateOf(GlobalSettingsManager.providerDevice)

    /**
     * The antenna height input by the user.
     */
    internal val settingInput = mutableStateOf("")

    /**
     * Whether satellite data is being used.
     */
    internal val isUsingSatellite = mutableStateOf(false)

    /**
     * The latitude of the location.
     */
    internal val latitudeValue = mutableStateOf("")

    /**
     * The longitude of the location.
     */
    internal val longitudeValue = mutableStateOf("")

    /**
     * The altitude of the location.
     */
    internal val altitudeValue = mutableStateOf("")

    /**
     * The gnss system type of the location.
     */
    internal val gnssSystemType = mutableStateOf("")

    /**
     * The horizontal accuracy of the location.
     */
    internal val horizontalAccuracy = mutableStateOf("")

    /**
     * The vertical accuracy of the location.
     */
    internal val verticalAccuracy = mutableStateOf("")

    /**
     * The fix type of the location.
     */
    internal val fixType = mutableStateOf("")

    /**
     * The horizontal dilution of precision of the location.
     */
    internal val hdop = mutableStateOf("")

    /**
     * The vertical dilution of precision of the location.
     */
    internal val vdop = mutableStateOf("")

    /**
     * The position dilution of precision of the location.
     */
    internal val pdop = mutableStateOf("")

    /**
     * The satellites of the location.
     */
    internal val satelliteInfoList = mutableStateListOf<NmeaSatelliteInfo>()

    /**
     * The current bluetooth socket.
     */
    private var currBtSocket: BluetoothSocket? = null

    /**
     * The nmea location data source.
     */
    internal var dataSource: NmeaLocationDataSource? = null

    /**
     * The gson object for serialize, deserialize and so on.
     */
    private val gson = Gson()

    /**
     * The bluetooth serial port profile.
     */
    private val SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * The observe job for satellite details.
     */
    private var satellitesJob: Job? = null

    /**
     * The observe job for location details.
     */
    private var locationJob: Job? = null

    /**
     * helper for gnss
     */
    internal val gnssHelper = GNSSHelper()

    /**
     * Get the bonded devices from the json files.
     */
    internal fun getBondedDevices() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                bondedDeviceList.clear()
                val file = File(EarthEnvironment.getLocationProviderFilePath())
                if (!file.exists()) {
                    // Without a saved file the list holds one default entry with empty name and
                    // address, which isSystemProvider treats as the system provider.
                    bondedDeviceList.add(GNSSProviderDevice("", "", true))
                }
                else {
                    val list: List<GNSSProviderDevice> = gson.fromJson(
                        EarthJsonIOUtils.ReadLocationProviderJsonFile(),
                        object : TypeToken<List<GNSSProviderDevice>>() {}.type
                    )
                    bondedDeviceList.addAll(list)
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
                // Unreadable or malformed JSON falls back to the same single system-provider
                // entry.
                bondedDeviceList.clear()
                bondedDeviceList.add(GNSSProviderDevice("", "", true))
            }
            // The first entry flagged default becomes the global provider. If none is flagged, the
            // global provider is left as it was.
            for (i in bondedDeviceList.indices) {
                val provider = bondedDeviceList[i]
                if (provider.isDefault) {
                    GlobalSettingsManager.providerDevice = provider
                    break
                }
            }
        }
    }

    /**
     * Select a provider.
     * @param device, the new selected provider.
     */
    internal fun select(context: Context, device: GNSSProviderDevice) {
        // Picking the current provider again only retries the connection, and only when it is
        // disconnected.
        if (device == GlobalSettingsManager.providerDevice) {
            if (selectedProviderStatus.value != ConnectStatus.DISCONNECTED) return
            selectProvider(context, device)
        }
        else {
            val mainVM = mainViewModelThreadLocal.get() as MainViewModel
            // Switching providers during track recording needs confirmation; cancelling keeps the
            // current provider.
            if (mainVM.isTrackRecording().value) {
                val dialog2 = CommonMessageDialog(context)
                dialog2.show()
                dialog2.setTitle("")
                dialog2.setMessage(context.getString(R.string.whether_change_provider))
                dialog2.setMessageGravity(false)
                dialog2.setOptionText(
                    context.getString(R.string.cancel), context.getString(R.string.yes)
                )
                dialog2.setOnButtonListener(object : CommonMessageDialog.DialogClickListener {
                    override fun leftOption() {
                        dialog2.cancel()
                    }

                    override fun rightOption() {
                        selectProvider(context, device)
                        dialog2.cancel()
                    }
                })
            }
            else {
                selectProvider(context, device)
            }
        }
    }

    /**
     * Select a Provider.
     * @param device, the new selected provider.
     */
    @SuppressLint("MissingPermission")
    internal fun selectProvider(context: Context, device: GNSSProviderDevice) {
        // Nothing to do when the current provider is picked again and it is either the system
        // provider, which needs no connection, or already connected.
        if (device == GlobalSettingsManager.providerDevice && (isSystemProvider(
                selectedProvider.value
            ) || selectedProviderStatus.value == ConnectStatus.CONNECTED)
        ) {
            return
        }

        // Home page positioning is closed before the location source is switched.
        val activity: ComponentActivity? = AppManager.appManager.getActivity(MainActivity::class.java)
        val model = if (activity != null) {
            createViewModelWithParameter(
                activity,
                HomePageViewModel(activity) { activity.activityResultRegistry }
            )
        }
        else {
            null
        }
        (model as HomePageViewModel?)?.closePositioning()

        // reset() only launches its own coroutine and returns, so its teardown runs alongside the
        // steps below rather than strictly before them.
        viewModelScope.launch(Dispatchers.Default) {
            //reset every time when select a device to connect.
            reset()

            // set the new select provider data
            selectedProviderStatus.value = ConnectStatus.DISCONNECTED
            device.isDefault = true
            GlobalSettingsManager.providerDevice = device
            selectedProvider.value = GlobalSettingsManager.providerDevice

            // change the bonded device isDefault attribute
            for (provider in bondedDeviceList) {
                provider.isDefault = false
                if (device == provider) {
                    provider.isDefault = true
                }
            }
            // Persisted before connecting, so the choice is kept even when the connection fails.
            saveBondedDeviceInfo()

            // if the provider is default provider, return
            if (gnssHelper.isDefaultProvider()) {
                return@launch
            }

            // The callbacks are empty; connection state reaches the UI through
            // selectedProviderStatus.
            val deviceStatus = object : IConnectStatus {
                override fun onConnecting() {
                }

                override fun onNoAdapter() {
                }

                override fun onNoSocket() {
                }

                override fun onConnectFailed() {
                }

                override fun onConnectTimeout() {
                }

                override fun onConnected() {
                }
            }

            connectDevice(device, deviceStatus)
        }
    }

    /**
     * Connect the selected provider.
     * @param device, the new selected provider.
     */
    internal suspend fun connectDevice(device: GNSSProviderDevice, iConnectStatus: IConnectStatus) =
        withContext(Dispatchers.IO) {
            try {
                // Try connecting
                selectedProviderStatus.value = ConnectStatus.CONNECTING
                withContext(Dispatchers.Main) {
                    iConnectStatus.onConnecting()
                }

                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter == null) {
                    // on no adapter
                    selectedProviderStatus.value = ConnectStatus.DISCONNECTED
                    withContext(Dispatchers.Main) {
                        iConnectStatus.onNoAdapter()
                    }
                    return@withContext
                }
                // RFCOMM socket on the standard Serial Port Profile UUID, over which the receiver
                // streams NMEA sentences.
                currBtSocket = bluetoothAdapter.getRemoteDevice(device.address)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE)

                if (currBtSocket != null) {
                    // connect() blocks until the link is up or throws. A throw lands in the catch
                    // below, which reports failure and drops the socket.
                    currBtSocket?.connect()
                    checkConnectStatus(iConnectStatus)
                }
                else {
                    // on no socket
                    selectedProviderStatus.value = ConnectStatus.DISCONNECTED
                    withContext(Dispatchers.Main) {
                        iConnectStatus.onNoSocket()
                    }
                }
            }
            catch (e: Exception) {
                // on connect failed
                selectedProviderStatus.value = ConnectStatus.DISCONNECTED
                withContext(Dispatchers.Main) {
                    iConnectStatus.onConnectFailed()
                }
                // Clearing the field stops later isConnected checks and reset() from touching a
                // dead socket.
                currBtSocket?.close()
                currBtSocket = null
                e.printStackTrace()
            }
        }

    /**
     * Check the connect status.
     */
    internal suspend fun checkConnectStatus(iConnectStatus: IConnectStatus) = withContext(Dispatchers.Default) {
        val timer = System.currentTimeMillis()
        while (true) {
            // Gives up 10000 ms (10 s) after the check began. The timeout is tested before the
            // connected state on every pass.
            if (System.currentTimeMillis() - timer >= 10000) {
                // on connect time out
                selectedProviderStatus.value = ConnectStatus.DISCONNECTED
                withContext(Dispatchers.Main) {
                    iConnectStatus.onConnectTimeout()
                }
                return@withContext
            }
            if (currBtSocket?.isConnected == true) {
                // on connected
                selectedProviderStatus.value = ConnectStatus.CONNECTED
                withContext(Dispatchers.Main) {
                    iConnectStatus.onConnected()
                }
                getLocationDetails()
                return@withContext
            }
        }
    }

    /**
     * Remove a provider.
     * @param device, the provider which will be removed.
     */
    internal fun removeProvider(context: Context, device: GNSSProviderDevice) {
        // on the system provider, return
        if (isSystemProvider(device)) {
            return
        }
        CommonDialog(context).apply {
            show()
            // The device name is inserted into the confirmation text.
            setConfirmText(String.format(context.getString(R.string.whether_delete), device.name))
            setOnButtonListener(object : CommonDialog.DialogClickListener {
                // In this dialog the left button confirms the deletion; in the track-recording
                // dialog in select() the right button confirms. The removed device goes back to
                // the scanned list. Selection falls back to the system provider, which has an
                // empty name and address.
                override fun leftOption() {
                    bondedDeviceList.remove(device)
                    viewModelScope.launch {
                        saveBondedDeviceInfo()
                    }
                    scannedDeviceList.add(device)
                    selectProvider(context, GNSSProviderDevice("", ""))
                    cancel()
                }

                override fun rightOption() {
                    cancel()
                }
            })
        }
    }

    /**
     * Get the scanned devices.
     */
    @SuppressLint("MissingPermission")
    internal fun getScannedDevice(context: Context) {
        currSettingRoute.value = SettingRoute.BLUETOOTH
        viewModelScope.launch(Dispatchers.IO) {
            val bda = (BluetoothAdapter.getDefaultAdapter()) ?: return@launch
            scannedDeviceList.clear()
            // Lists only devices already paired with the phone, minus those already in the
            // provider list; no discovery scan is run.
            for (bluetoothDevice in bda.bondedDevices) {
                val bd = GNSSProviderDevice(bluetoothDevice.name, bluetoothDevice.address, false)
                if (!isDeviceBonded(bd)) scannedDeviceList.add(bd)
            }
        }
    }

    /**
     * Bind a Bluetooth device.
     * @param device, the bonded provider.
     */
    internal fun bondDevice(context: Context, device: GNSSProviderDevice) {
        viewModelScope.launch(Dispatchers.Default) {
            // The device is stored and persisted before it is selected, so it stays in the list
            // even if connecting fails.
            bondedDeviceList.add(device)
            saveBondedDeviceInfo()
            currSettingRoute.value = SettingRoute.PROVIDER
            selectProvider(context, device)
        }
    }

    /**
     * Get current location data source.
     *
     * Start and observe satellites and location data.
     */
    internal suspend fun getLocationDetails() = withContext(Dispatchers.IO) {
        // A new source is created on every call; the previous one is stopped only by reset().
        dataSource = NmeaLocationDataSource()
        val result = dataSource!!.start()
        if (result.isFailure) {
            return@withContext
        }
        if (dataSource!!.status.value != LocationDataSourceStatus.Started) return@withContext
        // Stays false until the first location arrives from the collector below.
        isUsingSatellite.value = false

        // Cancelling first keeps a repeated call from running two collectors that write the same
        // state.
        satellitesJob?.cancel()
        satellitesJob = viewModelScope.launch(Dispatchers.Default) {
            dataSource?.satellites?.collect { satellites ->
                satelliteInfoList.clear()
                satelliteInfoList.addAll(satellites)
            }
        }
        locationJob?.cancel()
        locationJob = viewModelScope.launch(Dispatchers.Default) {
            dataSource?.locationChanged?.collect { location ->
                isUsingSatellite.value = true
                latitudeValue.value = location.position.y.toString()
                longitudeValue.value = location.position.x.toString()
                // Altitude may be absent, shown as an empty string.
                altitudeValue.value = location.position.z?.toString() ?: ""
                horizontalAccuracy.value = location.horizontalAccuracy.toString()
                verticalAccuracy.value = location.verticalAccuracy.toString()
            }
        }
        // Both jobs were launched in the default mode and are already running, so start() has no
        // further effect.
        satellitesJob?.start()
        locationJob?.start()

        // Reads Bluetooth bytes into the NMEA source until the socket drops or the stream ends.
        // The loop blocks this coroutine, so neither getLocationDetails nor checkConnectStatus
        // returns while the device stays connected.
        if (currBtSocket != null && currBtSocket!!.isConnected) {
            val socket = currBtSocket
            try {
                val ism: InputStream = currBtSocket!!.inputStream
                val bf = ByteArray(1024)
                var length = 0
                while (currBtSocket?.isConnected == true && (ism.read(bf).also { length = it }) != -1) {
                    // only the bytes read in this pass are passed on
                    dataSource?.pushData(bf.copyOf(length))
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            // The link has ended; mark it disconnected unless a newer socket has replaced it.
            if (currBtSocket === socket) {
                selectedProviderStatus.value = ConnectStatus.DISCONNECTED
            }
        }
    }

    /**
     * Judge whether the provider is system provider.
     * @param device, the judged provider.
     */
    internal fun isSystemProvider(device: GNSSProviderDevice): Boolean {
        // A provider counts as the system provider only when both name and address are null or
        // empty.
        return StringHelper.isNullOrEmpty(device.name) && StringHelper.isNullOrEmpty(
            device.address
        )
    }

    /**
     * Set the antenna height value of the setting provider.
     * @param value, the new antenna height value
     */
    internal fun setAntennaHeight(value: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            val bd = (bondedDeviceList.find { it == settingProvider.value }) ?: return@launch
            bd.antennaHeightValue = value
            // The unit is stored with the value so the height is read back in the unit it was
            // entered in.
            bd.antennaHeightUnit = GlobalSettingsManager.getPrefValueByLinearUnit(GlobalSettingsManager.elevationUnits)
            saveBondedDeviceInfo()
        }
    }

    /**
     * Judge whether the input number is valid.
     * @param value, the judged number.
     */
    internal fun checkAntennaHeightTextValid(value: Double?): Boolean {
        if (value == null) {
            return false
        }
        when (GlobalSettingsManager.elevationUnits) {
            LinearUnitId.Meters, LinearUnitId.Feet -> {
                // Meters and feet allow up to 2 decimal places: 1.25 m passes, 1.255 m fails.
                // Kilometers and miles allow up to 5: 0.00125 km passes. Any other unit always
                // fails.
                if (PackTools.decimalPlaces(value) in 0..2) return true
            }

            LinearUnitId.Kilometers, LinearUnitId.Miles -> {
                if (PackTools.decimalPlaces(value) in 0..5) return true
            }

            else -> {
                return false
            }
        }
        return false
    }

    /**
     * reset the view model.
     */
    internal fun reset() {
        viewModelScope.launch(Dispatchers.IO) {
            // Closing the input stream ends the read loop in getLocationDetails, whose exception
            // is caught there. Teardown then stops the source and cancels both collectors before
            // clearing the displayed values.
            currBtSocket?.inputStream?.close()
            dataSource?.stop()
            dataSource = null
            satellitesJob?.cancel()
            satellitesJob = null
            locationJob?.cancel()
            locationJob = null
            isUsingSatellite.value = false
            latitudeValue.value = ""
            longitudeValue.value = ""
            altitudeValue.value = ""
            gnssSystemType.value = ""
            horizontalAccuracy.value = ""
            verticalAccuracy.value = ""
            fixType.value = ""
            hdop.value = ""
            vdop.value = ""
            pdop.value = ""
            satelliteInfoList.clear()
        }
    }

    /**
     * Save bounded device information.
     */
    internal suspend fun saveBondedDeviceInfo() = withContext(Dispatchers.IO) {
        try {
            val file = File(EarthEnvironment.getLocationProviderFilePath())
            // The file is deleted and then fully rewritten. If writing fails after the delete,
            // getBondedDevices finds no file and falls back to the system-provider entry.
            if (file.exists()) {
                file.delete()
            }
            // The whole list is written each time, including the isDefault flags set in
            // selectProvider.
            EarthJsonIOUtils.SaveLocationProviderJsonFile(gson.toJson(bondedDeviceList))
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Determine whether the provided Bluetooth device is already bonded.
     *
     * This method checks the given [provider] against a list of already bonded devices.
     * It returns true if the device is found in the list, indicating it is bonded;
     * otherwise, it returns false.
     *
     * @param provider The GNSSProviderDevice object representing the Bluetooth device
     * to be checked against the list of bonded devices.
     * @return True if the device is bonded, false otherwise.
     */
    private fun isDeviceBonded(provider: GNSSProviderDevice): Boolean {
        for (device in bondedDeviceList) {
            if (provider == device) {
                return true
            }
        }
        return false
    }
}
