/*
 * Carries two flags for a send operation: deleteWhenFailed and saveWhenSent. The constructors are
 * private, so the three obtain overloads are the way to build one. A flag that is not passed
 * defaults to false; for example, obtain(true) gives deleteWhenFailed true and saveWhenSent false.
 */
package com.teldetix.aclib.bean;

public class SendConfig {

    public static SendConfig obtain(final boolean deleteWhenFailed) {
        return new SendConfig(deleteWhenFailed, false);
    }

    public static SendConfig obtain(final boolean deleteWhenFailed, final boolean saveWhenSent) {
        return new SendConfig(deleteWhenFailed, saveWhenSent);
    }

    private SendConfig(final boolean deleteWhenFailed, final boolean saveWhenSent) {
        super();
        this.deleteWhenFailed = deleteWhenFailed;
        this.saveWhenSent = saveWhenSent;
    }

    /**
     * if failed delete it.
     */
    private boolean deleteWhenFailed;

    /**
     * if sent simultaneously saved it to data store.
     */
    private boolean saveWhenSent;

    /**
     * Used by the no-argument obtain; the explicit false assignments match the fields' default
     * values.
     */
    private SendConfig() {
        super();
        this.deleteWhenFailed = false;
        this.saveWhenSent = false;
    }

    public static SendConfig obtain() {
        return new SendConfig();
    }

    public boolean isDeleteWhenFailed() {
        return this.deleteWhenFailed;
    }

    public boolean isSaveWhenSent() {
        return this.saveWhenSent;
    }

    public void setDeleteWhenFailed(final boolean deleteWhenFailed) {
        this.deleteWhenFailed = deleteWhenFailed;
    }

    public void setSaveWhenSent(final boolean saveWhenSent) {
        this.saveWhenSent = saveWhenSent;
    }
}
