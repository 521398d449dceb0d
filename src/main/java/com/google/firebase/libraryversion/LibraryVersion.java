package com.google.firebase.libraryversion;

import javax.annotation.Nonnull;

/**
 * A library name and its version, as contributed to the user agent.
 */
public abstract class LibraryVersion {
  /**
   * Package-private, so only classes in this package can subclass.
   */
  LibraryVersion() {}

  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersionValue(libraryName, version);
  }

  @Nonnull
  public abstract String getLibraryName();

  @Nonnull
  public abstract String getVersion();
}
