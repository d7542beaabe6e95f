/*
 * Wraps an OkHttp request in the library's Request type and exposes its URL, parameters, headers
 * and method, each computed lazily on first access. The nested Builder either copies an existing
 * request or starts empty. It keeps the URL, method, parameters, file parts and body in its own
 * fields, but applies headers straight to an OkHttp builder. Setters may be called in any order,
 * because only build() checks the state and decides how parameters travel: as a query string, a
 * form body, a multipart body or a raw body.
 */
package com.sytenix.http.internal

import com.sytenix.httpcore.FilePart
import com.sytenix.httpcore.Request
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request as OkHttpRequest

/**
 * Internal implementation of [Request].
 *
 * @property okHttpRequest The OkHttp Request.
 */
internal class RequestImpl(
    internal val okHttpRequest: OkHttpRequest,
    internal override val fileParts: List<FilePart> = emptyList()
) : Request() {
    override val url: String by lazy {
        okHttpRequest.url.toStringNoParameters()
    }

    /**
     * A form body supplies the parameters; otherwise they come from the query string. Because
     * queryParameterNames is a set and queryParameter returns the first value, "?a=1&a=2" yields
     * only Parameter("a", "1"). A name with no value, as in "?a", yields "".
     */
    override val parameters: List<Parameter> by lazy {
        val body = okHttpRequest.body
        if (body is FormBody) {
            (0 until body.size).map {
                Parameter(body.name(it), body.value(it))
            }
        } else {
            okHttpRequest.url.queryParameterNames.map {
                Parameter(it, okHttpRequest.url.queryParameter(it) ?: "")
            }
        }
    }

    override val headers: List<Header> by lazy {
        okHttpRequest.headers.map {
            Header(it.first, it.second)
        }
    }

    override val method: Method by lazy {
        okHttpRequest.method.toRequestMethod()
    }

    override fun newBuilder(): Request.Builder = Builder(this)

    /**
     * The internal [Builder] implementation.
     */
    class Builder internal constructor(private val request: RequestImpl? = null) : Request.Builder() {
        // A copy starts from the wrapped request's OkHttp builder, so its headers, body and method
        // carry over until build() overrides them.
        private val okHttpRequestBuilder: OkHttpRequest.Builder =
            request?.okHttpRequest?.newBuilder()
                ?: OkHttpRequest.Builder()

        // The stored URL has no query unless the copied body is a form, whose parameters come from
        // the body, so copied parameters are added back once in build() and not twice.
        private var url: String? =
            request?.okHttpRequest?.takeIf { it.body is FormBody }?.url?.toString() ?: request?.url
        // A fresh builder defaults to GET.
        private var method: Method = request?.method ?: Method.Get
        private val parameters = request?.parameters?.toMutableList() ?: mutableListOf()
        // A copied body is kept, so a copied POST resends it unless a post call replaces it.
        private var postRequestBody = request?.okHttpRequest?.body
        private val fileParts = request?.fileParts?.toMutableList() ?: mutableListOf()

        override fun url(url: String): Request.Builder =
            apply {
                this.url = url
            }

        override fun addParameter(parameter: Parameter): Request.Builder =
            apply {
                parameters.add(parameter)
            }

        override fun addParameter(name: String, value: String): Request.Builder =
            apply {
                parameters.add(Parameter(name, value))
            }

        override fun addParameters(parameters: Iterable<Parameter>): Request.Builder =
            apply {
                this.parameters.addAll(parameters)
            }

        override fun removeParameter(name: String): Request.Builder =
            apply {
                // Removes every parameter with this name, duplicates included.
                parameters.removeAll(parameters.filter { it.name == name })
            }

        override fun addHeader(name: String, value: String): Request.Builder =
            apply {
                okHttpRequestBuilder.addHeader(name, value)
            }

        override fun addHeader(header: Header): Request.Builder =
            apply {
                okHttpRequestBuilder.addHeader(header.name, header.value)
            }

        override fun addHeaders(headers: Iterable<Header>): Request.Builder =
            apply {
                for (header in headers) {
                    // Headers are appended, so repeated names produce repeated header lines.
                    addHeader(header)
                }
            }

        override fun setHeader(name: String, value: String): Request.Builder =
            apply {
                // Replaces all existing values of this header with the single value given.
                okHttpRequestBuilder.header(name, value)
            }

        override fun removeHeader(name: String): Request.Builder =
            apply {
                okHttpRequestBuilder.removeHeader(name)
            }

        override fun head(): Request.Builder =
            apply {
                this.method = Method.Head
                okHttpRequestBuilder.head()
            }

        override fun post(): Request.Builder =
            apply {
                // Only the method changes here; build() chooses the body from the stored body or
                // the parameters.
                this.method = Method.Post
            }

        override fun post(name: String, filename: String, data: ByteArray, contentType: String?): Request.Builder =
            apply {
                this.method = Method.Post
                // Only one file part is kept. Any earlier file part and any form or raw body are
                // replaced, and the parameters are not placed in the multipart body.
                fileParts.clear()
                fileParts.add(FilePart(name, contentType, filename, data))
                postRequestBody = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart(
                        name,
                        filename,
                        data.toRequestBody(contentType?.toMediaType())
                    )
                }.build()
            }

        internal override fun post(rawData: ByteArray, contentType: String): Request.Builder =
            apply {
                this.method = Method.Post
                // A raw body takes the else branch in build(), so parameters added to the builder
                // are not sent with it.
                postRequestBody = rawData.toRequestBody(contentType.toMediaType())
            }

        // Replaces any prior body with a form holding exactly the given parameters.
        private fun post(parameters: Iterable<Parameter>) =
            apply {
                this.method = Method.Post
                postRequestBody = FormBody.Builder().apply {
                    for (parameter in parameters) {
                        add(parameter.name, parameter.value)
                    }
                }.build()
            }

        override fun build(): Request {
            // A null or empty URL fails here with IllegalStateException before any OkHttp call.
            check(!url.isNullOrEmpty()) {
                "URL must not be empty."
            }
            // POST keeps this bare URL; the GET and HEAD branches overwrite it with the
            // query-string form.
            okHttpRequestBuilder.url(url!!)

            when (method) {
                Method.Unknown -> error("Request method must not be Unknown.")

                Method.Get -> {
                    val urlWithQueryParameters = url!!.toUrlWithQueryParameters(parameters)

                    // Requests whose URL would be too long are sent as form POST instead.
                    val urlString = urlWithQueryParameters.toString().toByteArray()
                    // The limit is measured in UTF-8 bytes of the full URL. A 2100-byte URL
                    // becomes a form POST to the bare URL set above, with the parameters moved
                    // into the body.
                    if (urlString.size > 2047) {
                        post(parameters)
                        // post(parameters) has just set a form body, so this check does not fail
                        // on this path.
                        checkNotNull(postRequestBody?.let { okHttpRequestBuilder.post(it) }) {
                            "Request body for POST request not defined"
                        }
                    } else {
                        okHttpRequestBuilder.url(urlWithQueryParameters)
                    }
                }

                Method.Head -> {
                    val urlWithQueryParameters = url!!.toUrlWithQueryParameters(parameters)
                    okHttpRequestBuilder.url(urlWithQueryParameters)
                }

                Method.Post -> {
                    // An existing form body is rebuilt from the current parameter list, so
                    // parameters added or removed after copying take effect. A copied form's
                    // parameters were loaded into that list, so they appear once.
                    if (postRequestBody is FormBody || (postRequestBody == null && parameters.isNotEmpty())) {
                        post(parameters)
                        okHttpRequestBuilder.post(postRequestBody as FormBody)
                    } else if (postRequestBody is MultipartBody) {
                        okHttpRequestBuilder.post(postRequestBody as MultipartBody)
                    } else {
                        // Covers raw or other copied bodies. A POST with no body and no parameters
                        // fails here.
                        checkNotNull(postRequestBody?.let { okHttpRequestBuilder.post(it) }) {
                            "Request body for POST request not defined"
                        }
                    }
                }
            }
            return RequestImpl(okHttpRequestBuilder.build(), fileParts)
        }

        private fun String.toUrlWithQueryParameters(queryParameters: Iterable<Parameter>): HttpUrl {
            val urlBuilder = toHttpUrl().newBuilder()
            for (parameter in queryParameters) {
                urlBuilder.addQueryParameter(parameter.name, parameter.value)
            }
            return urlBuilder.build()
        }
    }
}
