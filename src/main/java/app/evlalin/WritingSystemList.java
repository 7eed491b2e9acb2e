package app.evlalin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.StringHelper;

/**
 * Custom <code>ArrayList</code> that adds functionality for looking up writing systems by tag.
 */
public abstract class WritingSystemList extends ArrayList {

  private final Map byTag;
  private WritingSystem primary;
  private WritingSystem secondary;

  public WritingSystemList() {
    primary = null;
    secondary = null;
    byTag = new HashMap();
  }

  private void clearCaches() {
    secondary = null;
    primary = null;
  }

  public void insertSystem(int index, WritingSystem ws) {
    super.add(index, ws);
    // A second system with the same tag replaces the map entry while both stay in the list, so
    // getByTag returns the latest.
    byTag.put(ws.getTag(), ws);
  }

  @Override
  public void add(int index, Object ws) {
    // Routes ArrayList inserts through insertSystem so the tag map stays in step;
    // non-WritingSystem objects throw ClassCastException.
    insertSystem(index, (WritingSystem) ws);
  }

  /**
   * Adds writing system to the list of writing systems.
   * <p/>
   * Also adds an entry into the map of writing systems by tag.
   *
   * @param ws The writing system to add.
   */
  public boolean addSystem(WritingSystem ws) {
    boolean added = super.add(ws);
    byTag.put(ws.getTag(), ws);
    return added;
  }

  public int countEnabled() {
    int count = 0;
    for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
      WritingSystem ws = (WritingSystem) iterator.next();
      if (ws.isEnabled()) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void clear() {
    super.clear();
    byTag.clear();
    // Also drops the cached primary and secondary systems.
    clearCaches();
  }

  public WritingSystem getByTag(String tag) {
    // A null or blank tag returns null without a map lookup.
    return StringHelper.hasText(tag) ? (WritingSystem) byTag.get(tag) : null;
  }

  public boolean containsTag(String tag) {
    return getByTag(tag) != null;
  }

  @Override
  public boolean add(Object ws) {
    // Routes plain appends through addSystem so every element is also indexed by tag.
    return addSystem((WritingSystem) ws);
  }

  @Override
  public boolean addAll(Collection systems) {
    for (Object ws : systems) {
      add(ws);
    }
    return !systems.isEmpty();
  }

  @Override
  public boolean addAll(int index, Collection systems) {
    for (Object ws : systems) {
      add(index++, ws);
    }
    return !systems.isEmpty();
  }

  @Override
  public Object set(int index, Object ws) {
    WritingSystem old = (WritingSystem) super.set(index, (WritingSystem) ws);
    untag(old);
    byTag.put(((WritingSystem) ws).getTag(), ws);
    return old;
  }

  @Override
  public Object remove(int index) {
    WritingSystem ws = (WritingSystem) super.remove(index);
    untag(ws);
    return ws;
  }

  @Override
  public boolean remove(Object ws) {
    boolean removed = super.remove(ws);
    if (removed) {
      untag((WritingSystem) ws);
    }
    return removed;
  }

  private void untag(WritingSystem ws) {
    // Drops the tag's map entry if it was this system; another system with the same tag still in
    // the list takes it over.
    if (byTag.get(ws.getTag()) == ws) {
      byTag.remove(ws.getTag());
      for (Object other : this) {
        if (((WritingSystem) other).getTag().equals(ws.getTag())) {
          byTag.put(ws.getTag(), other);
        }
      }
    }
  }

}
