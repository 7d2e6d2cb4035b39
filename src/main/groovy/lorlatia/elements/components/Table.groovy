/*
 * Models a table whose rows are computed on read from the raw records in its body, with one value
 * per column and per-row copies of the table's actions.
 */
package lorlatia.elements.components

import lorlatia.core.RequestContext

class Table {

	Map sortable
	List columns = []
	Map labels
	boolean rowActions = true
	Integer paginate
	final TableActions actions = new TableActions()
	final TableBody body = new TableBody()

	void setBody(List rows) {
		body.rows = rows
	}

	Map getFilterParams() {
		// Only the find parameter is passed back, or an empty map when it is absent.
		RequestContext.current.params.subMap(['find'])
	}

	List<TableRow> getRows() {
		body.rows.collect { record ->
			Map values = columns.collectEntries { [it, record instanceof Map || record.hasProperty(it) ? record[it] : null] }
			// Each row's actions get params [id: record.id].
			TableRow row = new TableRow(values: values, actions: rowActions ? actions.forRow(record.id) : null)
			// The handler runs after the values are built and may change the row or its values.
			body.rowHandler?.call(row, values)
			row
		}
	}
}
