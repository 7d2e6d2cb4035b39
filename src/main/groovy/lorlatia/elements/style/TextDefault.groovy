/*
 * Message codes for default action labels, sent to the client as codes rather than text.
 */
package lorlatia.elements.style

class TextDefault {
	static final String EDIT = 'default.edit'
	static final String DELETE = 'default.delete'
}
