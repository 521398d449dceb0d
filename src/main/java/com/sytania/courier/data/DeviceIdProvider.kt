/*
 * Supplies a device id as a Single that emits the SHA-256 hash of the Firebase instance id. If the
 * lookup throws or returns no id, the fixed value "testDevice" is emitted instead.
 */
package com.sytania.courier.data

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.sytania.courier.util.toSha256
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DeviceIdProvider() {

  /**
   * cache() subscribes to the source only once, on the first subscription, and replays the same id
   * to every later caller.
   */
  private val deviceId = Single.create(DeviceIdSource).cache()

  /**
   * Generate device id.
   * See [DeviceIdSource].
   *
   * @return device id [Single]
   */
  fun getDeviceId(): Single<String> = deviceId

  private object DeviceIdSource : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
      try {
        FirebaseInstanceId.getInstance()
            .getInstanceId().addOnSuccessListener(DeviceIdListener(emitter))
      } catch (e: Exception) {
        timber.log.Timber.e(e)
        emitter.onSuccess("testDevice")
      }
    }

    private class DeviceIdListener(private val emitter: SingleEmitter<String>) : OnSuccessListener<InstanceIdResult> {
      // Emits the hashed instance id, or a stub id when none is available
      override fun onSuccess(instanceIdResult: InstanceIdResult?) {
        instanceIdResult?.getId()?.also {
          emitter.onSuccess(it.toSha256())
        } ?: emitter.onSuccess("testDevice")
      }
    }
  }
}
