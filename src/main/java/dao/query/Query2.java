package dao.query;

public class Query2 extends AbstractQueryWithLimit {
	private final QueryData queryData;

	static Query2 createWithLimit(org.greenrobot.greendao.AbstractDao database, String sql, Object[] parameters, int limit, int offset) {
		// A fresh QueryData is built on each call, so the per-thread cache is not shared between
		// calls. The result is the calling thread's instance.
		return ((Query2) (new QueryData(database, sql, toStringArray(parameters), limit, offset)).getQuery());
	}

	public static Query2 create(org.greenrobot.greendao.AbstractDao database, String sql, Object[] parameters) {
		return createWithLimit(database, sql, parameters, -1, -1);
	}

	private Query2(QueryData queryData, org.greenrobot.greendao.AbstractDao database, String sql, String[] parameters, int limit, int offset) {
		super(database, sql, parameters, limit, offset);
		this.queryData = queryData;
	}

	private static final class QueryData extends AbstractQueryData {
		private final int limit;
		private final int offset;

		QueryData(org.greenrobot.greendao.AbstractDao database, String sql, String[] parameters, int limit, int offset) {
			super(database, sql, parameters);
			this.limit = limit;
			this.offset = offset;
		}

		@Override
		protected Query2 createQuery() {
			// The clone lets each thread's copy be changed without touching the template that
			// getQuery copies back from.
			return new Query2(this, this.database, this.sql, (String[])this.parameters.clone(), this.limit, this.offset);
		}
	}
}
