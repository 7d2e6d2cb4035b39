/*
 * Gives a controller the current request's parameters and response, factories for content and
 * transitions, and display, which renders a map as JSON.
 */
package lorlatia.elements

import groovy.json.JsonGenerator

import jakarta.servlet.http.HttpServletResponse

import lorlatia.core.RequestContext
import lorlatia.elements.contents.Content

trait ElementsController {

	Map getParams() {
		RequestContext.current.params
	}

	HttpServletResponse getResponse() {
		RequestContext.current.response
	}

	Content createContent(Class cls = Content) {
		cls.newInstance()
	}

	Transition createTransition() {
		new Transition()
	}

	void display(Map args) {
		// Validation errors shrink to field-and-code pairs, an exception to its message and a
		// transition to its messages; absent ones become null and are dropped by excludeNulls.
		Map out = args + [errors: args.errors?.errors?.fieldErrors?.collect { [field: it.field, code: it.code] },
			exception: args.exception?.message, transition: args.transition?.messages]
		response.contentType = 'application/json;charset=UTF-8'
		// Excluding the body and optionsFromRecordset fields makes tables send their computed rows
		// and selects send their computed options instead of raw records.
		response.writer << new JsonGenerator.Options().excludeNulls().excludeFieldsByType(Class, Closure)
			.excludeFieldsByName('body', 'optionsFromRecordset').build().toJson(out)
	}
}
