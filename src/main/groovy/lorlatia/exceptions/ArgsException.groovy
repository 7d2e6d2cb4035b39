/*
 * Runtime exception for missing arguments. requireArgument returns the named entry or throws only
 * when it is null, so false, zero or empty values pass.
 */
package lorlatia.exceptions

class ArgsException extends RuntimeException {

	ArgsException(String message) {
		super(message)
	}

	static requireArgument(Map args, String name) {
		if (args[name] == null)
			throw new ArgsException("Argument '$name' is required")
		args[name]
	}
}
