/*
 * Gson TypeToken that keeps the List<GNSSProviderDevice> element type for deserialization.
 */
package com.esri.earth.settings.gnss

import com.google.gson.reflect.TypeToken

class BondedDevicesListType : TypeToken<List<GNSSProviderDevice>>() {}
