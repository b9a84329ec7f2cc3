/*
 * Callback that receives a clicked link's text together with a numeric id.
 */
package app.chat;

public interface ClickListener {
    void onClick(String url, long globalGroupId);
}
