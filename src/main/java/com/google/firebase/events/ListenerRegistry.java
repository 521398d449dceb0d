package com.google.firebase.events;

/**
 * Registry of {@link EventHandler}s by event type.
 *
 */
public interface ListenerRegistry {

  /**
   * Register the {@link EventHandler} for an event type.
   *
   * @param type the type of event that the {@link EventHandler} can handle.
   * @param listener to register.
   */
  <T> void registerListener(Class<T> type, EventHandler<? super T> listener);
}
