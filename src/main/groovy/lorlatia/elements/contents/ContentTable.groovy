/*
 * Page content that lists records in a table; its header starts with a create button that
 * controllers may remove.
 */
package lorlatia.elements.contents

import lorlatia.elements.components.Action
import lorlatia.elements.components.Table

class ContentTable extends Content {

	Table table = new Table()

	ContentTable() {
		header.nextButton = new Action(action: 'create', icon: 'fa-plus')
	}
}
