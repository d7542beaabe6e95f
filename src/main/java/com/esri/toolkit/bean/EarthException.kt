/*
 * Defines an Exception whose optional message defaults to null and is passed straight to
 * Exception, and @JvmOverloads also gives Java callers a no-argument constructor.
 */
package com.esri.toolkit.bean

class EarthException @JvmOverloads constructor(messsage: String? = null) : Exception(messsage)
