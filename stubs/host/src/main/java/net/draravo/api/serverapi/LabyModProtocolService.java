// Stand-in for the host's server API service: integrations by type and the legacy translations.
package net.draravo.api.serverapi;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class LabyModProtocolService {

  public static final UUID DUMMY_UUID = new UUID(0, 0);

  private final Map<Class<?>, Object> integrations = new ConcurrentHashMap<>();
  private final TranslationRegistry translationRegistry = new TranslationRegistry();

  public <T> T getOrRegisterIntegration(Class<T> type, Supplier<T> factory) {
    return type.cast(this.integrations.computeIfAbsent(type, key -> factory.get()));
  }

  public TranslationRegistry translationRegistry() {
    return this.translationRegistry;
  }
}
