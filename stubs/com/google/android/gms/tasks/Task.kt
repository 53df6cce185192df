// Stand-in for Play services' Task: a finished task with its result, its failure or its cancellation.
package com.google.android.gms.tasks

/**
 * result never throws, unlike Play's.
 */
class Task<T>(val result: T?, val exception: Exception? = null, val isCanceled: Boolean = false) {
    val isSuccessful: Boolean
        get() = exception == null && !isCanceled
}
