/*
 * Collects info messages, each a type and a message code, which display returns to the client
 * under transition.
 */
package lorlatia.elements

class Transition {

	List<Map> messages = []

	void infoMessage(String code) {
		messages << [type: 'info', code: code]
	}
}
