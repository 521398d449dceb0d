package com.google.firebase.libraryversion;

/**
 * Publishes the user agent built from the library versions.
 */
public interface UserAgentPublisher {
  String getUserAgent();
}
