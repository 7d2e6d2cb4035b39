/*
 * Runs one query against a data source, returns each row as a map, and closes the connection even
 * when the query fails.
 */
package lorlatia.commons.utils

import groovy.sql.Sql

import javax.sql.DataSource

class SqlUtils {

	static List<Map> select(DataSource dataSource, String sql, Map options = [:]) {
		Sql db = new Sql(dataSource)
		try {
			// With max set, only rows 1 to max are fetched; a missing or zero max returns every
			// row.
			options.max ? db.rows(sql, 1, options.max as int) : db.rows(sql)
		}
		finally {
			db.close()
		}
	}
}
