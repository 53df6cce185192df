/*
 * Exception carrying a Status, with its status code in the message.
 */
package errors

import com.google.android.gms.common.api.Status

class ApiFailure(val status: Status) : Exception("API call failed with status ${status.statusCode}")
