// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (databinding-adapters):
// the mapper of the adapters library, which has no layouts and only the "_all" binding id.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
