/*
 * Collects library name and version pairs in one lazily created process-wide instance. Writers and
 * readers lock on the set, and readers get a copy, so a later registration never changes a set
 * already handed out.
 */
package com.google.firebase.libraryversion;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide set of library versions registered outside the component container.
 */
public class GlobalLibraryVersionRegistrar {
  private static volatile GlobalLibraryVersionRegistrar instance;
  private final Set<LibraryVersion> versions = new LinkedHashSet<>();

  GlobalLibraryVersionRegistrar() {}

  public void registerVersion(String libraryName, String version) {
    synchronized (versions) {
      versions.add(LibraryVersion.create(libraryName, version));
    }
  }

  Set<LibraryVersion> getRegisteredVersions() {
    synchronized (versions) {
      // The copy is taken under the lock, so it is a consistent snapshot in registration order.
      return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
    }
  }

  public static GlobalLibraryVersionRegistrar getInstance() {
    GlobalLibraryVersionRegistrar local = instance;
    if (local == null) {
      synchronized (GlobalLibraryVersionRegistrar.class) {
        local = instance;
        if (local == null) {
          instance = local = new GlobalLibraryVersionRegistrar();
        }
      }
    }
    return local;
  }
}
