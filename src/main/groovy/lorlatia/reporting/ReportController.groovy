/*
 * Serves the screens for saved SQL reports. It lists reports, runs a report's query against its
 * named connection source and shows a preview, exports a report to a spreadsheet, creates and
 * edits reports through one shared form, and grants or revokes per-user access. Each action reads
 * request params, calls ReportService or the connection and security services, and passes the
 * built content to display. Saving, deleting and granting access need ROLE_REPORTING on top of the
 * class-wide ROLE_USER.
 */
package lorlatia.reporting

import lorlatia.commons.utils.SqlUtils
import lorlatia.core.ConnectionSourceService
import lorlatia.elements.ElementsController
import lorlatia.elements.components.Form
import lorlatia.elements.components.Table
import lorlatia.elements.components.TableRow
import lorlatia.elements.contents.ContentCreate
import lorlatia.elements.contents.ContentEdit
import lorlatia.elements.contents.ContentTable
import lorlatia.elements.controls.Select
import lorlatia.elements.controls.TextField
import lorlatia.elements.controls.Textarea
import lorlatia.elements.style.TextDefault
import lorlatia.security.SecurityService

import grails.plugin.springsecurity.annotation.Secured

@Secured('ROLE_USER')
class ReportController implements ElementsController {
	
	SecurityService securityService
	ConnectionSourceService connectionSourceService
	ReportService reportService
	
	def index() {
		def c = createContent(ContentTable)

		// Callers who are not report managers get no button for creating a report.
		if(!reportService.isReportManager())
			c.header.removeNextButton()
		
		c.table.with{
			sortable = [name: 'asc']
			columns = ['name', 'connectionSourceName']
			actions.defaultAction.tooltip = TextDefault.EDIT
			actions.tailAction.text = TextDefault.DELETE
			actions.setTailAction(action: 'edit')
			actions.addDefaultAction(action: 'execute', icon: 'fa-play')
			if(reportService.isReportManager())
				actions.addAction(action: 'authorize', icon: 'fa-user')
			// For non-managers, the row callback removes the edit and tail actions from each row,
			// so they can only run reports.
			body.eachRow { TableRow row, Map values ->
				if(!reportService.isReportManager()) {
					row.actions.removeAction(action: 'edit')
					row.actions.removeTailAction()
				}
			}
		}
		// The same filter values drive both the page of rows and the total count used for
		// pagination.
		def filters = c.table.filterParams
		c.table.body = reportService.list(filters, params)
		c.table.paginate = reportService.count(filters)
		display content: c
	}
	
	def execute() {
		def obj = reportService.get(params.id)
		def dataSource = connectionSourceService.getDataSource(obj.connectionSourceName)
		def rs = null
		try {
			// At most 50 rows are fetched for the preview. A query error is shown to the user and
			// ends the action.
			rs = SqlUtils.select dataSource, obj.query, [max: 50]
		}
		catch(Exception e) {
			display exception: e
			return
		}
		def rsColumns = []
		def rsLabels = [:]
		// Columns and labels both come from the keys of the first row, so an empty result gives a
		// table with no columns. For example, a first row [id:1, title:'x'] yields the columns id
		// and title, each labelled with its own name.
		if(rs) {
			rsColumns = rs[0].collect { it.key }
			for(col in rs[0])
				rsLabels[col.key] = col.key
		}
		def c = createContent(ContentTable)
		c.header.nextButton.with {
			action = 'downloadReport'
			// this.params is used because inside the with block a bare params would resolve to the
			// button's own property.
			params = [id: this.params.id]
			direct = true
			text = 'report.execute.export.xls'
			icon = 'fa-file-excel'
		}
		c.table.with {
			columns = rsColumns
			labels = rsLabels
			rowActions = false
			body.eachRow { TableRow row, Map values ->
			}
		}
		c.table.body = rs
		display content: c, modal: true, wide: true
	}
	
	def downloadReport() {
		reportService.downloadXLS(params.id, response)
	}
	
	/**
	 * Without a report this builds a create form; with one it builds an edit form filled with that
	 * report's values. Both forms validate against TReport.
	 */
	private def buildForm(TReport obj = null) {
		def c = obj ? createContent(ContentEdit) : createContent(ContentCreate)
		c.form.with {
			validate = TReport
			addField(class: Select, id: 'connectionSourceName', optionsFromRecordset: connectionSourceService.list(), keys: ['name'])
			addField(class: TextField, id: 'name')
			addField(class: Textarea, id: 'query', rows: 5)
		}
		if(obj)
			c.form.values = obj
		c
	}
	
	def create() {
		def c = buildForm()
		display content: c, modal: true
	}
	
	@Secured('ROLE_REPORTING')
	def onCreate() {
		def obj = reportService.create params
		if(obj.hasErrors()) {
			display errors: obj
			return
		}
		display action: 'index'
	}
	
	def edit() {
		def obj = reportService.get(params.id)
		def c = buildForm(obj)
		display content: c, modal: true
	}
	
	@Secured('ROLE_REPORTING')
	def onEdit() {
		def obj = reportService.update(params)
		if(obj.hasErrors()) {
			display errors: obj
			return
		}
		display action: 'index'
	}
	
	@Secured('ROLE_REPORTING')
	def onDelete() {
		try {
			reportService.delete(params.id)
			display action: 'index'
		}
		catch(Exception e) {
			display exception: e
		}
	}
	
	def authorize() {
		def c = createContent()
		
		def form = c.addComponent(Form)
		c.header.removeNextButton()
		form.with {
			def user = addField(class: Select, id: 'username', optionsFromRecordset: securityService.listUser(), keys: ['username'])
			user.component.addAction(action: 'onAuthorize', submit: 'form')
		}

		def table = c.addComponent(Table)
		table.with {
			columns = ['username', 'fullname']
			actions.removeDefaultAction()
			actions.tailAction.action = 'onDeauthorize'
			// The row callback fills fullname by looking up each row's username in the security
			// service.
			body.eachRow { TableRow row, Map values ->
				def user = securityService.getUserByUsername(values.username)
				values.fullname = user.fullname
			}
			body = reportService.getReportUsers(params.id)
		}
		
		display content: c, modal: true
	}
	
	@Secured('ROLE_REPORTING')
	def onAuthorize() {
		// If no user was chosen, the action shows an info message and does not call the service.
		if(!params.username) {
			def t = createTransition()
			t.infoMessage('report.authorize.no.username.selected')
			display transition: t
			return
		}
		try {
			reportService.authorize(params.id, params.username)
			// After a grant, the access dialog is shown again so the updated user list appears.
			display action: 'authorize', modal: true
		}
		catch(Exception e) {
			display exception: e
		}
	}
	
	def onDeauthorize() {
		try {
			reportService.deauthorize(params.id)
			// After a revoke, the access dialog is reopened in the same way.
			display action: 'authorize', modal: true
		}
		catch(Exception e) {
			display exception: e
		}
	}
}
