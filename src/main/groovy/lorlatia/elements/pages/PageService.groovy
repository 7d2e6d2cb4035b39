package lorlatia.elements.pages

import jakarta.servlet.http.HttpServletResponse

import lorlatia.core.RequestContext

class PageService {

	OutputStream getDownloadOutputStream(String filename) {
		HttpServletResponse response = RequestContext.current.response
		response.contentType = 'application/octet-stream'
		response.setHeader('Content-Disposition', "attachment; filename=\"$filename\"")
		response.outputStream
	}
}
