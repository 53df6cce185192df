/*
 * Sends location settings requests to the location service over binder. A call first takes a
 * parcel from obtainData, which writes the interface token. It then appends its arguments, using
 * ParcelWriter for optional parcelables. Finally it hands the parcel to transact, which sends it
 * one way and recycles it.
 */
package geo

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import client.BaseClient
import tasks.ResultSource

interface RemoteRequest {
    fun requestLocationSettings(gmsClient: BaseClient, listener: Any?)
}

object ParcelWriter {
    /** Writes a presence flag, then the parcelable when there is one. */
    @JvmStatic
    fun writeParcelable(data: Parcel, value: Parcelable?) {
        // A reader must read this flag before the parcelable: null writes just 0, while a value
        // writes 1 and then its own fields.
        if (value == null) {
            data.writeInt(0)
        } else {
            data.writeInt(1)
            value.writeToParcel(data, 0)
        }
    }
}

/** Sends one-way transactions to a remote service under its interface token. */
class LocationServiceProxy(private val remote: IBinder, private val descriptor: String) {
    fun obtainData(): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        return data
    }

    fun transact(data: Parcel, code: Int) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            // The parcel is recycled even when transact throws, so the caller must not touch data
            // afterwards.
            data.recycle()
        }
    }
}

class LocationServiceClient(service: IBinder) : BaseClient(LocationServiceProxy(service, DESCRIPTOR)) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService"
    }
}

/** The binder that the location service answers a settings request on. */
class SettingsResultBinder(val kind: Int, val source: ResultSource) : Binder()

fun interface NoticeSource {
    fun onNotify()
}

class ResultNotice(@JvmField val source: NoticeSource)

class AvailabilityNotice(@JvmField val source: NoticeSource)
