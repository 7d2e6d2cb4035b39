/*
 * Page content for editing a record: a form that submits to onEdit, and a delete action labelled
 * with the default.delete code that submits the same form to onDelete.
 */
package lorlatia.elements.contents

import lorlatia.elements.components.Action
import lorlatia.elements.components.Form
import lorlatia.elements.style.TextDefault

class ContentEdit extends Content {

	Form form = new Form(action: 'onEdit')
	Action delete = new Action(action: 'onDelete', text: TextDefault.DELETE, submit: 'form')
}
