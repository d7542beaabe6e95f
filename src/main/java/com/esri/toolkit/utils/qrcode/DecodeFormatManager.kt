/*
 * Groups zxing barcode formats into sets by family. CaptureHelper joins ONE_D_FORMATS to QR_CODE
 * for its reader hints, so adding a format there widens what the scanner accepts.
 */
package com.esri.toolkit.utils.qrcode

import com.google.zxing.BarcodeFormat

/**
 * The barcode formats that QR code parsing tries, by family.
 */
object DecodeFormatManager {
    /**
     * Declared nullable though always set; callers use orEmpty().
     */
    val ONE_D_FORMATS: Set<BarcodeFormat>? = setOf(
        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
        BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR
    )
    val QR_CODE_FORMATS: Set<BarcodeFormat> = setOf(BarcodeFormat.QR_CODE)
    val DATA_MATRIX_FORMATS: Set<BarcodeFormat> = setOf(BarcodeFormat.DATA_MATRIX)
    val AZTEC_FORMATS: Set<BarcodeFormat> = setOf(BarcodeFormat.AZTEC)
    val PDF417_FORMATS: Set<BarcodeFormat> = setOf(BarcodeFormat.PDF_417)
}
