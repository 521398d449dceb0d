package com.google.firebase.libraryversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * Builds components that contribute a {@link LibraryVersion} to the set of library versions.
 */
public class LibraryVersionComponent {

  /**
   * Computes a library version from a value of type {@code T}.
   */
  public interface VersionProvider<T> {
    public String provide(T t);
  }

  /**
   * Creates a new {@link Component} with the given library name and version.
   */
  public static Component<?> create(String libraryName, String version) {
    // The LibraryVersion value is fixed now and contributed to the LibraryVersion set.
    return Component.intoSet(LibraryVersion.create(libraryName, version),
        LibraryVersion.class);
  }

  /**
   * The version is computed only when the container instantiates this component, using its
   * Context. The provider therefore must not need anything earlier.
   */
  public static Component<?> createContextAware(
      final String libraryName, final VersionProvider<Context> versionProvider) {
    Component.Builder builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.add(
        Dependency.required(Context.class));
    builder.factory(
        container -> LibraryVersion.create(libraryName, versionProvider.provide(container.get(Context.class))));
    return builder.build();
  }
}
