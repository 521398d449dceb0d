package com.sytania.courier.data

import com.google.android.gms.tasks.e_2
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.a
import com.sytania.courier.util.toSha256
import i.a.p
import i.a.q
import i.a.s

class DeviceIdProvider() {

  /**
   * Built once per provider, so every subscriber shares this single source rather than each one
   * querying Firebase anew.
   */
  private val deviceId = p.g(DeviceIdSource).f()

  /**
   * Generate device id.
   * See [DeviceIdSource].
   *
   * @return device id [p]
   */
  fun getDeviceId(): p<String> = deviceId

  private object DeviceIdSource : s<String> {
    override fun a(emitter: q<String>) {
      try {
        FirebaseInstanceId.a()
            .b().g(DeviceIdListener(emitter))
      } catch (e: Exception) {
        m.a.a.d(e)
        // Any failure in reaching the instance id still emits the stub id, so login is never
        // blocked by it.
        emitter.a("testDevice")
      }
    }

    private class DeviceIdListener(private val emitter: q<String>) : e_2<a> {
      // Emits the hashed instance id, or a stub id when none is available
      override fun a(instanceIdResult: a?) {
        // Only a non-null id is hashed; a null result or null id falls back to the stub id.
        instanceIdResult?.a()?.also {
          emitter.a(it.toSha256())
        } ?: emitter.a("testDevice")
      }
    }
  }
}
