/*
 * Page header with an optional next button; removing it sets it to null, which display omits from
 * the JSON.
 */
package lorlatia.elements.contents

import lorlatia.elements.components.Action

class Header {

	Action nextButton

	void removeNextButton() {
		nextButton = null
	}
}
