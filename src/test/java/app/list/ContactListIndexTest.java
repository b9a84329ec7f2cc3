/*
 * Checks ContactListAdapter's order and index letters for users built in memory. Each test fills a
 * LinkedHashSet so the input order is fixed, passes it to setContacts, and reads back the item id
 * and sort key at each position.
 */
package app.list;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The contact list sorts by the pinyin of each name (HanziToPinyin through User.getSortPinyinName
 * and SortKeys) and groups the rows under index letters, with names that start with no letter last
 * under '#'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactListIndexTest {

    /**
     * Only the id, nickname and alias are set; every other User field keeps its default.
     */
    private static User user(long uin, String nickName, String alias) {
        User user = new User();
        user.uin = uin;
        user.nickName = nickName;
        user.alias = alias;
        return user;
    }

    @Test
    public void contactsSortByPinyinAndGroupUnderTheirLetters() {
        Set<User> people = new LinkedHashSet<>();
        people.add(user(1, "张三", null));
        people.add(user(2, "9lives", null));
        people.add(user(3, "Zed", "李四")); // the alias is the name shown and sorted by
        // An empty alias falls back to the nickname, so 王五 sorts under W.
        people.add(user(4, "王五", ""));
        people.add(user(5, "Anna", null));
        ContactListAdapter adapter = new ContactListAdapter(null);
        adapter.setContacts(people);

        List<Long> order = new ArrayList<>();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            order.add(adapter.getItemId(i));
            letters.append(adapter.getSortKey(i));
        }
        // Expected order: Anna (A), 李四 (L), 王五 (W), 张三 (Z), then 9lives under '#' because it
        // starts with a digit.
        assertEquals(List.of(5L, 3L, 4L, 1L, 2L), order);
        assertEquals("ALWZ#", letters.toString());
        assertEquals('#', adapter.getHeaderId(4));

        // Section W begins at position 2, and B has no contacts, which gives -1.
        assertEquals(2, adapter.getPositionForSection('W'));
        assertEquals(4, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('B'));
    }

    @Test
    public void aContactWithNoNameSortsLastUnderTheHash() {
        Set<User> people = new LinkedHashSet<>();
        // A null nickname with an empty alias leaves no name, so this user sorts after Anna under
        // '#'.
        people.add(user(1, null, ""));
        people.add(user(2, "Anna", null));
        ContactListAdapter adapter = new ContactListAdapter(null);
        adapter.setContacts(people);

        assertEquals(2L, adapter.getItemId(0));
        assertEquals(1L, adapter.getItemId(1));
        assertEquals("#", adapter.getSortKey(1));
    }
}
