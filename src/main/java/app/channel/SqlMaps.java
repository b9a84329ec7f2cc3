/*
 * Converts a SearchEvent's SQL statement into a map with "sql" and "arguments" entries, or returns
 * null when the event has no statement.
 */
package app.channel;

import app.db.SqlStatement;

import java.util.HashMap;
import java.util.Map;

public abstract class SqlMaps {
  public static Map toMap(SearchEvent searchEvent) {
    SqlStatement select = searchEvent.getSqlStatement();
    if (select != null) {
      Map result = new HashMap();
      result.put("sql", select.getSql());
      result.put("arguments", select.getArguments());
      return result;
    } else {
      return null;
    }
  }
}
