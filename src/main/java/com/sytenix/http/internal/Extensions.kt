package com.sytenix.http.internal

import com.sytenix.httpcore.HttpOperation
import com.sytenix.httpcore.Response
import com.sytenix.httpcore.downloadToFile
import com.sytenix.httpcore.internal.HttpClientRequest
import com.sytenix.internal.jni.CoreFileRequest
import com.sytenix.internal.jni.CoreHTTPOperation

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Constant which defines the maximum number of bytes allowed in a URL for using a GET request
 * instead of a POST request (2047).
 */
internal const val MAX_BYTE_LENGTH_URL_GET = 2047

/**
 * Value representing an ETag that has not been defined.
 */
internal const val HTTP_NO_ETAG = ""

/**
 * Constant which defines the successful status code.
 */
internal const val HTTP_STATUS_CODE_SUCCESS = 200

/**
 * Constant which defines the default status code of a recoverable failed response.
 */
internal const val HTTP_STATUS_CODE_FAILED_RECOVERABLE = 0

/**
 * Constant which defines the default status code of a non-recoverable failed response.
 */
internal const val HTTP_STATUS_CODE_FAILED_NONRECOVERABLE = -1

/**
 * Converts a [CoreHTTPOperation] to its Kotlin [HttpOperation] counterpart.
 *
 * @return the corresponding [HttpOperation] for the [CoreHTTPOperation].
 */
internal fun CoreHTTPOperation.convertToPublic(): HttpOperation = when (this) {
    // Each core operation maps to the public operation of the same kind.
    CoreHTTPOperation.GET -> HttpOperation.Get
    CoreHTTPOperation.POST -> HttpOperation.Post
    CoreHTTPOperation.RAWPOST -> HttpOperation.RawPost
    CoreHTTPOperation.MULTIPARTPOST -> HttpOperation.MultipartPost
    else -> {
        TODO("CoreHTTPOperation enum not implemented")
    }
}

/**
 * Populate an OkHttp request builder with headers.
 *
 * @param httpHeaders the HTTP Headers to populate
 * @return an OkHttp request builder
 */
private fun Request.Builder.headers(httpHeaders: Map<String, String>): Request.Builder {
    // addHeader appends, so a name already on the builder gets a second value rather than
    // replacing it.
    httpHeaders.forEach { (key, value) ->
        this.addHeader(key, value)
    }
    return this
}

/**
 * Extension method which converts an [HttpClientRequest] to an OkHttp request. Note that OkHttp
 * requires handling HTTP GET and HEAD operations differently to POST and POST RAW requests and has
 * built-in methods of handling multi-part POST requests which requires using OkHttp's multi-part
 * request builder.
 *
 * @return an OkHttp request
 */
internal fun HttpClientRequest.toOkHttp(): Request =
    when (httpOperation) {
        HttpOperation.RawPost -> createRawPost(this)
        HttpOperation.MultipartPost -> createMultipartPost(this)
        HttpOperation.Post -> createPost(this)
        // HEAD sends only the URL and headers. Request parameters are not added.
        HttpOperation.Head -> {
            Request.Builder().run {
                head()
                url(url)
                headers.forEach { header ->
                    addHeader(header.name, header.value)
                }
                build()
            }
        }
        else -> {
            // Use POST instead of GET when the URL is too long.
            val urlBuilder = url.toHttpUrl().newBuilder()
            // addQueryParameter percent-encodes names and values, so the length check below counts
            // the encoded form.
            parameters.forEach { parameter ->
                urlBuilder.addQueryParameter(parameter.name, parameter.value)
            }
            val url = urlBuilder.build()
            // The encoded URL is ASCII, so its UTF-8 byte count equals its character count. A URL
            // of 2047 bytes stays a GET, and one of 2048 bytes becomes a POST.
            val byteLength = url.toString().toByteArray(Charsets.UTF_8).size
            // The POST fallback builds from the original request URL and sends the parameters as a
            // form body instead of a query string.
            if (byteLength > MAX_BYTE_LENGTH_URL_GET) {
                createPost(this)
            } else {
                // Any operation not matched above is sent as a GET.
                Request.Builder().run {
                    url(url)
                    headers.forEach { header ->
                        addHeader(header.name, header.value)
                    }
                    build()
                }
            }
        }
    }

/**
 * Constructs an OkHttp POST request from an [HttpClientRequest]. A POST request uses a [FormBody]
 * with the media type "application/x-www-form-urlencoded" as the request body.
 *
 * @param request [HttpClientRequest] to convert
 * @return an OkHttp POST request
 */
private fun createPost(request: HttpClientRequest): Request {
    // define the body of the request
    val body = FormBody.Builder().also { formBuilder ->
        request.parameters.forEach { parameter ->
            formBuilder.add(parameter.name, parameter.value)
        }
    }.build()

    // Headers are appended in list order, so repeated names are kept.
    return Request.Builder().run {
        url(request.url)
        request.headers.forEach { header ->
            addHeader(header.name, header.value)
        }
        // set the method to POST. The form body's content type is "application/x-www-form-urlencoded"
        post(body)
        build()
    }
}

/**
 * Constructs an OkHttp multi-part POST request from an [HttpClientRequest]. OkHttp provides built-in
 * types for creating the right POST content. The MultipartBody is used for both the text data
 * and the files.
 *
 * @param request [HttpClientRequest] to convert
 * @return an OkHttp multi-part POST request.
 */
private fun createMultipartPost(request: HttpClientRequest): Request {
    // define the body of the request
    val body = MultipartBody.Builder().also { builder ->
        builder.setType(MultipartBody.FORM)
        // add the text data to the body
        request.parameters.forEach { parameter ->
            builder.addFormDataPart(parameter.name, parameter.value)
        }
        // add files to the body
        request.fileParts.forEach { file ->
            builder.addFormDataPart(
                name = file.name,
                filename = file.filename,
                body = file.data.toRequestBody(file.contentType?.toMediaType())
            )
        }
    }.build()

    // Parameters go in before file parts, so text fields come first in the body. A file part with
    // no content type is sent without a Content-Type.
    return Request.Builder().run {
        url(request.url)
        request.headers.forEach { header ->
            addHeader(header.name, header.value)
        }
        // set the method to POST with the multi-part body
        post(body)
        build()
    }
}

/**
 * Constructs an OkHttp RAW POST request from an [HttpClientRequest]. The content type is the
 * [HttpClientRequest.contentType] class value. If no content is passed in the request then an
 * empty byte array is assigned for the body.
 *
 * @param request [HttpClientRequest] to convert
 * @return an OkHttp RAW POST request
 */
private fun createRawPost(request: HttpClientRequest): Request {
    // define the body of the request
    val body = (request.rawData ?: byteArrayOf())
        .toRequestBody(request.contentType.toMediaType())

    // A null rawData is sent as a zero-length body. An unparsable contentType throws from
    // toMediaType before the request is built.
    return Request.Builder().run {
        url(request.url)
        request.headers.forEach { header ->
            addHeader(header.name, header.value)
        }
        // set the method to POST.
        post(body)
        build()
    }
}

/**
 * Handle a file download when the request's response is complete. This is defined as an extension
 * function of the file download request object.
 *
 * @param response returned by the http client after the request is handled.
 * @param progressListener listener to receive download progress amount
 */
internal suspend fun CoreFileRequest.handleFileDownload(
    response: Response,
    progressListener: ((totalBytes: Long, bytesReceived: Long) -> Unit)?
) {
    // Creating, writing and renaming files block, so the work runs on the IO dispatcher.
    withContext(Dispatchers.IO) {
        var body: Response.Body? = response.body
        var tempFile: File? = null
        // Stays non-recoverable unless the download and the rename both complete.
        var responseCode = HTTP_STATUS_CODE_FAILED_NONRECOVERABLE
        // Any exception, including a missing parent folder, becomes a failed result. It is
        // reported below instead of thrown.
        val result = kotlin.runCatching {
            // get the full file path and name
            val file = File(filePath)
            // confirm the folder for downloading to exists.
            if (file.parentFile?.exists() == true) {
                // set the expected download size
                totalBytesToReceive = body?.contentLength() ?: 0L

                // set the file to write bytes to
                tempFile = File.createTempFile(
                    file.name,
                    null,
                    file.parentFile
                )

                // download the file
                body?.downloadToFile(tempFile!!) { totalBytes, bytesReceived ->
                    progressListener?.invoke(totalBytes, bytesReceived)
                    // Records progress so far. totalBytesToReceive keeps the content length read
                    // before the download, or 0 when there is no body.
                    currentBytesReceived = bytesReceived
                }

                // Bytes go to a temp file in the same folder, so the target path only appears once
                // complete. renameTo signals failure by returning false, so that is turned into an
                // exception.
                if (!tempFile!!.renameTo(file)) {
                    throw IOException("Failed to rename temporary download file.")
                }
                // the file downloaded, delete the temp file
                tempFile!!.delete()
                // The response code is only taken after a successful rename.
                responseCode = response.code
            } else {
                // Also reached when the path has no parent, since a null parentFile fails the
                // check above.
                throw IllegalStateException("File download path does not exist: ${file.parentFile}")
            }
        }

        // if the file download has failed
        if (result.isFailure) {
            // delete the temp file if it exists
            tempFile?.delete()
        }

        // Called on both success and failure. On success the exception argument is null.
        handleResponseWithResponse(
            null,
            "",
            body?.contentType(),
            responseCode,
            result.exceptionOrNull(),
            null
        )
    }
}

/**
 * Returns the status code of an HTTP result, or [HTTP_STATUS_CODE_FAILED_RECOVERABLE] if the
 * result is a failure or holds no response.
 */
internal fun Result<Any?>.getStatusCode(): Int {
    // Failure and a success holding no response both give 0, the recoverable code, not -1.
    var statusCode = HTTP_STATUS_CODE_FAILED_RECOVERABLE
    if (isSuccess) {
        statusCode = (getOrNull() as Response?)?.code ?: HTTP_STATUS_CODE_FAILED_RECOVERABLE
    }
    return statusCode
}
