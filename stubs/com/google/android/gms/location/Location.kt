// Stand-in for Play services' location results, and a Binder in place of its location service.
package com.google.android.gms.location

import android.location.Location
import android.os.Binder
import android.os.Parcel

class LocationResult(@JvmField val locations: List<Location>)

class LocationAvailability(@JvmField val available: Boolean)

/** Keeps each transaction it receives: its code and a copy of its data after the interface token. */
class LocationServiceBinder(private val descriptor: String) : Binder() {
    @JvmField
    val received = ArrayList<Pair<Int, Parcel>>()

    /**
     * Accepts every code, unlike Binder's onTransact, which returns false for codes it does not
     * know.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(descriptor)
        val copy = Parcel.obtain()
        copy.appendFrom(data, data.dataPosition(), data.dataAvail())
        copy.setDataPosition(0)
        received.add(code to copy)
        return true
    }
}
