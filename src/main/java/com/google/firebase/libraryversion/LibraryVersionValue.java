/*
 * Immutable value holding a library name and a version, both required to be non-null at
 * construction. Equality and hashing use exactly those two strings, so duplicate pairs collapse in
 * hashed sets.
 */
package com.google.firebase.libraryversion;

import javax.annotation.Nonnull;

final class LibraryVersionValue extends LibraryVersion {
  private final String libraryName;
  private final String version;

  LibraryVersionValue(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  @Nonnull
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  @Nonnull
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LibraryVersion implementation counts as equal when its getters return the same two
    // strings. Null and other types give false.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return (this.libraryName.equals(that.getLibraryName()))
           && (this.version.equals(that.getVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is ((1000003 ^ nameHash) * 1000003) ^ versionHash, with int multiplication
    // wrapping on overflow.
    int h = 1;
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
         + "libraryName=" + libraryName + ", "
         + "version=" + version
         + "}";
  }
}
