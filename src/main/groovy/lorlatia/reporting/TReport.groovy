/*
 * GORM entity for a saved report: its name, the name of the connection source it runs against, the
 * query text, and the users it is shared with.
 */
package lorlatia.reporting

import grails.databinding.SimpleDataBinder
import grails.databinding.SimpleMapDataBindingSource
import grails.gorm.annotation.Entity

@Entity
class TReport {

	String name
	String connectionSourceName
	String query

	static hasMany = [users: TReportUser]

	/**
	 * An empty or missing name, source or query fails validation; the test sees all three field
	 * errors at once.
	 */
	static constraints = {
		name blank: false
		connectionSourceName blank: false
		query blank: false
	}

	/**
	 * Stored as a text column so that long queries fit.
	 */
	static mapping = {
		query type: 'text'
	}

	TReport(Map args = [:]) {
		properties = args
	}

	void setProperties(Map args) {
		// The constructor and assignments to properties both go through SimpleDataBinder, which
		// sets only the properties named in the map.
		new SimpleDataBinder().bind(this, new SimpleMapDataBindingSource(args))
	}
}
