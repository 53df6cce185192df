/*
 * Contracts for receiving location results and availability, and a parcelable settings request
 * that can be written into a binder call.
 */
package callbacks

import android.os.Parcelable
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult

interface UpdateCallback {
    fun onLocationResult(result: LocationResult)
    fun onLocationAvailability(availability: LocationAvailability)
}

interface SettingsRequest : Parcelable
