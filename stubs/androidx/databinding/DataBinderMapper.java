// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime): maps layout tags and
// binding ids of the generated data-binding classes, with the mappers it depends on.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    public abstract String convertBrIdToString(int id);

    public abstract int getLayoutId(String tag);
}
