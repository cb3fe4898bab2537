// Stand-in for the host's name/id lookup service: answers from the names a test or the start
// registers; unknown names and ids give an empty result.
package net.draravo.api.labynet;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.draravo.api.util.io.web.result.Result;

public class LabyNetController {

  private final Map<String, UUID> ids = new ConcurrentHashMap<>();
  private final Map<UUID, String> names = new ConcurrentHashMap<>();

  public void loadNameByUniqueId(UUID uniqueId, Consumer<Result<String>> callback) {
    callback.accept(this.loadNameByUniqueIdSync(uniqueId));
  }

  public Result<String> loadNameByUniqueIdSync(UUID uniqueId) {
    String name = this.names.get(uniqueId);
    return name == null ? Result.empty() : Result.of(name);
  }

  public void loadUniqueIdByName(String name, Consumer<Result<UUID>> callback) {
    UUID id = this.ids.get(name.toLowerCase());
    callback.accept(id == null ? Result.empty() : Result.of(id));
  }

  public void register(String name, UUID uniqueId) {
    this.ids.put(name.toLowerCase(), uniqueId);
    this.names.put(uniqueId, name);
  }
}
