package org.mp.foundation.db.greendao.bean;

/** An emoji the user sent lately, row of the RECENT_EXPRESSION table. */
public class RecentExpression {

    private Long id;
    public long userId;
    public String emojiText;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
