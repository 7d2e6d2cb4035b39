/*
 * Holds a table's raw records and an optional closure that Table.getRows calls for each row it
 * builds.
 */
package lorlatia.elements.components

class TableBody {

	List rows = []
	Closure rowHandler

	void eachRow(Closure handler) {
		rowHandler = handler
	}
}
