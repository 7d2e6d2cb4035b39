/*
 * Selection control whose options come from raw records. Each option's value joins the record's
 * key columns with commas, and its text is the record's pretty-printed form or, failing that, the
 * value.
 */
package lorlatia.elements.controls

import lorlatia.core.ApplicationService
import lorlatia.elements.components.Action

class Select {

	List optionsFromRecordset = []
	List keys = []
	List<Action> actions = []

	void addAction(Map args) {
		actions << new Action(args)
	}

	List<Map> getOptions() {
		optionsFromRecordset.collect { record ->
			String value = keys.collect { record[it] }.join(',')
			[value: value, text: ApplicationService.prettyPrint(record) ?: value]
		}
	}
}
