package com.sytenix

import android.content.Context
import com.sytenix.arcade.ArcadeConsoleMessageContext
import com.sytenix.arcade.ArcadeConsoleMessageEvent
import com.sytenix.http.internal.RtcRequestHandler
import com.sytenix.httpcore.ArcGISHttpClient
import com.sytenix.httpcore.authentication.AuthenticationManager
import com.sytenix.internal.SdkVersion
import com.sytenix.internal.jni.CoreArcGISRuntimeEnvironment
import com.sytenix.internal.jni.CoreArcadeConsoleMessageContext
import com.sytenix.internal.jni.CoreElement
import com.sytenix.internal.jni.CoreElementReference
import com.sytenix.internal.jni.CoreRequest
import com.sytenix.internal.jni.CoreScreenCoordinateType
import com.sytenix.internal.jni.CoreWebSocketConnection
import com.sytenix.internal.kotlinextensions.createSupervisorScope
import com.sytenix.internal.realtime.WebSocketConnection
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * An object used for general ArcGIS Maps SDK configuration and state. This class is used to
 * configure global information such as the application context, API key, license and the
 * HTTP client used for network requests.
 *
 * ### Configuring the API Key
 *
 * Use [apiKey] to configure an API key to consume location services and gain access to other
 * ArcGIS hosted APIs or services.
 *
 * ### Reading the API Version
 * Use [apiVersion] to read the current version of the SDK.
 */
public object ArcGISEnvironment {

    /**
     * A tag for logging from the ArcGISEnvironment
     */
    internal const val TAG = "ArcGIS Maps SDK"

    /**
     * Names of the native libraries to load
     */
    private const val LIBRUNTIMECORE_SO = "runtimecore"
    private const val LIBRUNTIMECORE_KOTLIN_SO = "runtimecore_kotlin"

    private var _applicationContext: Context? = null
        set(value) {
            field = value
            // Setting a context requires initialize to have run, because authenticationManager
            // reads a lateinit property and throws otherwise.
            if (value != null) {
                CoreArcGISRuntimeEnvironment.setAndroidAPKPath(value.applicationInfo.sourceDir)
                CoreArcGISRuntimeEnvironment.setResourcesDirectory("assets/com/sytenix")
                // the package name is used as the referer app id
                authenticationManager.refererAppId = value.applicationInfo.packageName
            } else {
                // Clearing the context resets only the referer app id; the APK path and resources
                // directory already given to core stay as they were.
                authenticationManager.refererAppId = ""
            }
        }

    private var isInitialized = false
    /**
     * Flipped before any work is done, so later calls return at once, including after a call that
     * threw.
     */
    private val hasInitializationStarted = AtomicBoolean(false)

    /**
     * Created on the first request that core hands over.
     */
    private val rtcRequestHandler by lazy { RtcRequestHandler() }

    /**
     * Reading arcGISHttpClient before initialize has assigned this throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var _arcGISHttpClient: ArcGISHttpClient

    private lateinit var _authenticationManager: AuthenticationManager
    internal var scope: CoroutineScope = createSupervisorScope()

    /**
     * A property containing a default temporary directory to be used for the duration of the
     * runtime.
     */
    internal val defaultTempFolder: File by lazy {
        // the parent of a freshly created temp file is the system temp directory
        val dummy = File.createTempFile("dummy", null)
        // The parent is null only if the temp file has no parent path; the !! below turns that
        // into an exception.
        val dir = dummy.parentFile
        // Only the directory is kept; the probe file is removed right away.
        dummy.delete()

        dir!!
    }

    /**
     * The sdk version of the Maps SDK
     */
    internal val sdkVersion: SdkVersion =
        SdkVersion.fromVersionString("200.6.0") ?: SdkVersion(0, 0, 0)

    /**
     * The current application context used by the SDK.
     */
    public var applicationContext: Context?
        get() = _applicationContext
        // only the application context is stored, never an Activity context
        set(value) {
            _applicationContext = value?.applicationContext
        }

    /**
     * The version of the SDK that backs the API.
     * Useful for debugging and analytics purposes.
     */
    public val apiVersion: String = sdkVersion.toString()

    /**
     * A SharedFlow emitting the Arcade console messages for each print
     * statement in Arcade scripts evaluated by the Maps SDK.
     */
    private val _arcadeConsoleMessage = MutableSharedFlow<ArcadeConsoleMessageEvent>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    public val arcadeConsoleMessage: SharedFlow<ArcadeConsoleMessageEvent> =
        _arcadeConsoleMessage.asSharedFlow()

    // runs after all properties above are set up
    init {
        // Touching ArcGISEnvironment at all loads the native libraries, unless initializeCore was
        // set to false beforehand.
        initialize()
    }

    /**
     * The [ArcGISHttpClient] used for all network communications of the ArcGIS Maps SDK.
     */
    public val arcGISHttpClient: ArcGISHttpClient
        get() = _arcGISHttpClient

    /**
     * The [AuthenticationManager] used by requests to secured ArcGIS resources.
     */
    public val authenticationManager: AuthenticationManager get() = _authenticationManager

    /**
     * The license used for this instance of the SDK.
     */
    public val license: License
        get() = License.Factory.convertToPublic(CoreArcGISRuntimeEnvironment.getLicense())!!

    /**
     * Enables the Field Maps context in the runtime core.
     */
    internal fun enableFieldMapsContext() {
        CoreArcGISRuntimeEnvironment.enableFieldmapsContext()
    }

    /**
     * The API key used when consuming location services and when accessing private data,
     * or null if none is set.
     */
    public var apiKey: ApiKey?
        get() = ApiKey.create(CoreArcGISRuntimeEnvironment.getAPIKey())
        set(value) {
            CoreArcGISRuntimeEnvironment.setAPIKey(value?.coreApiKey)
        }

    /**
     * Gets or sets the [ServiceCurveGeometryMode]. Used to control how curves are returned by
     * some layers and tables.
     */
    public var serviceCurveGeometryMode: ServiceCurveGeometryMode
        get() = ServiceCurveGeometryMode.Factory.convertToPublic(CoreArcGISRuntimeEnvironment.getServiceCurveGeometryMode())
        set(value) {
            CoreArcGISRuntimeEnvironment.setServiceCurveGeometryMode(value.coreServiceCurveGeometryMode)
        }

    private fun initializeTempDirectoryInCore(tempDirectoryPath: String) {
        CoreArcGISRuntimeEnvironment.setTempDirectory(tempDirectoryPath)
    }

    private fun initializeAuthenticationManager() {
        _authenticationManager = AuthenticationManager()
        // Core receives the core manager of this same instance, so handlers and credentials set
        // through authenticationManager apply to core requests.
        CoreArcGISRuntimeEnvironment.setAuthenticationManager(_authenticationManager.coreAuthenticationManager)
    }

    private fun initializeArcGISHttpClient() {
        _arcGISHttpClient = ArcGISHttpClient.Builder().build()
    }

    private fun initRuntimeLibs() {
        // The native runtime (LIBRUNTIMECORE_SO, LIBRUNTIMECORE_KOTLIN_SO) is replaced by the JVM
        // stand-in in stubs/ (see README): there is no library to load.
    }

    /**
     * Initialize the ArcGISRuntimeEnvironment and configure all of its subcomponents.
     * Does nothing if core initialization is disabled or has already started.
     */
    @JvmStatic
    @Synchronized
    public fun initialize() {
        // Checked before the started flag, so with initializeCore false nothing is marked started
        // and a later call after setting it true still initializes.
        if (!initializeCore.get()) return
        if (hasInitializationStarted.getAndSet(true)) {
            return
        }
        if (!isInitialized) {
            // System.loadLibrary throws UnsatisfiedLinkError if a library is missing; this is
            // outside the try, and only IOException is wrapped below.
            this.initRuntimeLibs()
            try {
                // Reading defaultTempFolder the first time creates a temp file, which can throw
                // IOException.
                val tempPath = defaultTempFolder.absolutePath
                initializeTempDirectoryInCore(tempPath)
                // screen coordinates are given in pixels
                CoreArcGISRuntimeEnvironment.setScreenCoordinateType(CoreScreenCoordinateType.PIXELS)
                CoreArcGISRuntimeEnvironment.setPlatformHelpersProvider(
                    PlatformHelpersProvider.corePlatformHelpersProvider
                )

                CoreArcGISRuntimeEnvironment.disableRequestChaining()
                initializeArcGISHttpClient()
                // Runs after the HTTP client is built; until here, authenticationManager and the
                // applicationContext setter throw.
                initializeAuthenticationManager()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
            // Set only after every step above completed without throwing.
            isInitialized = true
        }
    }

    /**
     * This method is invoked by the core library to notify the binding that a request needs to be handled.
     */
    @JvmStatic
    @Suppress("unused")
    private fun onRequestRequired(requestHandle: Long) {
        val request = CoreRequest.createFromHandle(requestHandle)
        // Launched so this callback returns before the request is handled; if createFromHandle
        // gave null, the !! throws inside the coroutine, not here.
        scope.launch {
            rtcRequestHandler.handleRequest(request!!)
        }
    }

    /**
     * Replaces the [ArcGISHttpClient] with a new one built with the optional [configure] block,
     * keeping the current authentication challenge handlers and network credential store.
     */
    @Throws(InterruptedException::class)
    public fun configureArcGISHttpClient(
        configure: (ArcGISHttpClient.Builder.() -> Unit)? = null
    ) {
        val builder = ArcGISHttpClient.Builder().apply {
            configure?.let {
                this.it()
            }
        }
        // The challenge handlers and credential store are captured before the new client is built
        // and written back after it is assigned, so replacing the client keeps them.
        val oldArcGISAuthenticationChallengeHandler =
            authenticationManager.arcGISAuthenticationChallengeHandler
        val oldChallengeHandler = authenticationManager.networkAuthenticationChallengeHandler
        val oldAuthenticationManager = authenticationManager.networkCredentialStore
        val updatedClient = builder.build()
        runBlocking(Dispatchers.Default) {
        }
        _arcGISHttpClient = updatedClient
        authenticationManager.arcGISAuthenticationChallengeHandler =
            oldArcGISAuthenticationChallengeHandler
        authenticationManager.networkAuthenticationChallengeHandler = oldChallengeHandler
        authenticationManager.networkCredentialStore = oldAuthenticationManager
    }

    /**
     * Sets the ArcGIS Maps SDK license.
     *
     * @return a [LicenseResult] delineating the strength of the resulting license if successful
     */
    @JvmStatic
    public fun setLicense(licenseInfo: LicenseInfo): LicenseResult {
        val result =
            CoreArcGISRuntimeEnvironment.setLicenseInfo(licenseInfo.coreLicenseInfo)
        val licenseResult = LicenseResult.Factory.convertToPublic(result)

        return licenseResult
    }

    /**
     * Sets the ArcGIS Maps SDK license, optionally with extension licenses.
     *
     * @return a [LicenseResult] delineating the strength of the resulting license if successful
     */
    @JvmStatic
    public fun setLicense(licenseKey: LicenseKey, LicenseExtensions: List<LicenseKey> = listOf()): LicenseResult {
        // An empty extension list uses the plain core call; otherwise the extensions are converted
        // to a core vector.
        val core = if (LicenseExtensions.isEmpty())
            CoreArcGISRuntimeEnvironment.setLicense(licenseKey.coreLicenseKey)
        else
            CoreArcGISRuntimeEnvironment.setLicenseWithExtensions(
                licenseKey.coreLicenseKey,
                LicenseExtensions.toCoreVector()
            )
        val result = LicenseResult.Factory.convertToPublic(core)

        return result
    }

    /**
     * This method is invoked by the core library to notify the binding that a print statement in an
     * Arcade script should be logged in the console
     */
    @JvmStatic
    private fun onArcadeConsoleMessage(
        coreArcadeConsoleMessageContextHandle: Long,
        message: ByteArray?
    ) {
        // A null context or a null message emits nothing.
        CoreArcadeConsoleMessageContext.createCoreArcadeConsoleMessageContextFromHandle(
            coreArcadeConsoleMessageContextHandle
        )?.use { coreArcadeConsoleMessageContext ->
            message?.let {
                // tryEmit never suspends: with DROP_OLDEST it always succeeds, and with replay 0
                // messages sent while nobody collects are lost. The bytes are decoded as UTF-8.
                _arcadeConsoleMessage.tryEmit(
                    ArcadeConsoleMessageEvent(
                        ArcadeConsoleMessageContext(
                            coreArcadeConsoleMessageContext
                        ),
                        it.toString(Charsets.UTF_8)
                    )
                )
            }
        }
    }

    /**
     * This method is invoked by the core library to notify the binding that a WebSocket connection is
     * required.
     */
    @JvmStatic
    @Suppress("unused")
    private fun onWebSocketConnectionRequired(
        coreWebSocketConnectionHandle: Long,
        webSocketConnectionReferenceHandle: Long
    ) {
        val webSocketConnection =
            CoreWebSocketConnection.createCoreWebSocketConnectionFromHandle(
                coreWebSocketConnectionHandle
            )
        val webSocketConnectionReference =
            CoreElementReference.createCoreElementReferenceFromHandle(
                webSocketConnectionReferenceHandle
            )
        // use releases the reference wrapper once the WebSocketConnection has been stored in it.
        webSocketConnectionReference.use {
            it.setValue(CoreElement.fromClientReference(WebSocketConnection(webSocketConnection)))
        }
    }

}
