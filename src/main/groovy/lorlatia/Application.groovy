/*
 * Boots an embedded Tomcat with a single servlet that checks HTTP Basic credentials on every
 * request and then dispatches it to a ReportController method. start builds the Hibernate
 * datastore and creates the service objects in one map. It wires them to each other by property
 * name, runs the report service's install and afterInit, and then opens the server. For each
 * request, service stores the parameters, response and user in a thread-local RequestContext
 * before the action runs, so services and controllers read them from there.
 */
package lorlatia

import grails.plugin.springsecurity.annotation.Secured

import groovy.json.JsonOutput

import jakarta.servlet.http.HttpServlet
import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse

import lorlatia.core.ApplicationService
import lorlatia.core.ConnectionSourceService
import lorlatia.core.RequestContext
import lorlatia.core.TConnectionSource
import lorlatia.elements.pages.PageService
import lorlatia.reporting.ReportController
import lorlatia.reporting.ReportService
import lorlatia.reporting.TReport
import lorlatia.reporting.TReportUser
import lorlatia.security.SecurityService

import org.apache.catalina.startup.Tomcat
import org.grails.orm.hibernate.HibernateDatastore

class Application extends HttpServlet {

	ConfigObject config
	HibernateDatastore datastore
	Map beans
	Tomcat tomcat

	static void main(String[] args) {
		Application application = new Application(config: new ConfigSlurper().parse(Application.getResource('/application.groovy')))
		application.start()
		application.tomcat.server.await()
	}

	void start() {
		datastore = new HibernateDatastore(config.flatten(), TReport, TReportUser)
		beans = [
			applicationService: new ApplicationService(),
			securityService: new SecurityService(users: config.reporting.users),
			connectionSourceService: new ConnectionSourceService(connectionSources: config.reporting.connectionSources.collect { new TConnectionSource(it) }),
			pageService: new PageService(),
			reportService: new ReportService(),
			reportController: new ReportController(),
		]
		// Wires by name: for each bean property whose name matches a key in the map, the bean
		// under that key is assigned. For example, a securityService property on any bean receives
		// the SecurityService. This must happen before install so that the beans already hold
		// their collaborators.
		beans.values().each { bean -> bean.metaClass.properties.each { if (beans[it.name]) bean[it.name] = beans[it.name] } }
		beans.reportService.install()
		beans.reportService.afterInit()
		// Port 0, as the test sets it, makes Tomcat bind a free port; the base directory is a
		// fresh temporary one.
		tomcat = new Tomcat(port: config.server.port, baseDir: File.createTempDir().path)
		// Reading the connector makes Tomcat create its default connector, without which nothing
		// would listen on the port.
		tomcat.connector
		Tomcat.addServlet(tomcat.addContext('', null), 'app', this).addMapping('/*')
		tomcat.start()
	}

	protected void service(HttpServletRequest request, HttpServletResponse response) {
		// A missing header becomes 'Basic ', so substring(6) decodes to an empty username that
		// matches no user. The split limit of 2 keeps any colon inside the password, so
		// 'user:user' gives ['user', 'user'].
		List credentials = new String((request.getHeader('Authorization') ?: 'Basic ').substring(6).decodeBase64()).split(':', 2)
		Map user = beans.securityService.getUserByUsername(credentials[0])
		if (!user || user.password != credentials[1]) {
			response.setHeader('WWW-Authenticate', 'Basic realm="reporting"')
			response.sendError(401)
			return
		}
		// Only the first value of each parameter is kept. Tomcat reuses threads, so this
		// overwrites the previous request's context before any action reads it.
		RequestContext.CURRENT.set(new RequestContext(params: request.parameterMap.collectEntries { [it.key, it.value[0]] }, response: response, user: user))
		// An action is a ReportController method whose name follows /report/ in the path, declared
		// to return Object and taking no parameters. For example, /report/index picks index(); the
		// query string is not part of requestURI.
		def action = ReportController.methods.find { '/report/' + it.name == request.requestURI && it.returnType == Object && !it.parameterCount }
		if (request.requestURI == '/') {
			response.contentType = 'application/json'
			response.writer << JsonOutput.toJson(beans.applicationService.features)
		}
		else if (!action)
			response.sendError(404)
		else if (!beans.securityService.isAnyGranted((action.getAnnotation(Secured) ?: ReportController.getAnnotation(Secured)).value()))
			response.sendError(403)
		else
			TReport.withTransaction { action.invoke(beans.reportController) }
	}
}
