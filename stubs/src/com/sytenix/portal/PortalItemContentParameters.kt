// Stand-in for the missing SDK: the content uploaded with a new portal item.
package com.sytenix.portal

/** The content of a new portal item: a file's bytes and name, or a URL. */
public class PortalItemContentParameters private constructor(
    internal val data: ByteArray?,
    public val fileName: String?,
    public val url: String?
) {
    public companion object {
        public fun data(data: ByteArray, fileName: String): PortalItemContentParameters =
            PortalItemContentParameters(data, fileName, null)

        public fun url(url: String): PortalItemContentParameters = PortalItemContentParameters(null, null, url)
    }
}

/** A folder of a user's content. */
public class PortalFolder internal constructor(public val folderId: String, public val title: String)
