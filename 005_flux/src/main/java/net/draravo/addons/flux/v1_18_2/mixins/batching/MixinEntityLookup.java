/*
 * Replaces the result of csi's getAllEntities with a list kept in step with add and remove, where
 * entities are grouped by the id of their axo type. Each add files the entity under its type's
 * group after the original put. Each remove drops it once the original method finishes. Both then
 * rebuild the flat baked list from every group. getAllEntities is cancelled at its head, so
 * callers receive that baked list instead of the original result.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.draravo.addons.flux.core.util.Identifiable;

import org.jetbrains.annotations.UnknownNullability;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import unnamed.axk;
import unnamed.axo;
import unnamed.csg;
import unnamed.csi;

@Mixin(csi.class)
public class MixinEntityLookup<T extends csg> {

  // Entities grouped by the id of their entity type
  private final Int2ObjectMap<List<T>> flux$entities;
  /**
   * The flattened view lists groups in the hash map's iteration order, and entities within a group
   * keep their insertion order.
   */
  private final List<T> flux$bakedEntities;

  public MixinEntityLookup() {
    this.flux$entities = new Int2ObjectOpenHashMap<>();
    this.flux$bakedEntities = new ArrayList<>();
  }

  @Inject(
      method = "getAllEntities",
      at = @At("HEAD"),
      cancellable = true
  )
  private void flux$getAllSortedEntities(CallbackInfoReturnable<Iterable<T>> cir) {
    // The live list is handed out, not a copy, so later add or remove calls clear and refill what
    // the caller holds.
    cir.setReturnValue(this.flux$bakedEntities);
  }

  @Inject(
      method = "add",
      at = @At(
          value = "INVOKE",
          target = "Lit/unimi/dsi/fastutil/ints/Int2ObjectMap;put(ILjava/lang/Object;)Ljava/lang/Object;",
          shift = At.Shift.AFTER
      )
  )
  private void flux$addEntity(T entity, CallbackInfo ci) {
    List<T> entities = this.flux$findList(entity, true);
    entities.add(entity);

    this.flux$sortEntities();
  }

  @Inject(
      method = "remove",
      at = @At("TAIL")
  )
  private void flux$removeEntity(T entity, CallbackInfo ci) {
    List<T> entities = this.flux$findList(entity, false);
    if (entities == null) {
      return;
    }

    // ArrayList removal drops only the first equal element, so an entity added twice stays once;
    // emptied groups remain in the map.
    entities.remove(entity);
    this.flux$sortEntities();
  }

  /**
   * No ordering is applied beyond grouping, and every rebuild walks all stored entities.
   */
  private void flux$sortEntities() {
    this.flux$bakedEntities.clear();
    for (List<T> value : this.flux$entities.values()) {
      this.flux$bakedEntities.addAll(value);
    }
  }

  /**
   * Types that are not Identifiable share id -1, non-axk entities throw IllegalArgumentException,
   * and a missing group yields null when insert is false.
   */
  private @UnknownNullability List<T> flux$findList(T entity, boolean insert) {
    if ((Object) entity instanceof axk) {
      axk localEntity = (axk) (Object) entity;
      axo<?> entityType = localEntity.ad();

      int id = -1;

      if (entityType instanceof Identifiable) {
        id = ((Identifiable) entityType).getId();
      }

      List<T> list = this.flux$entities.get(id);

      if (insert && list == null) {
        list = new ArrayList<>(32);
        this.flux$entities.put(id, list);
      }

      return list;
    }

    throw new IllegalArgumentException();
  }
}
