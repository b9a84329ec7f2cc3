/*
 * Flattens a list of sections into the single index space a BaseAdapter uses. Subclasses report
 * the number of sections, each section's item count, and the items, view types, views and enabled
 * state by section and in-section offset. getCount sums the section counts. Each flat position is
 * mapped to its section and offset by a linear walk over running totals. Results are memoized in
 * SparseArrays, so subclass data must not change without a notifyDataSetChanged or
 * notifyDataSetInvalidated call, both of which drop every cache.
 */
package app.list;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectionedAdapter extends ObserverSafeAdapter {
    /**
     * Maps a flat position to its section index.
     */
    private SparseArray<Integer> sectionCache;
    /**
     * Maps a flat position to its offset within its section.
     */
    private SparseArray<Integer> positionCache;
    /**
     * Maps a section index to its item count.
     */
    private SparseArray<Integer> countCache;

    /**
     * A value of -1 means not yet computed, because 0 is a valid count.
     */
    private int cachedCount;
    private int cachedSectionCount;

    public SectionedAdapter() {
        // Filling the caches here means the fields are never null.
        clearCaches();
    }

    private void clearCaches() {
        sectionCache = new SparseArray<>();
        positionCache = new SparseArray<>();
        countCache = new SparseArray<>();
        cachedCount = -1;
        cachedSectionCount = -1;
    }

    private int getCachedSectionItemCount(int section) {
        // SparseArray.get returns null for a missing key, which marks an uncached section.
        Integer cache = countCache.get(section);
        if (cache != null)
            return cache.intValue();
        int count = getSectionItemCount(section);
        countCache.put(section, count);
        return count;
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount >= 0)
            return cachedSectionCount;
        cachedSectionCount = computeSectionCount();
        return cachedSectionCount;
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0)
            return cachedCount;
        // Reset to 0 before summing; for example, section counts 3, 0 and 2 give 5.
        cachedCount = 0;
        int sections = getCachedSectionCount();
        for (int i = 0; i < sections; i++)
            cachedCount += getCachedSectionItemCount(i);
        return cachedCount;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        return getItemForPosition(section, getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        // The id is the flat position itself, so it changes whenever earlier items change.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        return getItemViewTypeFor(section, getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        return getItemView(section, getPositionInSection(position), convertView, parent);
    }

    /**
     * Returns the within-section position for a given within-list position
     */
    public int getPositionInSection(int position) {
        // check cache
        Integer cached = positionCache.get(position);
        if (cached != null)
            return cached.intValue();
        // Example with counts 3, 0, 2: position 4 skips section 0 (positions 0–2), never matches
        // empty section 1, and falls in section 2 (positions 3–4), giving an offset of 1.
        int sectionCount = getCachedSectionCount();
        int runningCount = 0;
        int within;
        for (int section = 0; section < sectionCount; section++) {
            int sectionCount1 = getCachedSectionItemCount(section);
            if (position >= runningCount && position < (runningCount + sectionCount1)) {
                within = position - runningCount;
                // cache
                positionCache.put(position, within);
                return within;
            }
            runningCount += sectionCount1;
        }
        // Out-of-range positions return -1 and are not cached, so they are recomputed on every
        // call.
        return -1;
    }

    public final int getSectionForPosition(int position) {
        // check cache
        Integer cached = sectionCache.get(position);
        if (cached != null)
            return cached.intValue();
        int sectionCount = getCachedSectionCount();
        int runningCount = 0;
        for (int section = 0; section < sectionCount; section++) {
            int sectionCount1 = getCachedSectionItemCount(section);
            // A section with zero items has an empty range and can never match, so empty sections
            // take no positions.
            if (position >= runningCount && position < (runningCount + sectionCount1)) {
                // cache
                sectionCache.put(position, section);
                return section;
            }
            runningCount += sectionCount1;
        }
        // A position outside all sections returns -1 uncached, like getPositionInSection.
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        int section = getSectionForPosition(position);
        return isItemEnabled(section, getPositionInSection(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before observers are notified, so the values they query are
        // recomputed.
        clearCaches();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCaches();
        super.notifyDataSetInvalidated();
    }

    /**
     * Returns if the item is enabled
     */
    public abstract boolean isItemEnabled(int section, int positionInSection);

    /**
     * Computes the number of sections
     */
    public abstract int computeSectionCount();

    /**
     * Returns the number of items in a given section
     */
    public abstract int getSectionItemCount(int section);

    /**
     * Returns the item at a given position
     */
    public abstract Object getItemForPosition(int section, int positionInSection);

    /**
     * Returns the type of the item at a given position
     */
    public abstract int getItemViewTypeFor(int section, int positionInSection);

    /**
     * Returns the view for the item at a given position
     */
    public abstract View getItemView(int section, int positionInSection, View convertView, ViewGroup parent);

    /**
     * Returns the header view for a given section
     */
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
