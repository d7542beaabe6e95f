// Stand-in for a missing part of the SDK (see README): JSON dictionaries (unknownJson,
// unsupportedJson) hold JSONObject.NULL for a JSON null, never a Kotlin null.
package com.sytenix.internal.collections

import org.json.JSONObject

public class JsonNullElementConverter {
    public fun toCore(value: Any?): Any = value ?: JSONObject.NULL
}
