/*
 * Turns the current response into a file download by setting a binary content type and an
 * attachment disposition with the given name, then returns the raw output stream for the caller to
 * write.
 */
package lorlatia.elements.pages

import lorlatia.core.RequestContext

class PageService {

	OutputStream getDownloadOutputStream(String filename) {
		def response = RequestContext.current.response
		response.contentType = 'application/octet-stream'
		response.setHeader('Content-Disposition', "attachment; filename=\"$filename\"")
		response.outputStream
	}
}
