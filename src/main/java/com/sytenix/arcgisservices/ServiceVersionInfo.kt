package com.sytenix.arcgisservices

import com.sytenix.Guid
import com.sytenix.internal.coreextensions.instant
import com.sytenix.internal.jni.CoreServiceVersionInfo
import com.sytenix.internal.wrapping.WrappingFactory
import java.time.Instant

/**
 * A `ServiceVersionInfo` object represents metadata for a version in a versioned geodatabase.
 */
public class ServiceVersionInfo(
    internal val coreServiceVersionInfo: CoreServiceVersionInfo
){
    /**
     * The version access.
     */
    public val access: VersionAccess
        get() = VersionAccess.Factory.convertToPublic(coreServiceVersionInfo.access)

    /**
     * The date of the common ancestor
     */
    private var _commonAncestorDate: Instant? = null
    /**
     * The `.also` binds to the core read, not the elvis. Only a non-null date is cached, so a null
     * date is read from the core object again on every access.
     */
    public val commonAncestorDate: Instant?
        get() = _commonAncestorDate ?: coreServiceVersionInfo.commonAncestorDate?.let { it.instant }
            .also { _commonAncestorDate = it }

    /**
     * The creation date.
     */
    private var _creationDate: Instant? = null
    /**
     * Once a date is cached, later changes in the core object are not seen by this getter.
     */
    public val creationDate: Instant?
        get() = _creationDate ?: coreServiceVersionInfo.creationDate?.let { it.instant }
            .also { _creationDate = it }

    /**
     * Description of the version.
     */
    public val description: String
        get() = coreServiceVersionInfo.description

    /**
     * The last evaluation date.
     */
    private var _evaluationDate: Instant? = null
    /**
     * Uses the same caching as the other dates: the first non-null Instant is kept, and a null
     * result is never stored.
     */
    public val evaluationDate: Instant?
        get() = _evaluationDate ?: coreServiceVersionInfo.evaluationDate?.let { it.instant }
            .also { _evaluationDate = it }

    /**
     * Whether or not the signed in user is the owner of this version.
     */
    public val isOwner: Boolean
        get() = coreServiceVersionInfo.isOwner

    /**
     * The last modified date.
     */
    private var _modifiedDate: Instant? = null
    /**
     * The cached Instant is reused on each later call instead of converting the core date again.
     */
    public val modifiedDate: Instant?
        get() = _modifiedDate ?: coreServiceVersionInfo.modifiedDate?.let { it.instant }
            .also { _modifiedDate = it }

    /**
     * The name of the version.
     *
     */
    public val name: String
        get() = coreServiceVersionInfo.name

    /**
     * The date of the last reconcile.
     */
    private var _reconcileDate: Instant? = null
    /**
     * If the core value is null, the cache stays empty and the next call reads the core object
     * again.
     */
    public val reconcileDate: Instant?
        get() = _reconcileDate ?: coreServiceVersionInfo.reconcileDate?.let { it.instant }
            .also { _reconcileDate = it }

    /**
     * The unique version identifier.
     */
    public val versionId: Guid
        get() = coreServiceVersionInfo.versionId.let { Guid.Factory.convertToPublic(it) }

    /**
     * The factory is built from the constructor that takes the core object, so every wrapper
     * shares that core instance.
     */
    internal object Factory : WrappingFactory<CoreServiceVersionInfo, ServiceVersionInfo>(
        ::ServiceVersionInfo
    )
}
