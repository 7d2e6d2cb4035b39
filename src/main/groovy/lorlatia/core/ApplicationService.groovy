/*
 * Keeps registered feature maps, which the servlet serves at /, and a class-keyed table of GString
 * templates that prettyPrint uses to label objects.
 */
package lorlatia.core

class ApplicationService {

	static final Map<Class, String> PRETTY_PRINTERS = [:]

	List<Map> features = []

	void registerPrettyPrinter(Class cls, String template) {
		PRETTY_PRINTERS[cls] = template
	}

	static String prettyPrint(obj) {
		// The first registered class the object is an instance of wins, and the static table is
		// shared by all instances.
		String template = PRETTY_PRINTERS.find { it.key.isInstance(obj) }?.value
		// The object is bound as it, so a template '${it.name}' yields the name; no match yields
		// null.
		template == null ? null : Eval.me('it', obj, '"""' + template + '"""')
	}

	void registerFeature(Map feature) {
		features << feature
	}
}
