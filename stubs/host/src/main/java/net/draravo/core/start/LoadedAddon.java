// The start's record of one add-on: its manifest, the created main class and its reference storage.
package net.draravo.core.start;

import java.net.URL;
import com.google.gson.JsonObject;
import net.draravo.api.reference.ReferenceStorageAccessor;

public final class LoadedAddon {

  private final String namespace;
  private final JsonObject manifest;
  private final URL root;
  private ReferenceStorageAccessor referenceStorage;
  private Object instance;
  private Throwable error;

  LoadedAddon(String namespace, JsonObject manifest, URL root) {
    this.namespace = namespace;
    this.manifest = manifest;
    this.root = root;
  }

  public String namespace() {
    return this.namespace;
  }

  public JsonObject manifest() {
    return this.manifest;
  }

  /** The class path root that holds this add-on's manifest and resources. */
  public URL root() {
    return this.root;
  }

  public String mainClass() {
    return this.manifest.has("mainClass") ? this.manifest.get("mainClass").getAsString() : null;
  }

  /** The package that the add-on's classes live under: net.draravo.addons.&lt;name&gt;. */
  public String basePackage() {
    if (this.manifest.has("package")) {
      return this.manifest.get("package").getAsString();
    }
    String mainClass = this.mainClass();
    String[] parts = mainClass == null ? new String[0] : mainClass.split("\\.");
    return parts.length < 4 ? "" : String.join(".", parts[0], parts[1], parts[2], parts[3]);
  }

  public ReferenceStorageAccessor referenceStorage() {
    return this.referenceStorage;
  }

  void setReferenceStorage(ReferenceStorageAccessor referenceStorage) {
    this.referenceStorage = referenceStorage;
  }

  public Object instance() {
    return this.instance;
  }

  void setInstance(Object instance) {
    this.instance = instance;
  }

  /** What stopped the add-on from enabling, or null. */
  public Throwable error() {
    return this.error;
  }

  void setError(Throwable error) {
    this.error = error;
  }
}
