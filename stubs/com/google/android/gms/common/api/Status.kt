// Stand-in for Play services' Status: success, internal error and cancelled.
package com.google.android.gms.common.api

class Status(val statusCode: Int) {
    companion object {
        @JvmField
        val j = Status(0)

        @JvmField
        val k = Status(8)

        @JvmField
        val m = Status(16)
    }
}
