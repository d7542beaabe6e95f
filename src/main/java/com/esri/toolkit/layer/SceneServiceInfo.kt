package com.esri.toolkit.layer

// Info of a Scene Service
class SceneServiceInfo {

    // Scene Service Version
    var serviceVersion : String? = null

    // Scene Service name get from json attribute: serviceName
    // If 'serviceName' is empty, get name from json attribute: name
    var serviceName : String? = null

    // Scene sub layer of this service
    var layers : MutableList<SceneLayerInfo>? = null

}
