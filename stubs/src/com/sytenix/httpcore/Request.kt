// Stand-in for the missing SDK: an HTTP request description (URL, method, headers, parameters).
package com.sytenix.httpcore

/**
 * An HTTP request: a URL, a method, headers and query or form parameters.
 */
public class Request internal constructor(
    public val url: String,
    public val method: String,
    public val headers: List<Header>,
    public val parameters: List<Parameter>
) {
    /** A request header. */
    public data class Header(public val name: String, public val value: String)

    /** A query or form parameter. */
    public data class Parameter(public val name: String, public val value: String)

    /** Builds a [Request]; GET unless [head] or [post] is called. */
    public class Builder internal constructor() {
        private var url: String = ""
        private var method: String = "GET"
        private val headers = mutableListOf<Header>()
        private val parameters = mutableListOf<Parameter>()

        public fun url(url: String): Builder = apply { this.url = url }
        public fun head(): Builder = apply { method = "HEAD" }
        public fun post(): Builder = apply { method = "POST" }
        public fun addHeader(name: String, value: String): Builder = apply { headers.add(Header(name, value)) }
        public fun addParameter(name: String, value: String): Builder = apply { parameters.add(Parameter(name, value)) }
        public fun addParameters(parameters: Iterable<Parameter>): Builder = apply { this.parameters.addAll(parameters) }
        public fun build(): Request = Request(url, method, headers.toList(), parameters.toList())
    }

    /** The request in the mutable form the HTTP client sends. */
    internal fun toBaseRequest(): BaseRequest =
        BaseRequest(url, method, headers.toMutableList(), parameters.toMutableList())

    public companion object {
        public fun builder(): Builder = Builder()
    }
}
