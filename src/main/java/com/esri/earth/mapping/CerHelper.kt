package com.esri.earth.mapping

/**
 * This is the input to stringBySec; any change to a value or the order changes the result.
 */
val codes = intArrayOf(
    48, 71, 92, 77, 43, 85, 32, 34,
    73, 51, 83, 95, 38, 72, 80, 21,
    0, 114, 29, 9,
    26, 67, 66, 73, 5, 1, 113,
    115, 116, 9, 5, 1, 12, 111, 86,
    88, 44, 87, 30, 10, 15, 9, 117,
    5, 26, 21, 104, 115,
    117, 116, 124, 13,
    7, 113, 104, 116, 7, 7, 3
)

// Decodes the given code list in native code
external fun stringBySec(list: IntArray): String
