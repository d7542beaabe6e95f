/*
 * Holds the default online portal base address, ending in a slash, as a top-level constant.
 */
package com.esri.earth.portal.repository

const val DEFAULT_PORTAL_ONLINE_URL = "https://www.arcgis.com/"
