/*
 * Receives a clicked row's id and adapter position, replacing default navigation.
 */
package chat.search;

public interface SectionItemListener {
    void onItemClick(long id, int position);
}
