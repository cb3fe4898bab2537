// Stand-in for the host's service loader: reads META-INF/services/<type> from every class path
// root. ADVANCED keeps, of the @AutoService(versionSpecific = true) classes, only those whose
// package names the running game version (e.g. ".v1_19_4."); classes not on the class path
// (other versions') are skipped.
package net.draravo.api.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import net.draravo.api.service.annotation.AutoService;
import net.draravo.core.start.HostStart;

public final class CustomServiceLoader<T> implements Iterable<T> {

  private final List<T> services;

  private CustomServiceLoader(List<T> services) {
    this.services = services;
  }

  public static <T> CustomServiceLoader<T> load(Class<T> type, ClassLoader classLoader,
      ServiceType serviceType) {
    List<T> services = new ArrayList<>();
    String versionPackage = "." + HostStart.versionPackage() + ".";
    try {
      for (URL url : Collections.list(
          classLoader.getResources("META-INF/services/" + type.getName()))) {
        String content;
        try (InputStream stream = url.openStream()) {
          content = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String line : content.split("\\R")) {
          String className = line.strip();
          if (className.isEmpty() || className.startsWith("#")) {
            continue;
          }
          Class<?> implementation;
          try {
            implementation = Class.forName(className, true, classLoader);
          } catch (ClassNotFoundException | LinkageError exception) {
            continue;
          }
          AutoService service = implementation.getAnnotation(AutoService.class);
          if (serviceType == ServiceType.ADVANCED && service != null && service.versionSpecific()
              && !implementation.getName().contains(versionPackage)) {
            continue;
          }
          services.add(type.cast(implementation.getDeclaredConstructor().newInstance()));
        }
      }
    } catch (IOException | ReflectiveOperationException exception) {
      throw new IllegalStateException("Could not load services of " + type.getName(), exception);
    }
    return new CustomServiceLoader<>(services);
  }

  @Override
  public Iterator<T> iterator() {
    return this.services.iterator();
  }

  public enum ServiceType {
    SIMPLE,
    ADVANCED
  }
}
