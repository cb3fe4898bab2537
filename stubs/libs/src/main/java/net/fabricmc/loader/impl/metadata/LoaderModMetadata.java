// Stand-in for the fabric loader's mod metadata, read from a fabric.mod.json.
package net.fabricmc.loader.impl.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModDependency;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.Person;

public class LoaderModMetadata implements ModMetadata {

  private final String id;
  private final String version;
  private final String name;
  private final JsonObject json;

  public LoaderModMetadata(String id, String version, String name, JsonObject json) {
    this.id = id;
    this.version = version;
    this.name = name;
    this.json = json;
  }

  public static LoaderModMetadata parse(JsonObject json) {
    String id = json.get("id").getAsString();
    return new LoaderModMetadata(id, json.get("version").getAsString(),
        json.has("name") ? json.get("name").getAsString() : id, json);
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public Version getVersion() {
    return () -> this.version;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getDescription() {
    return this.json.has("description") ? this.json.get("description").getAsString() : "";
  }

  @Override
  public Collection<Person> getAuthors() {
    return this.people("authors");
  }

  @Override
  public Collection<Person> getContributors() {
    return this.people("contributors");
  }

  @Override
  public Collection<ModDependency> getDependencies() {
    List<ModDependency> dependencies = new ArrayList<>();
    for (ModDependency.Kind kind : ModDependency.Kind.values()) {
      String key = kind.name().toLowerCase(Locale.ROOT);
      if (this.json.has(key)) {
        for (Map.Entry<String, JsonElement> entry : this.json.getAsJsonObject(key).entrySet()) {
          dependencies.add(new Dependency(entry.getKey(), kind));
        }
      }
    }
    return dependencies;
  }

  /** The class names listed under the given entrypoint key. */
  public List<String> getEntrypoints(String key) {
    List<String> names = new ArrayList<>();
    JsonObject entrypoints = this.json.getAsJsonObject("entrypoints");
    if (entrypoints != null && entrypoints.has(key)) {
      // Only string entries work here; real entrypoint entries may also be objects with an adapter
      // and value, where getAsString throws.
      entrypoints.getAsJsonArray(key).forEach(element -> names.add(element.getAsString()));
    }
    return names;
  }

  private Collection<Person> people(String key) {
    List<Person> people = new ArrayList<>();
    if (this.json.has(key)) {
      this.json.getAsJsonArray(key).forEach(element -> {
        // Only string entries work here; the real parser also accepts person objects with a name
        // and contact.
        String person = element.getAsString();
        people.add(() -> person);
      });
    }
    return people;
  }

  private record Dependency(String getModId, Kind getKind) implements ModDependency {
  }
}
