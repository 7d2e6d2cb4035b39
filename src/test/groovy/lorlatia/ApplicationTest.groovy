/*
 * Starts the application once on a free port and drives it over HTTP with Basic credentials,
 * checking the JSON replies. Stepwise runs the features in order and they share state: the first
 * two reports created get ids 1 and 2, and later features edit, share, delete and count them.
 */
package lorlatia

import groovy.json.JsonSlurper

import org.apache.poi.xssf.usermodel.XSSFWorkbook

import spock.lang.Specification
import spock.lang.Stepwise

@Stepwise
class ApplicationTest extends Specification {

	static Application application = new Application(config: new ConfigSlurper().parse(Application.getResource('/application.groovy')))

	def setupSpec() {
		// Port 0 makes Tomcat bind a free port, which request reads back from the connector's
		// localPort.
		application.config.server.port = 0
		application.start()
	}

	def request(String path, String user = 'manager') {
		def connection = new URL("http://localhost:$application.tomcat.connector.localPort$path").openConnection()
		// A null user sends no header, which the last feature uses to get 401.
		if (user)
			connection.setRequestProperty('Authorization', 'Basic ' + "$user:$user".bytes.encodeBase64())
		connection
	}

	def call(String action, String user = 'manager') {
		new JsonSlurper().parse(request("/report/$action", user).inputStream)
	}

	def 'install and afterInit'() {
		expect:
		'ROLE_REPORTING' in application.beans.securityService.authorities
		// The root path returns the features registered during afterInit.
		new JsonSlurper().parse(request('/').inputStream)*.controller == ['reporting', 'report']
	}

	def 'create and onCreate, refusing empty fields'() {
		expect:
		call('create').content.form.fields[0].component.options*.text == ['DEFAULT']
		// name and query are sent empty and connectionSourceName is absent, so all three fail
		// validation.
		call('onCreate?name=&query=').errors*.field.sort() == ['connectionSourceName', 'name', 'query']
		call('onCreate?name=Sales&connectionSourceName=DEFAULT&query=SELECT+X+FROM+SYSTEM_RANGE(1,60)') == [action: 'index']
		// SELEC is accepted because only blankness is checked; it fails later, at execute.
		call('onCreate?name=Bad&connectionSourceName=DEFAULT&query=SELEC') == [action: 'index']
	}

	def 'index, filtered by find'() {
		expect:
		with(call('index').content.table) { rows*.values.name == ['Bad', 'Sales']; paginate == 2 }
		call('index?find=sal*').content.table.rows*.values.name == ['Sales']
	}

	def 'edit and onEdit, refusing an emptied field'() {
		expect:
		call('onEdit?id=1&name=').errors*.field == ['name']
		call('onEdit?id=1&name=Sales+2') == [action: 'index']
		call('edit?id=1').content.form.values.name == 'Sales 2'
	}

	def 'execute, or the message of bad SQL'() {
		expect:
		with(call('execute?id=1').content) { table.rows.size() == 50; table.labels == [X: 'X']; header.nextButton.params == [id: '1'] }
		// Report 2 holds SELEC, so its syntax error comes back as a message under exception.
		call('execute?id=2').exception.startsWith('Syntax error')
	}

	def 'downloadReport'() {
		when:
		def connection = request('/report/downloadReport?id=1')
		then:
		new XSSFWorkbook(connection.inputStream).getSheetAt(0).getRow(60).getCell(0).numericCellValue == 60
		connection.getHeaderField('Content-Disposition').contains('ExcelExport_')
	}

	def 'authorize, onAuthorize and onDeauthorize'() {
		expect:
		call('onAuthorize?id=1').transition*.code == ['report.authorize.no.username.selected']
		call('onAuthorize?id=1&username=user').action == 'authorize'
		// components[1] lists the users of report 1, and its first row's tail action deauthorizes
		// that user.
		with(call('authorize?id=1').content.components[1].rows[0]) { values.fullname == 'Ulysses User'; actions.tailAction == [action: 'onDeauthorize', params: [id: 1]] }
		// As user, onDelete is refused with 403, while onDeauthorize is reached but replies with
		// an exception.
		request('/report/onDelete?id=1', 'user').responseCode == 403
		call('onDeauthorize?id=1', 'user').exception
		with(call('index', 'user').content) { !header; table.rows[0].actions.size() == 2 }
		// As user, executing report 2 fails with status 500.
		request('/report/execute?id=2', 'user').responseCode == 500
		call('onDeauthorize?id=1').action == 'authorize'
		// After deauthorization, user sees no reports.
		call('index', 'user').content.table.paginate == 0
	}

	def 'onDelete'() {
		expect:
		call('onDelete?id=2') == [action: 'index']
		// Only report 1 remains after report 2 is deleted.
		call('index').content.table.paginate == 1
	}

	def 'credentials and ROLE_USER'() {
		expect:
		request('/report/index', null).responseCode == 401
		request('/report/index', 'guest').responseCode == 403
	}
}
