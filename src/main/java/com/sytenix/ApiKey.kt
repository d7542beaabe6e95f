package com.sytenix

/**
 * An API key used to access ArcGIS location services and secured resources.
 *
 * Instances are created with [create], which rejects empty strings.
 */
// Represents a thin wrapper around a valid String so that it can be passed as a type-safe
// API key to static and runtime methods.
@JvmInline
value class ApiKey private constructor(private val value: String) {

    companion object {
        /**
         * Create an ApiKey from a String.
         * Will return null if the String is empty.
         */
        public fun create(value: String): ApiKey? {
            // Rejecting empty input here is what lets getters turn an empty core value back into
            // null.
            return if (value.isEmpty()) null else ApiKey(value)
        }
    }

    internal val coreApiKey: String
        get() = value

    /**
     * Returns the raw key string.
     */
    public override fun toString(): String = value

}
