// Stand-in for the missing SDK: the wrapping of core domains and their types (no domain kind is read from the local data).
package com.sytenix.data

import com.sytenix.internal.jni.CoreDomain
import com.sytenix.internal.jni.CoreDomainType
import com.sytenix.internal.wrapping.WrappingFactory

/** Wraps core domains; the local data defines no domains, so there is nothing to wrap them in. */
public open class DomainFactory internal constructor() : WrappingFactory<CoreDomain, Domain?>({ null })

/** The kind of a domain. */
public enum class DomainType {
    CodedValueDomain, RangeDomain, InheritedDomain;

    internal object Factory {
        fun convertToPublic(core: CoreDomainType): DomainType = entries[core.ordinal]
    }
}
