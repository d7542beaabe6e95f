// Stand-in for the missing SDK's native runtime: an attribute domain (the local data defines none, so none is ever read).
package com.sytenix.internal.jni

public class CoreDomain private constructor(
    public val name: String,
    public val fieldType: CoreFieldType,
    public val objectType: CoreDomainType,
    private val json: String
) : CoreJSONSerializable {
    public val unknownJSON: CoreDictionary = CoreDictionary()
    public val unsupportedJSON: CoreDictionary = CoreDictionary()

    public fun hash(): Long = json.hashCode().toLong()

    override fun toJSON(): String = json

    override fun equals(other: Any?): Boolean = other is CoreDomain && other.json == json

    override fun hashCode(): Int = json.hashCode()

    public companion object {
        /** Domains are not read by this stand-in: the local data has none. */
        @JvmStatic
        public fun fromJSON(json: String): CoreDomain = throw UnsupportedOperationException("Domains are not supported")
    }
}

public enum class CoreDomainType { CODEDVALUEDOMAIN, RANGEDOMAIN, INHERITEDDOMAIN }
