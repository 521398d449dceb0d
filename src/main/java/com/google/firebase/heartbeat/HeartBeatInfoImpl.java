/*
 * Decides which heartbeat kinds are due for a given tag by asking a HeartBeatStorage two
 * questions: whether an SDK heartbeat is due and whether a global heartbeat is due at the current
 * time. It folds the two answers into one HeartBeatCode. The component factory builds an instance
 * from the container's Context and its set of HeartBeatSubscriber. The storage is reached only
 * through a provider, so it is looked up on the first query rather than at construction.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatInfoImpl implements HeartBeatInfo {
  private Provider<HeartBeatStorage> storageProvider;


  private HeartBeatInfoImpl(
      Context context,
      Set<HeartBeatSubscriber> heartBeatSubscribers) {
    // Lazy defers HeartBeatStorage.getInstance until the provider's first get, then hands back
    // that same result.
    this(new Lazy(() -> HeartBeatStorage.getInstance(context))
        , heartBeatSubscribers
        , new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS
            , new LinkedBlockingQueue<>(), threadFactory));
  }

  private static final ThreadFactory threadFactory =
      (Runnable r) -> new Thread(r, "heartbeat-information-executor");

  public static Component<HeartBeatInfo> component() {
    Component.Builder<HeartBeatInfo> builder =
        Component.builder(HeartBeatInfo.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatSubscriber.class));
    builder.factory(
        container ->
            new HeartBeatInfoImpl(
                container.get(Context.class),
                container.setOf(HeartBeatSubscriber.class)
            )
    );
    return builder.build();
  }

  @Override
  public HeartBeatCode getHeartBeatCode(String heartBeatTag) {
    // Both checks use this one timestamp, so both decisions refer to the same moment. Both checks
    // always run, the SDK one first.
    long currentTime = System.currentTimeMillis();
    boolean hasSdkBeat = storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
    boolean hasGlobalBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
    // For example, an SDK heartbeat due with no global one gives SDK, both due gives COMBINED, and
    // neither due gives NONE.
    if (hasSdkBeat && hasGlobalBeat) {
      return HeartBeatCode.COMBINED;
    } else if (hasGlobalBeat) {
      return HeartBeatCode.GLOBAL;
    } else if (hasSdkBeat) {
      return HeartBeatCode.SDK;
    } else {
      return HeartBeatCode.NONE;
    }
  }

  HeartBeatInfoImpl(
      Provider<HeartBeatStorage> storageProvider,
      Set<HeartBeatSubscriber> heartBeatSubscribers,
      Executor executor) {
    this.storageProvider = storageProvider;
  }
}
