package dao.query;

/**
 * Adds limit and offset to the base query. Query2.create passes -1 for both.
 */
abstract class AbstractQueryWithLimit extends AbstractQuery {
		protected final int limit;
		protected final int offset;

		protected AbstractQueryWithLimit(org.greenrobot.greendao.AbstractDao database, String sql, String[] parameters, int limit, int offset) {
			super(database, sql, parameters);
			this.limit = limit;
			this.offset = offset;
		}
}
