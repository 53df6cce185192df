/*
 * Task contracts: a result source takes a value or an exception, and listeners receive finished
 * location tasks.
 */
package tasks

import android.location.Location
import com.google.android.gms.tasks.Task

interface ResultSource {
    fun setResult(result: Any?)
    fun setException(exception: Exception)
}

interface CompleteListener {
    fun onComplete(task: Task<Location>)
}

interface TaskContinuation {
    fun onTaskResult(task: Task<Location>): Any?
}
