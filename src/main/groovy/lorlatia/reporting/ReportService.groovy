/*
 * Manages per-tenant report definitions: CRUD, granting users access, and exporting a report's SQL
 * result as an Excel download. Every lookup goes through buildQuery, so get, list and count share
 * one visibility rule. Because update, delete, authorize, getReportUsers and downloadXLS load
 * through get, they share that rule too. Holders of ROLE_REPORTING see every report; anyone else
 * sees only reports whose users include their username. install creates that role.
 */
package lorlatia.reporting

import lorlatia.commons.importexport.ExportUtils
import lorlatia.commons.utils.DateUtils
import lorlatia.commons.utils.SqlUtils
import lorlatia.core.ApplicationService
import lorlatia.core.ConnectionSourceService
import lorlatia.core.TConnectionSource
import lorlatia.elements.pages.PageService
import lorlatia.exceptions.ArgsException
import lorlatia.security.SecurityService

import grails.gorm.DetachedCriteria
import grails.gorm.multitenancy.CurrentTenant

import groovy.util.logging.Slf4j

import jakarta.servlet.http.HttpServletResponse

@CurrentTenant
@Slf4j
class ReportService {

    ApplicationService applicationService
    SecurityService securityService
    ConnectionSourceService connectionSourceService
    PageService pageService

    void install() {
        securityService.createAuthority("ROLE_REPORTING")
    }

    void afterInit() {
        // Single quotes keep the template literal here, so it is evaluated later against each
        // connection source.
        applicationService.registerPrettyPrinter(TConnectionSource, '${it.name}')
        applicationService.registerFeature(controller: 'reporting')
        applicationService.registerFeature(parent: 'reporting', controller: 'report', icon: 'fa-database')
    }

    Boolean isReportManager() {
        securityService.isAnyGranted("ROLE_REPORTING")
    }

// CRUD --------------------------------------------------------------------------------------------

    private DetachedCriteria<TReport> buildQuery(Map filters) {
        // An empty closure matches all reports. Each later where returns a new, narrower criteria,
        // which is why query is reassigned.
        def query = TReport.where { }
        // Non-managers only see the reports they have been authorized to
        if (!isReportManager()) {
            String currentUsername = securityService.currentUser.username
            query = query.where { users { eq("username", currentUsername) } }
        }
        // Compared with null rather than truthiness, so an id of 0 still filters.
        if (filters.id != null)
            query = query.where { eq 'id', filters.id }
        if (filters.find)
            query = query.where {
                String search = filters.find.replaceAll("\\*", "%")
                ilike 'name', search
            }
        query
    }

    TReport get(Serializable id) {
        // Through buildQuery, a non-manager asking for a report they are not authorized for gets
        // null.
        buildQuery(id: id)
            .get(fetch: [:])
    }

    List<TReportUser> getReportUsers(Serializable id) {
        TReport report = get(id)
        TReportUser.findAllByReport(report)
    }

    List<TReport> list(Map filters = [:], Map params = [:]) {
        // Sorting defaults to name. The caller's params map is modified in place.
        if (!params.sort)
            params.sort = "name"
        params.fetch = [:]
        buildQuery(filters).list(params)
    }

    Integer count(Map filters = [:]) {
        buildQuery(filters).count()
    }

    TReport create(Map args = [:]) {
        // Defaults to false, so an invalid report comes back unsaved with its errors instead of
        // throwing.
        if (args.failOnError == null)
            args.failOnError = false
        TReport obj = new TReport(args)
        obj.save(flush: true, failOnError: args.failOnError)
        obj
    }

    TReport update(Map args = [:]) {
        Serializable id = ArgsException.requireArgument(args, "id")
        if (args.failOnError == null)
            args.failOnError = false
        TReport obj = get(id)
        obj.properties = args
        obj.save(flush: true, failOnError: args.failOnError)
        obj
    }

    void delete(Serializable id) {
        TReport obj = get(id)
        obj.delete(flush: true, failOnError: true)
    }

    void authorize(Serializable id, String username) {
        TReport obj = get(id)
        // The map becomes a new TReportUser linked to this report, which buildQuery later matches
        // by username.
        obj.addToUsers([username: username])
        obj.save(flush: true, failOnError: true)
    }

    void deauthorize(Serializable id) {
        // Takes the TReportUser id, not a report id, and only report managers get it.
        TReportUser obj = isReportManager() ? TReportUser.get(id) : null
        obj.delete(flush: true, failOnError: true)
    }

// Download -------------------------------------------------------------------

    void downloadXLS(Serializable id, HttpServletResponse response) {
        def obj = get(id)
        def dataSource = connectionSourceService.getDataSource(obj.connectionSourceName)
        // Runs the stored SQL unchanged, with no bind parameters, against the report's own
        // connection source.
        def rs = SqlUtils.select(dataSource, obj.query, [:])
        String filename = "ExcelExport_" + DateUtils.filenameTimestamp + ".xlsx"
        OutputStream outputStream = pageService.getDownloadOutputStream(filename)
        log.info("DOWNLOADING FILE '$filename'...")
        ExportUtils.toExcel(outputStream, rs)
        log.info("...DONE.'")
    }
}
