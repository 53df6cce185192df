// Stand-in for Play services' Status: success, internal error and cancelled.
package com.google.android.gms.common.api

/**
 * Lacks Play's isSuccess and message.
 */
class Status(val statusCode: Int) {
    companion object {
        @JvmField
        val RESULT_SUCCESS = Status(0)

        @JvmField
        val RESULT_INTERNAL_ERROR = Status(8)

        @JvmField
        val RESULT_CANCELED = Status(16)
    }
}
