package net.draravo.addons.voicechat.api.channel.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A generic utility class that manages a collection of objects implementing the {@link Identifiable}
 * interface, providing functionality for sorting, inserting, removing, retrieving by ID, and
 * accessing elements.
 *
 * @param <T> the type of objects managed by the index, which must implement {@link Identifiable}.
 */
public class Index<T extends Identifiable> {

  /**
   * map and list always hold the same entries. Every mutator updates both and marks the sort cache
   * dirty.
   */
  private final Map<UUID, T> map; // A map for fast lookups based on the object's UUID.
  private final List<T> list; // A list of objects in this index.
  private final Comparator<T> comparator; // A comparator used to sort the list.

  /**
   * Served as-is while dirty is false. Starting empty and clean is consistent because the index
   * starts empty.
   */
  private List<T> sorted; // A cached sorted version of the list.
  private volatile boolean dirty; // A flag indicating whether the list needs to be re-sorted.

  /**
   * Constructs a new {@code Index} with a given comparator for sorting.
   *
   * @param comparator the comparator used to sort the objects in the index.
   */
  public Index(Comparator<T> comparator) {
    this.map = new HashMap<>();
    // Copy-on-write: the network thread adds and removes while the render thread iterates.
    this.list = new CopyOnWriteArrayList<>();
    this.comparator = comparator;

    this.sorted = new ArrayList<>();
    this.dirty = false;
  }

  /**
   * Adds an object to the index. The object must have a unique UUID.
   *
   * @param entry the object to add to the index.
   * @throws IllegalArgumentException if an object with the same UUID already exists in the index.
   */
  public void add(T entry) {
    // Duplicates are rejected before either collection is touched, so a failed add leaves the
    // index unchanged.
    if (this.map.containsKey(entry.getId())) {
      throw new IllegalArgumentException("Object with id " + entry.getId() + " already exists");
    }

    this.map.put(entry.getId(), entry);
    this.list.add(entry);
    this.dirty = true;
  }

  /**
   * Removes an object from the index.
   *
   * @param entry the object to remove from the index.
   * @throws IllegalArgumentException if the object does not exist in the index.
   */
  public void remove(T entry) {
    // Looks up by id and removes the stored instance. Passing a different object with the same id
    // therefore removes the original.
    T remove = this.map.remove(entry.getId());
    if (remove == null) {
      throw new IllegalArgumentException("Object with id " + entry.getId() + " does not exist");
    }

    // Linear in size, because of the list removal.
    this.list.remove(remove);
    this.dirty = true;
  }

  /**
   * Removes all objects from the index.
   */
  public void clear() {
    this.list.clear();
    this.map.clear();
    this.dirty = true;
  }

  /**
   * Retrieves an object from the index by its UUID.
   *
   * @param id the UUID of the object to retrieve.
   * @return the object with the specified UUID, or {@code null} if no such object exists.
   */
  public T getById(UUID id) {
    return this.map.get(id);
  }

  /**
   * Removes an object from the index by its UUID.
   *
   * @param id the UUID of the object to remove.
   * @return the removed object.
   * @throws IllegalArgumentException if no object with the specified UUID exists in the index.
   */
  public T removeById(UUID id) {
    T entry = this.map.remove(id);
    if (entry == null) {
      throw new IllegalArgumentException("Object with id " + id + " does not exist");
    }

    this.list.remove(entry);
    this.dirty = true;
    return entry;
  }

  /**
   * Retrieves the backing unsorted list of objects in the index.
   *
   * @return the unsorted list of objects in the index.
   */
  public List<T> unsorted() {
    // Live backing list. Changing it directly bypasses the map and the dirty flag.
    return this.list;
  }

  /**
   * Retrieves a sorted version of the list of objects in the index. If the list is marked as dirty,
   * it will be re-sorted before being returned.
   *
   * @return the sorted list of objects in the index.
   */
  public List<T> sorted() {
    if (this.dirty) {
      this.dirty = false;
      // Sorts a copy, so the backing list keeps insertion order. Lists returned earlier are not
      // changed by later adds or removes.
      List<T> sorted = new ArrayList<>(this.list);
      sorted.sort(this.comparator);
      this.sorted = sorted;
    }
    // The same cached instance is returned until the next change, so callers that modify it alter
    // the cache.
    return this.sorted;
  }

  /**
   * Gets the number of objects in the index.
   *
   * @return the size of the index.
   */
  public int size() {
    return this.list.size();
  }

  /**
   * Retrieves an object at a specific index in the unsorted list.
   *
   * @param index the index of the object to retrieve.
   * @return the object at the specified index.
   */
  public T getAtUnsorted(int index) {
    return this.list.get(index);
  }

  /**
   * Retrieves an object at a specific index in the sorted list.
   *
   * @param index the index of the object to retrieve.
   * @return the object at the specified index.
   */
  public T getAtSorted(int index) {
    // May trigger a full re-sort when the index is dirty.
    return this.sorted().get(index);
  }

  /**
   * Checks if the index is empty.
   *
   * @return {@code true} if the index contains no objects, {@code false} otherwise.
   */
  public boolean isEmpty() {
    return this.list.isEmpty();
  }

  /**
   * Marks the list as dirty, which will force a re-sort upon the next call to {@link #sorted()}.
   */
  public void setDirty() {
    // Needed when an entry's sort keys change without an add or remove, since the index cannot
    // detect that itself.
    this.dirty = true;
  }
}
