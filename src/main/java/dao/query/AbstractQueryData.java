package dao.query;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the template SQL and parameters and gives each thread its own query instance, held weakly
 * so unused ones can be collected.
 */
abstract class AbstractQueryData {
	final org.greenrobot.greendao.AbstractDao database;
	final String sql;
	final String[] parameters;
	final Map queriesForThreads;

	AbstractQueryData(org.greenrobot.greendao.AbstractDao database, String sql, String[] parameters) {
		this.database = database;
		this.sql = sql;
		this.parameters = parameters;
		this.queriesForThreads = new HashMap();
	}

	// Returns the query cached for the calling thread, creating it if needed
	AbstractQuery getQuery() {
		// The map is keyed by thread id, so a thread that reuses a dead thread's id finds that
		// thread's entry.
		long threadId = Thread.currentThread().getId();
		synchronized(this.queriesForThreads) {
			AbstractQuery query = null;
			WeakReference queryRef;
			if ((queryRef = (WeakReference)this.queriesForThreads.get(threadId)) != null) {
				query = (AbstractQuery)queryRef.get();
			}

			// Missing or collected entry: prune cleared references first so the map doesn't keep
			// growing with dead threads.
			if (query == null) {
				this.removeStaleQueries();
				query = this.createQuery();
				this.queriesForThreads.put(threadId, new WeakReference(query));
			} else {
				// Reused query: reset its parameters to the template values, discarding any the
				// thread set earlier.
				System.arraycopy(this.parameters, 0, query.parameters, 0, this.parameters.length);
			}

			return query;
		}
	}

	void removeStaleQueries() {
		synchronized(this.queriesForThreads) {
			Iterator iterator = this.queriesForThreads.entrySet().iterator();

			while(iterator.hasNext()) {
				if (((WeakReference)((Map.Entry)iterator.next()).getValue()).get() == null) {
					iterator.remove();
				}
			}

		}
	}

	protected abstract AbstractQuery createQuery();
}
