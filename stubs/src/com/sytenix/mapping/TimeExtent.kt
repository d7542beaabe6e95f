// Stand-in for the missing SDK: a time span.
package com.sytenix.mapping

import java.time.Instant

public class TimeExtent(public val startTime: Instant?, public val endTime: Instant?) {
    public constructor(instant: Instant) : this(instant, instant)
}
