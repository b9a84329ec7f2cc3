/*
 * Holds a scanned text value, trimmed of leading and trailing whitespace.
 */
package org.mp.business.event

class ScanResultEvent(// 扫描
    result: String
) {
    val result: String = result.trim()
}
