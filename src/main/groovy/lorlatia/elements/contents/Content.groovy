/*
 * Base page content: a header and an ordered list of components, each created with its no-argument
 * constructor and returned for further setup.
 */
package lorlatia.elements.contents

class Content {

	Header header = new Header()
	List components = []

	def addComponent(Class cls) {
		def component = cls.newInstance()
		components << component
		component
	}
}
