/*
 * Pairs a form field id with its component; type reports the component's simple class name, for
 * example Select.
 */
package lorlatia.elements.components

class Field {

	String id
	def component

	String getType() {
		component.class.simpleName
	}
}
