/*
 * Data-binding mapper for a module whose layout-tag map starts empty, so layout lookups yield 0 by
 * default. Its only binding id is 0, named "_all", and it lists the base adapters mapper as its
 * one dependency.
 */
package io.miniapp.core;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map yields 0 instead of null.
    Integer tmpVal = LayoutIdMap.INSTANCE.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id that has not been put in the map; only 0 is put here.
    String tmpVal = BrIdMap.INSTANCE.get(localId);
    return tmpVal;
  }

  public abstract static class LayoutIdMap {
    public static final HashMap<String, Integer> INSTANCE = new HashMap<String, Integer>(0);
  }

  public abstract static class BrIdMap {
    public static final SparseArray<String> INSTANCE = new SparseArray<String>(1);

    static {
      INSTANCE.put(0, "_all");
    }
  }
}
