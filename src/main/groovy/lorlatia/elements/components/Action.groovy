/*
 * Describes a clickable action sent to the client; AutoClone lets table rows copy it and give each
 * copy its own params.
 */
package lorlatia.elements.components

import groovy.transform.AutoClone

@AutoClone
class Action {
	String action
	String icon
	String text
	String tooltip
	String submit
	Boolean direct
	Map params
}
