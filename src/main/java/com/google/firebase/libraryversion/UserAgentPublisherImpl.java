/*
 * Produces a user-agent string of "name/version" pairs separated by single spaces. Pairs from the
 * container's LibraryVersion set are built once at construction. Pairs from the global registrar
 * are rebuilt and appended on each call, so versions registered later still appear.
 */
package com.google.firebase.libraryversion;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisherImpl implements UserAgentPublisher {
  private final GlobalLibraryVersionRegistrar registrar;
  private final String userAgent;

  UserAgentPublisherImpl(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registrar) {
    this.userAgent = buildUserAgent(libraryVersions);
    this.registrar = registrar;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder =
        Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(
        container ->
            new UserAgentPublisherImpl(
                container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
    return builder.build();
  }

  private static String buildUserAgent(Set<LibraryVersion> libraryVersionComponents) {
    StringBuilder agent = new StringBuilder();
    // An explicit iterator lets the loop add a separator only when another element follows. For
    // example, {a 1, b 2} gives "a/1 b/2" in the set's iteration order, and an empty set gives an
    // empty string.
    for (Iterator<LibraryVersion> iterator = libraryVersionComponents.iterator(); iterator.hasNext();) {
      LibraryVersion component = iterator.next();
      agent.append(component.getLibraryName()).append('/').append(component.getVersion());
      if (iterator.hasNext()) {
        agent.append(' ');
      }
    }
    return agent.toString();
  }

  @Override
  public String getUserAgent() {
    if (registrar.getRegisteredVersions().isEmpty()) {
      return userAgent;
    } else {
      return userAgent + ' ' + buildUserAgent(registrar.getRegisteredVersions());
    }
  }

}
