/*
 * Carries the current request's parameters, response and authenticated user in a per-thread slot
 * that the servlet fills before each action runs.
 */
package lorlatia.core

import jakarta.servlet.http.HttpServletResponse

class RequestContext {

	static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>()

	Map params
	HttpServletResponse response
	Map user

	static RequestContext getCurrent() {
		CURRENT.get()
	}
}
