// Stand-in for the host's sign object registry: registered types, and the objects that signs
package net.draravo.api.client.world.signobject;
// placed in the world (place) have made.

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.draravo.api.client.resources.ResourceLocation;
import net.draravo.api.client.world.canvas.Canvas;
import net.draravo.api.client.world.canvas.CanvasMeta;
import net.draravo.api.client.world.canvas.template.CanvasTemplate;
import net.draravo.api.client.world.signobject.object.SignCanvasSize;
import net.draravo.api.client.world.signobject.object.SignObject;
import net.draravo.api.client.world.signobject.object.SignObjectMeta;
import net.draravo.api.client.world.signobject.template.SignObjectTemplate;

public class SignObjectRegistry {

  private final Map<ResourceLocation, Registered> templates = new LinkedHashMap<>();
  private final List<SignObject<?>> objects = new CopyOnWriteArrayList<>();

  public List<SignObject<?>> getObjectsInWorld(ResourceLocation location) {
    List<SignObject<?>> found = new ArrayList<>();
    for (SignObject<?> object : this.objects) {
      if (object.meta().template().location().equals(location)) {
        found.add(object);
      }
    }
    return found;
  }

  public List<SignObject<?>> getObjectsInWorld(String namespace) {
    List<SignObject<?>> found = new ArrayList<>();
    for (SignObject<?> object : this.objects) {
      if (object.meta().template().location().getNamespace().equals(namespace)) {
        found.add(object);
      }
    }
    return found;
  }

  /** A sign of a registered type placed in the world: makes its object as the host does. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public SignObject<?> place(ResourceLocation type, SignObjectPosition position,
      Map<String, String> meta, float widthBlocks, float heightBlocks) {
    Registered registered = this.templates.get(type);
    SignObject<?> object;
    if (registered.template() instanceof CanvasTemplate template) {
      object = new Canvas(new CanvasMeta(template, meta, new SignCanvasSize(widthBlocks, heightBlocks)), position);
    } else {
      object = new SignObject<>(new SignObjectMeta<>(registered.template(), meta), position);
    }
    ((Consumer) registered.handler()).accept(object);
    this.objects.add(object);
    return object;
  }

  public void registerCanvas(CanvasTemplate template, Consumer<Canvas> handler) {
    this.templates.put(template.location(), new Registered(template, handler));
  }

  public void registerDummy(SignObjectTemplate template, Consumer<SignObject<?>> handler) {
    this.templates.put(template.location(), new Registered(template, handler));
  }

  public Map<ResourceLocation, Registered> templates() {
    return this.templates;
  }

  public record Registered(SignObjectTemplate template, Consumer<?> handler) {
  }
}
