/*
 * Carries a dialog id and a file path as one message, with a single action constant for refreshing
 * a dialog's background. Both fields stay changeable through setters.
 */
package org.mp.business.event;

public class BackGroundEvent {
    private String path;
    private long dialogId;
    /**
     * The only action code declared here; the class stores no action type of its own.
     */
    public final static int EVENT_DIALOG_REFRESH_BG = 0x01;
    public BackGroundEvent (long dialogId,String path){
        this.dialogId=dialogId;
        this.path=path;
    }

    public long getDialogId() {
        return dialogId;
    }

    public String getPath() {
        return path;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "BackGroundEvent{" +
                "dialogId=" + dialogId +
                ", path='" + path + '\'' +
                '}';
    }
}
