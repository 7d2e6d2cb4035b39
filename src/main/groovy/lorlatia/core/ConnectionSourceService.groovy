/*
 * Finds a configured connection source by name and builds a new DriverManagerDataSource on each
 * call, which opens plain connections without pooling.
 */
package lorlatia.core

import javax.sql.DataSource

import org.springframework.jdbc.datasource.DriverManagerDataSource

class ConnectionSourceService {

	List<TConnectionSource> connectionSources = []

	List<TConnectionSource> list() {
		connectionSources
	}

	DataSource getDataSource(String name) {
		// An unknown name leaves source null, so the next line throws a NullPointerException.
		TConnectionSource source = connectionSources.find { it.name == name }
		new DriverManagerDataSource(source.url, source.username, source.password)
	}
}
