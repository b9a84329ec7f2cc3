package dao.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state for building a query over one dao; the clause and value lists start empty.
 */
public class QueryBuilder {
	private final org.greenrobot.greendao.AbstractDao database;
	private final String tablePrefix;
	private final List clauses;
	private final List values;
	private final WhereCollector whereCollector;
	private String collation;

	protected QueryBuilder(org.greenrobot.greendao.AbstractDao database) {
		this(database, "T");
	}

	public static QueryBuilder create(org.greenrobot.greendao.AbstractDao database) {
		return new QueryBuilder(database);
	}

	protected QueryBuilder(org.greenrobot.greendao.AbstractDao database, String tablePrefix) {
		this.database = database;
		this.tablePrefix = tablePrefix;
		this.clauses = new ArrayList();
		this.values = new ArrayList();
		this.whereCollector = new WhereCollector(database, tablePrefix);
		// The leading space lets the collation be appended directly after a clause.
		this.collation = " COLLATE NOCASE";
	}
}
