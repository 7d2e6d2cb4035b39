/*
 * Describes one database connection source; instances are built from the configured maps by
 * matching property names.
 */
package lorlatia.core

class TConnectionSource {
	String name
	String url
	String username
	String password
}
