package com.esri.earth.settings.gnss

/**
 * Interface to handle different status of connection
 */
interface IConnectStatus {
    /**
     * Invoked when connection is in progress
     */
    fun isConnecting()

    /**
     * Invoked on connection failed
     */
    fun onFailed()

    /**
     * Invoked on successful connection
     */
    fun onSuccess()
}
