package dao.query;

/**
 * Base for per-thread query objects. ownerThread records the thread that constructed the instance.
 */
abstract class AbstractQuery {
	protected final org.greenrobot.greendao.AbstractDao database;
	protected final org.greenrobot.greendao.InternalQueryDaoAccess daoAccess;
	protected final String sql;
	protected final String[] parameters;
	protected final Thread ownerThread;

	protected AbstractQuery(org.greenrobot.greendao.AbstractDao database, String sql, String[] parameters) {
		this.database = database;
		this.daoAccess = new org.greenrobot.greendao.InternalQueryDaoAccess(database);
		this.sql = sql;
		this.parameters = parameters;
		this.ownerThread = Thread.currentThread();
	}

	/**
	 * Converts bind values with toString(), keeping null entries as null; the output has the same
	 * length and order as the input.
	 */
	protected static String[] toStringArray(Object[] values) {
		int length = values.length;
		String[] strings = new String[length];

		for(int i = 0; i < length; ++i) {
			Object value = values[i];
			if (value != null) {
				strings[i] = value.toString();
			} else {
				strings[i] = null;
			}
		}

		return strings;
	}
}
