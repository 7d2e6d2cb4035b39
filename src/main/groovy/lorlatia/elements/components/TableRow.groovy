/*
 * One computed table row: the column values by name and the row's own copy of the table actions,
 * which is null when row actions are off.
 */
package lorlatia.elements.components

class TableRow {
	Map values
	TableActions actions
}
