package com.sytenix.httpcore

import com.sytenix.ArcGISEnvironment
import com.sytenix.internal.kotlinextensions.createSupervisorScope
import com.sytenix.mapping.ClientRequestSender
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import okio.BufferedSink
import okio.buffer
import okio.sink

/**
 * Represents a downloadable file task that supports pause and resume capabilities.
 *
 * @property url The URL of the file to download.
 * @property destinationFile The local file to save the downloaded content.
 * @property queryParameters Query parameters for the download request.
 *
 */
class FileDownloadTask internal constructor(
    public val url: String,
    public val destinationFile: File,
    public val queryParameters: Iterable<Request.Parameter>,
) {

    /**
     * Represents the various states of a file download task.
     *
     * Each state corresponds to a distinct phase in the lifecycle of a download operation,
     * from readiness to execution and completion.
     */
    public sealed class Status {
        /**
         * Initial state before the task has started.
         */
        public data object NotStarted : Status()

        /**
         * Indicates that the download is actively in progress.
         */
        public data object Downloading : Status()

        /**
         * Indicates that the download has been paused.
         */
        public data object Paused : Status()

        /**
         * Indicates that the download completed successfully.
         */
        public data object Succeeded : Status()

        /**
         * Indicates that the download has failed.
         *
         * @property error The [Throwable] that caused the failure.
         */
        public data class Failed(public val error: Throwable) : Status()
    }

    /**
     * Data class representing the progress of a download operation.
     *
     * @param totalBytes The total size of the file in bytes. May be unknown (`null`).
     * @param bytesRead  The number of bytes downloaded so far. Defaults to `0`.
     *
     */
    public data class ProgressInfo(
        public val totalBytes: Long? = null,
        public val bytesRead: Long = 0
    ) {
        /**
         * The download progress as a percentage (0 to 100), or `null` if the total size is unknown.
         */
        public val percent: Int? by lazy {
            // The multiply comes before the divide so integer division keeps precision: 524288 of
            // 1048576 bytes gives 50. A total of 0 yields 0 instead of dividing by zero.
            totalBytes?.let { total ->
                if (total > 0) ((bytesRead * 100) / total).toInt() else 0
            }
        }
    }

    /**
     * Indicates whether the server supports range requests for pause/resume.
     */
    private sealed class PauseSupport {
        /**
         * Server supports range requests.
         */
        data object Supported : PauseSupport()

        /**
         * Server does not support range requests.
         */
        data object NotSupported : PauseSupport()
    }

    /**
     * Coroutine scope used for running download operations.
     */
    private val scope = createSupervisorScope(
        Dispatchers.IO,
        CoroutineExceptionHandler { _, throwable ->
            _status.value = Status.Failed(throwable)
        }
    )

    /**
     * Holds the job responsible for running the download coroutine.
     * Used to cancel the download.
     *
     */
    private var downloadJob: Job? = null

    /**
     * The current download progress represented by a [ProgressInfo] object.
     */
    private val _progress = MutableStateFlow(ProgressInfo())

    /**
     * A flow representing the download progress state.
     *
     * Emits updates to the current [ProgressInfo], including percentage and bytes downloaded.
     */
    public val progress: StateFlow<ProgressInfo> = _progress.asStateFlow()

    /**
     * The current status of the download task.
     */
    private val _status = MutableStateFlow<Status>(Status.NotStarted)

    /**
     * A flow that emits the current [Status] of the download task.
     *
     */
    public val status: StateFlow<Status> = _status.asStateFlow()

    /**
     * Represents the currently active [BaseRequest] for the download.
     */
    internal var currentRequest: BaseRequest? = null

    /**
     * Backing property to expose `canPause` as a [StateFlow].
     *
     */
    private val _canPause = MutableStateFlow(false)

    /**
     * Indicates whether the download task can be paused.
     *
     * Emits `true` once a download that supports pause/resume has begun.
     */
    public val canPause: StateFlow<Boolean> = _canPause.asStateFlow()

    /**
     * Initiates the download task if it is in a startable state.
     *
     * If the task has not started, previously failed, or already succeeded, this method
     * resets progress and status, then begins downloading. If currently paused, it resumes download.
     *
     * @return `true` if the download was started or resumed; `false` if already downloading or in a non-startable state.
     */
    public fun start(): Boolean {
        return when {
            // Succeeded and Failed tasks can start again. Progress and `canPause` are reset first
            // so old values never leak into the new run.
            status.value.isStartable() -> {
                _canPause.value = false
                _progress.value = ProgressInfo()
                // The status becomes Downloading before the launch, so a second `start()` call
                // returns false right away.
                _status.value = Status.Downloading
                startDownload()
                true
            }

            // Resuming only flips the status. The range loop blocked in `suspendIfPaused`
            // continues by itself, and no new job is launched.
            status.value == Status.Paused -> {
                _status.value = Status.Downloading
                true
            }

            else -> false
        }
    }

    /**
     * Initiates the download process by first sending a HEAD request to check pause/resume support,
     * then starting the appropriate download strategy.
     */
    private fun startDownload() {
        scope.launch(Dispatchers.IO) {
            val result = executeHeadRequest()
            result.onSuccess { pauseSupport ->
                when (pauseSupport) {
                    is PauseSupport.Supported -> {
                        downloadWithRangeRequests()
                    }
                    is PauseSupport.NotSupported -> {
                        downloadNonPausable()
                    }
                }
            }
            // A failed HEAD probe fails the task and no download is attempted.
            result.onFailure { error ->
                _status.value = Status.Failed(error)
            }
        }
    }

    /**
     * Attempts to pause the download if it is currently in a pausable state.
     *
     * If the task is downloading and supports pause/resume, this method updates the status
     * to [Status.Paused].
     *
     * @return `true` if the download was successfully paused; `false` otherwise.
     */
    public fun pause(): Boolean {
        // Pausing requires a range download that has begun and a Downloading status.
        // `downloadNonPausable` keeps `canPause` false, so it can never be paused.
        return if (canPause.value && status.value.isPausable()) {
            _status.value = Status.Paused
            true
        } else {
            false
        }
    }

    /**
     * Cancels the download task if one is currently in progress.
     *
     * If a download job is active, it will be cancelled and its internal reference cleared.
     *
     * @return `true` if a download was in progress and was cancelled; `false` if no download was active.
     */
    public fun cancel(): Boolean {
        // Only `handleRangeDownload` sets `downloadJob`, so a non-pausable download or a HEAD
        // probe cannot be cancelled and this returns false.
        return downloadJob?.let {
            it.cancel()
            downloadJob = null
            true
        } ?: false
    }

    /**
     * Suspends until the download task reaches a terminal state.
     *
     * Waits for the task status to become either [Status.Succeeded] or [Status.Failed].
     * If the download failed, the associated error is returned as the failure.
     * Cancellation is rethrown.
     *
     * @return [Result.success] if the download completed successfully, or [Result.failure] if it failed.
     */
    public suspend fun result(): Result<Unit> = runCatching {
        // This completes on the first emitted status that is Succeeded or Failed.
        val finalStatus = status.first { it.isCompleted() }
        // Throwing inside `runCatching` turns the stored error into the returned failure.
        if (finalStatus is Status.Failed) throw finalStatus.error
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Executes a HEAD request to determine whether the server supports range requests.
     *
     * @return [Result.success] with [PauseSupport.Supported] if the response accepts byte ranges,
     * or [PauseSupport.NotSupported] otherwise. Cancellation is rethrown.
     *
     */
    private suspend fun executeHeadRequest(): Result<PauseSupport> = runCatching {
        // The probe sends the same query parameters as the download so it checks the same
        // resource.
        val response = ClientRequestSender.sendRequest(
            url,
            Request.builder()
                .url(url)
                .head()
                .addParameters(queryParameters)
                .build()
                .toBaseRequest()
        ).getOrThrow()
        if (response.acceptsRanges()) PauseSupport.Supported else PauseSupport.NotSupported
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Sends a pausable file request for the download and updates the status with its outcome.
     */
    private suspend fun downloadWithRangeRequests() {
        _canPause.value = true

        currentRequest = Request.builder()
            .url(url)
            .addParameters(queryParameters)
            .build()
            .toBaseRequest()

        val downloadPath = destinationFile.canonicalPath

        ClientRequestSender.sendFileRequest(url, downloadPath, this).onFailure {
            _status.value = Status.Failed(it)
        }.onSuccess {
            _status.value = Status.Succeeded
        }
    }

    /**
     * Downloads the file without chunking or pause support.
     * Used when server does not support range requests.
     */
    private suspend fun downloadNonPausable() {
        // The pause flag stays false, so `pause()` refuses for the whole transfer.
        _canPause.value = false

        // Download the file fully, regardless of pause state
        ArcGISEnvironment.arcGISHttpClient.download(url, destinationFile, queryParameters) {
            totalBytes, bytesRead ->
            _progress.value = ProgressInfo(totalBytes, bytesRead)
        }.onFailure {
            _status.value = Status.Failed(it)
        }.onSuccess {
            _status.value = Status.Succeeded
        }
    }

    /**
     * Entry point for downloading the file with consecutive range requests.
     * The data is written to a temporary file that is moved to [destinationFile] once complete,
     * and the outcome is reported to the associated core request.
     *
     * @param request The initial [BaseRequest] to begin range-based downloading with.
     */
    internal fun handleRangeDownload(request: BaseRequest) {
        downloadJob = scope.launch(Dispatchers.IO) {
            val coreRequest = request.associatedCoreRequest
            // A missing core request throws inside the launch, and the scope's exception handler
            // turns it into `Status.Failed`.
            check(coreRequest != null)

            coreRequest.use {
                var tempFile: File? = null
                var sink: BufferedSink? = null
                // These defaults are what get reported if the task fails before any response
                // arrives.
                var responseCode = 0
                var contentType = ""

                runCatching {
                    val downloadDir = destinationFile.parentFile
                    // `createTempFile` and the rename both need an existing parent directory.
                    // Failing here gives a clearer message.
                    check(downloadDir?.exists() == true) {
                        "File download path does not exist: ${destinationFile.parentFile}"
                    }

                    // The temp file is created next to the destination, so the final `renameTo`
                    // only moves it within one directory.
                    val downloadFile = File.createTempFile(
                        destinationFile.name,
                        null,
                        destinationFile.parentFile
                    )
                    tempFile = downloadFile
                    // The temp file starts empty, so appending simply writes the chunks in order.
                    val downloadSink = downloadFile.sink(append = true).buffer()
                    sink = downloadSink

                    // The watcher is a child of this scope. When `monitorCancellation` cancels the
                    // scope, the loop fails with a CancellationException and lands in `onFailure`.
                    coroutineScope {
                        // Watch the core request for cancellation while the chunks are downloaded
                        val cancellationJob = launch(Dispatchers.Unconfined) {
                            coreRequest.monitorCancellation(this@coroutineScope)
                        }

                        var downloadedBytes = 0L
                        // Starting at 1 makes the loop run at least once. The first response
                        // replaces it with the real size, so a reported total of 0 ends the loop
                        // after one request.
                        var totalBytes = 1L

                        while (downloadedBytes < totalBytes) {
                            // Pausing takes effect only here, between range requests, so a chunk
                            // already in flight is read in full before the loop waits.
                            suspendIfPaused()

                            // Each range request asks for at most 1 MiB
                            val endByteRange = downloadedBytes + 1_048_575L

                            request.setRangeHeader(downloadedBytes, endByteRange)
                            val responseResult = ArcGISEnvironment.arcGISHttpClient.fetchResponse(request)
                            try {
                                val response = responseResult.getOrThrow()
                                val body = checkNotNull(response.body) { "Response body is null" }
                                // The total comes from every chunk's Content-Range, so "bytes
                                // 0-1048575/5242880" gives 5242880. A missing header or a "*"
                                // total fails the whole download.
                                totalBytes = checkNotNull(response.headers.totalDownloadSizeOrNull()) {
                                    "Content-Range header not found"
                                }
                                // The code and content type of the latest chunk are the ones
                                // reported to the core request on success.
                                responseCode = response.code
                                contentType = body.contentType()

                                body.source().use { source ->
                                    yield()
                                    var bytesCopied: Long
                                    do {
                                        // This reads up to 8192 bytes straight into the sink's
                                        // buffer and returns -1 at the end of the body.
                                        bytesCopied = source.read(downloadSink.buffer, 8192)
                                        if (bytesCopied >= 0) {
                                            // Each read is flushed to the file right away, so the
                                            // sink's buffer holds at most one 8192-byte read.
                                            downloadSink.emit()
                                            downloadedBytes += bytesCopied
                                            _progress.value = ProgressInfo(totalBytes, downloadedBytes)
                                            yield()
                                        }
                                    } while (bytesCopied >= 0)
                                }
                            } finally {
                                // This closes the response even when reading throws. `getOrNull`
                                // keeps a failed fetch from throwing a second time from `finally`.
                                responseResult.getOrNull()?.close()
                            }
                        }

                        // Stop watching for cancellation as all chunks are downloaded
                        cancellationJob.cancel()

                        // Move the temp file to final destination
                        if (!downloadFile.renameTo(destinationFile)) {
                            // A failed rename goes to `onFailure`, which deletes the temp file.
                            throw IOException("Failed to rename temporary download file: ${downloadFile.name}")
                        }
                    }
                }.onSuccess {
                    // After a successful rename the temp path no longer exists, so this delete has
                    // no effect.
                    sink?.close()
                    tempFile?.delete()
                    // On success the core request gets a null error along with the last chunk's
                    // status code.
                    coreRequest.handleResponseWithResponse(null, "", contentType, responseCode, null, null)
                }.onFailure { error ->
                    val errorToReport =
                        if (error is CancellationException) {
                            // Cancellation is wrapped in an IOException so the core request gets
                            // an ordinary error, and it is not rethrown here, so `onFailure` and
                            // the cleanup after it still run.
                            IOException("File download has been canceled", error)
                        } else {
                            error
                        }

                    sink?.close()
                    tempFile?.delete()
                    // A failure is always reported with code -1, whatever the last chunk returned.
                    coreRequest.handleResponseWithResponse(null, "", contentType, -1, errorToReport, null)
                }

                // Cleared on both outcomes so a later `cancel()` returns false.
                downloadJob = null
            }
        }
    }

    private fun Status.isStartable(): Boolean =
        this == Status.NotStarted || this == Status.Succeeded || this is Status.Failed

    private fun Status.isPausable(): Boolean = this == Status.Downloading

    private fun Status.isCompleted(): Boolean =
        this == Status.Succeeded || this is Status.Failed

    /**
     * Suspends execution if the download is currently paused.
     * Waits until the status changes from [Status.Paused] to another state.
     */
    private suspend fun suspendIfPaused() {
        // A StateFlow never completes, so `takeWhile` is what ends the collection. It returns at
        // once when the status is not Paused.
        status.takeWhile { status.value == Status.Paused }.collect()
    }

    /**
     * Sets the HTTP `Range` header for the current request with the specified byte range.
     *
     */
    private fun BaseRequest.setRangeHeader(rangeStart: Long, rangeEnd: Long) {
        // Headers are matched case-insensitively so each chunk carries exactly one Range header.
        headers.run {
            // Remove existing Range header if present
            removeAll { it.name.equals("Range", ignoreCase = true) }
            // Add new Range header
            add(
                Request.Header(
                    "Range",
                    "bytes=$rangeStart-$rangeEnd"
                )
            )
        }
    }

    /**
     * Extracts the total content size from the `Content-Range` header.
     *
     * @receiver The list of response headers.
     * @return The total size of the resource in bytes, or `null` if the header is missing or malformed.
     */
    private fun List<Request.Header>.totalDownloadSizeOrNull(): Long? {
        return firstOrNull { header ->
            header.name.equals("Content-Range", ignoreCase = true)
        }
            ?.value
            ?.substringAfterLast('/')
            ?.toLongOrNull()
    }
}
