/*
 * Keeps a second view of djc's entries: lists grouped by a type id, plus one flattened list that
 * is rebuilt after every add and remove. Calls to getAllEntities get that flattened list back, so
 * callers see entries in runs by type id. The add and remove hooks both use flux$findList to pick
 * the group from the type returned by ag().
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching;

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

import unnamed.biq;
import unnamed.biu;
import unnamed.dja;
import unnamed.djc;

@Mixin(djc.class)
public class MixinEntityLookup<T extends dja> {

  /**
   * Key is the Identifiable id of the entry's type, or -1 when the type has none; each list keeps
   * insertion order.
   */
  private final Int2ObjectMap<List<T>> flux$entities = new Int2ObjectOpenHashMap<>();

  /**
   * Concatenation of every group in the hash map's iteration order, which is not numeric id order.
   */
  private final List<T> flux$bakedEntities = new ArrayList<>();

  @Inject(
      method = "getAllEntities",
      at = @At("HEAD"),
      cancellable = true
  )
  private void flux$getAllSortedEntities(CallbackInfoReturnable<Iterable<T>> cir) {
    // Cancels the original body; callers receive the live list, which is cleared and refilled on
    // each later add or remove.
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
  private void flux$addEntity(T entityAccess, CallbackInfo ci) {
    // Runs right after add stores the entry in djc's own map; true creates the group on first use,
    // e.g. the first entry whose type id is 5 puts a new list of capacity 32 under key 5.
    List<T> list = this.flux$findList(entityAccess, true);
    list.add(entityAccess);
    // Each rebuild walks all entries, so one add or remove costs time linear in the total count.
    this.flux$sortEntities();
  }

  @Inject(
      method = "remove",
      at = @At(
          value = "TAIL"
      )
  )
  private void flux$removeEntity(T entity, CallbackInfo ci) {
    List<T> list = this.flux$findList(entity, false);
    // Null means no entry with this type id was ever added, so there is nothing to change.
    if (list == null) {
      return;
    }

    // Drops the first equal element; a group emptied this way stays in the map and adds nothing to
    // the rebuild.
    list.remove(entity);
    this.flux$sortEntities();
  }

  private void flux$sortEntities() {
    this.flux$bakedEntities.clear();
    for (List<T> value : this.flux$entities.values()) {
      this.flux$bakedEntities.addAll(value);
    }
  }

  private @UnknownNullability List<T> flux$findList(T entityAccess, boolean insert) {
    if ((Object) entityAccess instanceof biq entity) {
      biu<?> type = entity.ag();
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
    // Any entry that is not a biq ends here, on add and on remove alike.
    throw new IllegalArgumentException();
  }
}
