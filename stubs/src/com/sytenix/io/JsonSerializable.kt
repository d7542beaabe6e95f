// Stand-in for the missing SDK (see README): an object that writes itself as JSON.
package com.sytenix.io

public interface JsonSerializable {
    public fun toJson(): String
}
