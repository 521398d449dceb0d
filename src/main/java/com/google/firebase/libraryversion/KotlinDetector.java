package com.google.firebase.libraryversion;

import kotlin.KotlinVersion;

public final class KotlinDetector {

  /**
   * Retrieves the kotlin version of the kotlin-stdlib runtime being used or null if no kotlin
   * could be detected.
   */
  public static String getKotlinVersion() {
    // When kotlin-stdlib is absent from the runtime, touching KotlinVersion throws
    // NoClassDefFoundError, and null is returned.
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ignored) {
      return null;
    }
  }
}
