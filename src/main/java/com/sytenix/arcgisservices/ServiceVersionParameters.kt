package com.sytenix.arcgisservices

import com.sytenix.internal.jni.CoreServiceVersionParameters
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * A `ServiceVersionParameters` object represents metadata for a version in a versioned geodatabase.
 */
public class ServiceVersionParameters(
    internal val coreServiceVersionParameters: CoreServiceVersionParameters
){
    /**
     * The version access.
     * Possible values: PRIVATE, PROTECTED, PUBLIC, and EXCLUSIVE.
     * A [VersionAccess.PUBLIC] version allows everyone to connect to a version directly.
     * A [VersionAccess.PROTECTED] version allows all users to connect to a version but edit
     * sessions are established to a session version (UUID version). Other users can connect
     * to the session version in read only mode.
     * A [VersionAccess.PRIVATE] version only allows the version owner (and administrator)
     * to connect to a version.
     * An [VersionAccess.EXCLUSIVE]: version is one where only the version owner (and
     * administrator) can connect to a version and edit the data.
     */
    public var access: VersionAccess
        get() = VersionAccess.Factory.convertToPublic(coreServiceVersionParameters.access)
        set(value) {
            // Writes go straight to the core parameters, with no local copy. The getter reads the
            // value back through VersionAccess conversion.
            coreServiceVersionParameters.access = value.coreVersionAccess
        }

    /**
     * The description of the version.
     */
    public var description: String
        get() = coreServiceVersionParameters.description
        set(value) {
            // Passed through unchanged. This wrapper does no trimming or validation of empty text.
            coreServiceVersionParameters.description = value
        }

    /**
     * The name of the version.
     */
    public var name: String
        get() = coreServiceVersionParameters.name
        set(value) {
            // Written straight to the core object, so a later read of name returns what the core
            // object holds.
            coreServiceVersionParameters.name = value
        }

    /**
     * Creates a [ServiceVersionParameters].
     */
    public constructor() : this(coreServiceVersionParameters = CoreServiceVersionParameters())

    /**
     * Used to wrap an existing core parameters object. The public no-argument constructor creates
     * a fresh core object instead.
     */
    internal object Factory : WrappingFactory<CoreServiceVersionParameters, ServiceVersionParameters>(
        ::ServiceVersionParameters
    )
}
