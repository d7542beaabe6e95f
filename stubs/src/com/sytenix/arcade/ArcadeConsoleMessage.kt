// Stand-in for the missing SDK (see README): an Arcade console print and where it came from.
package com.sytenix.arcade

import com.sytenix.internal.jni.CoreArcadeConsoleMessageContext

public class ArcadeConsoleMessageContext internal constructor(
    internal val coreArcadeConsoleMessageContext: CoreArcadeConsoleMessageContext
) {
    public val expression: String get() = coreArcadeConsoleMessageContext.expression
}

public class ArcadeConsoleMessageEvent(public val context: ArcadeConsoleMessageContext, public val message: String)
