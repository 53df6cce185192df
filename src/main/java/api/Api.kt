/*
 * Status and client contracts: results and failures carry a Status, and a holder swaps releasable
 * clients.
 */
package api

import com.google.android.gms.common.api.Status

interface StatusListener

interface StatusResult {
    fun setResult(status: Status)
}

interface ApiCall {
    fun failWith(status: Status)
}

interface ReleasableClient {
    fun release()
}

interface ClientHolder {
    fun setClient(client: ReleasableClient)
    fun getClient(): ReleasableClient
}
