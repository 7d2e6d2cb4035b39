/*
 * Page content for creating a record, with a form that submits to the onCreate action.
 */
package lorlatia.elements.contents

import lorlatia.elements.components.Form

class ContentCreate extends Content {

	Form form = new Form(action: 'onCreate')
}
