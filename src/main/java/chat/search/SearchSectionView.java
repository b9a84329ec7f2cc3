/*
 * Contract for a search result section: show results, collapse, route clicks.
 */
package chat.search;

import java.util.ArrayList;

public interface SearchSectionView {
    void collapse();

    void showResults(ArrayList results);

    void setListener(SectionItemListener listener);
}
