/*
 * Makes efx's getAllEntities return a flat list grouped by the id of each entry's type, instead of
 * the original collection. add and remove maintain per-id lists in flux$entities, and after each
 * change flux$sortEntities rebuilds flux$bakedEntities from them. Types that are not Identifiable
 * share id -1. Only bxe entries are accepted: any other efv makes add or remove throw
 * IllegalArgumentException.
 */
package net.draravo.addons.flux.v1_21_5.mixins.batching;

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

import unnamed.bxe;
import unnamed.bxn;
import unnamed.efv;
import unnamed.efx;

@Mixin(efx.class)
public class MixinEntityLookup<T extends efv> {

  /**
   * Keyed by type id. Each list keeps insertion order, is created with capacity 32 on first use,
   * and stays in the map when emptied.
   */
  private final Int2ObjectMap<List<T>> flux$entities = new Int2ObjectOpenHashMap<>();

  /**
   * getAllEntities returns this same list object every time, and it is cleared and refilled in
   * place.
   */
  private final List<T> flux$bakedEntities = new ArrayList<>();

  @Inject(method = "getAllEntities", at = @At("HEAD"), cancellable = true)
  private void flux$getAllSortedEntities(CallbackInfoReturnable<Iterable<T>> cir) {
    cir.setReturnValue(this.flux$bakedEntities);
  }

  /**
   * Runs right after the original add has put the entity into its Int2ObjectMap, so the grouped
   * copy updates only when that put is reached.
   */
  @Inject(method = "add", at = @At(value = "INVOKE",
      target = "Lit/unimi/dsi/fastutil/ints/Int2ObjectMap;put(ILjava/lang/Object;)Ljava/lang/Object;",
      shift = At.Shift.AFTER))
  private void flux$addEntity(T entityAccess, CallbackInfo ci) {
    List<T> list = this.flux$findList(entityAccess, true);
    list.add(entityAccess);

    // Each add rebuilds the whole flat list. For example, with three id-5 entries and one id -1
    // entry, adding another id-5 entity produces a new list of five.
    this.flux$sortEntities();
  }

  /**
   * Runs at TAIL, after the original removal. A missing list means the entity's id was never
   * grouped, so nothing is rebuilt.
   */
  @Inject(method = "remove", at = @At("TAIL"))
  private void flux$removeEntity(T entity, CallbackInfo ci) {
    List<T> list = this.flux$findList(entity, false);
    if (list == null) {
      return;
    }

    // remove drops only the first equal element, so an entity added twice needs two removals.
    list.remove(entity);
    this.flux$sortEntities();
  }

  /**
   * No sorting happens here. Groups follow the map's iteration order, and entities within a group
   * keep their insertion order.
   */
  private void flux$sortEntities() {
    this.flux$bakedEntities.clear();

    for (List<T> value : this.flux$entities.values()) {
      this.flux$bakedEntities.addAll(value);
    }
  }

  /**
   * Returns null only when insert is false and no list exists yet for the id. With insert true, a
   * list is always returned.
   */
  private @UnknownNullability List<T> flux$findList(T entityAccess, boolean insert) {
    if ((Object) entityAccess instanceof bxe entity) {
      bxn<?> type = entity.an();

      // -1 is the shared bucket for types that do not implement Identifiable.
      int id = -1;
      if (type instanceof Identifiable identifiable) {
        id = identifiable.getId();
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
