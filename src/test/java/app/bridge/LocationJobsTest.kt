/*
 * Robolectric tests of location jobs. They cover task outcomes forwarded to a ResultSource,
 * completion mapped to status codes, notices dispatched by kind, location updates reported to a
 * module or a store, and the settings request written to the location service binder. The shared
 * seen list records every callback in call order, so each test checks both what arrived and in
 * which order.
 */
package app.bridge

import android.location.Location
import android.os.Parcel
import api.ApiCall
import api.StatusResult
import callbacks.SettingsRequest
import callbacks.UpdateCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServiceBinder
import com.google.android.gms.tasks.Task
import errors.ApiFailure
import expo.modules.location.LocationModule
import geo.AvailabilityNotice
import geo.LocationServiceClient
import geo.ResultNotice
import geo.SettingsResultBinder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.ResultSource
import tracking.LocationReporter
import tracking.LocationStore
import tracking.Logger
import tracking.ModuleRef

@RunWith(RobolectricTestRunner::class)
class LocationJobsTest {
    private val seen = ArrayList<Any?>()
    private val source = object : ResultSource {
        override fun setResult(result: Any?) { seen.add(result) }
        override fun setException(exception: Exception) { seen.add(exception) }
    }

    @Test
    fun taskOutcomesReachTheResultSource() {
        val location = Location("gps")
        val failure = IllegalStateException()
        val adapter = MultiRoleAdapter(1, source)
        // onTaskResult forwards a success as a result and a failure as an exception.
        adapter.onTaskResult(Task(location))
        adapter.onTaskResult(Task(null, failure))
        // onComplete forwards only the failure, so the success adds nothing and seen ends with
        // three entries.
        adapter.onComplete(Task(location))
        adapter.onComplete(Task(null, failure))
        assertEquals(listOf(location, failure, failure), seen)
    }

    @Test
    fun completionMapsToStatusCancelFirst() {
        val call = object : StatusResult, ApiCall {
            override fun setResult(status: Status) { seen.add("result ${status.statusCode}") }
            override fun failWith(status: Status) { seen.add("fail ${status.statusCode}") }
        }
        val adapter = MultiRoleAdapter(0, call)
        adapter.onComplete(Task(Location("gps")))
        // Cancellation is checked before the exception, so this canceled task reports 16 rather
        // than its ApiFailure's 7.
        adapter.onComplete(Task(null, ApiFailure(Status(7)), isCanceled = true))
        adapter.onComplete(Task(null, ApiFailure(Status(7))))
        // Any other exception reports 8, while an uncanceled ApiFailure reports its own code and a
        // success reports 0 through setResult.
        adapter.onComplete(Task(null, IllegalStateException()))
        assertEquals(listOf("result 0", "fail 16", "fail 7", "fail 8"), seen)
    }

    @Test
    fun noticesByKind() {
        val callback = object : UpdateCallback {
            override fun onLocationResult(result: LocationResult) { seen.add(result) }
            override fun onLocationAvailability(availability: LocationAvailability) { seen.add(availability) }
        }
        val result = LocationResult(listOf())
        val availability = LocationAvailability(true)
        MultiRoleAdapter(4, result).notifyListener(callback)
        MultiRoleAdapter(5, availability).notifyListener(callback)
        // Notice kinds ignore the listener and call the notice's own source, so null is passed
        // here.
        MultiRoleAdapter(6, ResultNotice { seen.add("result notice") }).notifyListener(null)
        MultiRoleAdapter(9, AvailabilityNotice { seen.add("availability notice") }).notifyListener(null)
        assertEquals(listOf(result, availability, "result notice", "availability notice"), seen)
    }

    @Test
    fun locationGoesToModuleAndStoreEachWhenPresent() {
        val location = Location("gps")
        location.latitude = 1.5
        val module = LocationModule()
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("location", 0)
        val adapter = MultiRoleAdapter(7, location)
        adapter.notifyListener(LocationReporter(Logger("test"), ModuleRef(module), null))
        // With only a module, the location goes to the module and the preferences stay empty.
        assertEquals(listOf(location), module.sent)
        assertFalse(preferences.contains("latitude"))
        adapter.notifyListener(LocationReporter(Logger("test"), null, LocationStore(preferences)))
        // The latitude is stored through Double.toString, so 1.5 reads back as "1.5".
        assertEquals("1.5", preferences.getString("latitude", null))
        // The second reporter has no module, so the module still holds one location.
        assertEquals(1, module.sent.size)
    }

    @Test
    fun settingsRequestIsSentInOrderAndNullFailsFirst() {
        val service = LocationServiceBinder(LocationServiceClient.DESCRIPTOR)
        val request = object : SettingsRequest {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString("request")
        }
        MultiRoleAdapter(0, request).requestLocationSettings(LocationServiceClient(service), source)
        val (code, data) = service.received.single()
        assertEquals(63, code)
        // The arguments read back in write order: the presence flag 1, the request's string, the
        // result binder, then a string that reads as null, with nothing left after.
        assertEquals(1, data.readInt())
        assertEquals("request", data.readString())
        // The result binder wraps the same ResultSource that was passed in.
        assertSame(source, (data.readStrongBinder() as SettingsResultBinder).source)
        assertNull(data.readString())
        assertEquals(0, data.dataAvail())
        val error = assertThrows(IllegalArgumentException::class.java) {
            MultiRoleAdapter(0, null).requestLocationSettings(LocationServiceClient(service), source)
        }
        assertEquals("locationSettingsRequest can't be null", error.message)
        // Still one transaction, because the null request fails before anything is sent.
        assertEquals(1, service.received.size)
    }
}
