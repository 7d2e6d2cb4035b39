/*
 * Multi-line text control; rows goes to the client as set and is omitted when null.
 */
package lorlatia.elements.controls

class Textarea {
	Integer rows
}
