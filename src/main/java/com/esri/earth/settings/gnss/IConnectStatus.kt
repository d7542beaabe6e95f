package com.esri.earth.settings.gnss

/**
 * Interface to handle different status of connection
 */
interface IConnectStatus {
    /**
     * Invoked when connection is in progress
     */
    fun isConnecting() {}

    /**
     * Invoked on connection failed
     */
    fun onFailed() {}

    /**
     * Invoked on successful connection
     */
    fun onSuccess() {}

    /** The steps of a connection; by default each reports the status above that it stands for. */
    fun onConnecting() = isConnecting()

    fun onNoAdapter() = onFailed()

    fun onNoSocket() = onFailed()

    fun onConnectFailed() = onFailed()

    fun onConnectTimeout() = onFailed()

    fun onConnected() = onSuccess()
}
