/*
 * Makes cof's getAllEntities return a flat list grouped by entity type instead of its own
 * collection. Every add and remove is mirrored into a map from type id to list. After each change
 * the flat list is rebuilt from all the groups, so entities of one type are iterated together. The
 * same list object is returned to every caller and refilled in place.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching;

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

import unnamed.atg;
import unnamed.atk;
import unnamed.cod;
import unnamed.cof;

@Mixin(cof.class)
public class MixinEntityLookup<T extends cod> {

  /**
   * Keyed by the type's Identifiable id, or by -1 for types that are not Identifiable, so all such
   * types share one group.
   */
  private final Int2ObjectMap<List<T>> flux$entities = new Int2ObjectOpenHashMap<>();
  private final List<T> flux$bakedEntities = new ArrayList<>();

  @Inject(method = "getAllEntities", at = @At("HEAD"), cancellable = true)
  private void flux$getAllSortedEntities(CallbackInfoReturnable<Iterable<T>> cir) {
    // Setting a return value at HEAD cancels the original method, so cof's own storage is never
    // iterated here.
    cir.setReturnValue(this.flux$bakedEntities);
  }

  @Inject(method = "add", at = @At(
      value = "INVOKE",
      target = "Lit/unimi/dsi/fastutil/ints/Int2ObjectMap;put(ILjava/lang/Object;)Ljava/lang/Object;",
      shift = At.Shift.AFTER
  ))
  private void flux$addEntity(T entityAccess, CallbackInfo ci) {
    // Runs just after the map put inside add, so only entities the original method stored are
    // recorded. Each add costs a full rebuild of the baked list.
    List<T> list = this.flux$findList(entityAccess, true);
    list.add(entityAccess);
    this.flux$sortEntities();
  }

  @Inject(method = "remove", at = @At("TAIL"))
  private void flux$removeEntity(T entity, CallbackInfo ci) {
    List<T> list = this.flux$findList(entity, false);
    // No group exists for this type, so there is nothing to remove and no rebuild.
    if (list == null) {
      return;
    }

    list.remove(entity);
    this.flux$sortEntities();
  }

  // Rebuilds the flat list so entities of the same type are iterated together
  private void flux$sortEntities() {
    this.flux$bakedEntities.clear();

    for (List<T> value : this.flux$entities.values()) {
      this.flux$bakedEntities.addAll(value);
    }
  }

  private @UnknownNullability List<T> flux$findList(T entityAccess, boolean insert) {
    // Anything that is not an atg throws IllegalArgumentException, so only atg instances may pass
    // through add or remove.
    if (entityAccess instanceof atg entity) {
      atk<?> type = entity.Y();

      int id = -1;

      if (type instanceof Identifiable identifiable) {
        id = identifiable.getId();
      }

      List<T> list = this.flux$entities.get(id);

      // Groups are created only on insert. Removal never creates a group, and emptied groups stay
      // in the map.
      if (insert && list == null) {
        list = new ArrayList<>(32);
        this.flux$entities.put(id, list);
      }

      return list;
    }

    throw new IllegalArgumentException();
  }

}
