package dao.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects where conditions for one dao and table prefix; the list starts empty.
 */
class WhereCollector {
	private final org.greenrobot.greendao.AbstractDao database;
	private final String tablePrefix;
	private final List conditions;

	WhereCollector(org.greenrobot.greendao.AbstractDao database, String tablePrefix) {
		this.database = database;
		this.tablePrefix = tablePrefix;
		this.conditions = new ArrayList();
	}
}
