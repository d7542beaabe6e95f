package com.sytenix.location

import com.sytenix.Guid
import com.sytenix.data.FeatureTable
import com.sytenix.internal.jni.CoreIndoorPositioningTableInfo
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A class to hold the definition for indoor positioning data in a separate geodatabase.
 */
public class IndoorPositioningTableInfo internal constructor(
    internal val coreIndoorPositioningTableInfo: CoreIndoorPositioningTableInfo
) {

    // public wrapper of the core table, created on first access
    private lateinit var _table: FeatureTable

    /**
     * The feature table within the geodatabase that contains the positioning data
     */
    public val table: FeatureTable
        get() {
            // The wrapper is created once and reused, so repeated reads return the same
            // FeatureTable instance.
            if (!::_table.isInitialized) {
                // A lateinit property cannot hold null, so a null conversion throws here.
                _table = FeatureTable.Factory.convertToPublic(coreIndoorPositioningTableInfo.table)!!
            }
            return _table
        }

    /**
     * The GlobalID of the positioning table within the geodatabase.
     */
    public val globalId: Guid
        get() = Guid.Factory.convertToPublic(coreIndoorPositioningTableInfo.globalId)!!

    public object Factory : WrappingFactory<CoreIndoorPositioningTableInfo, IndoorPositioningTableInfo>(
        ::IndoorPositioningTableInfo
    )
}
