/*
 * Records one username granted access to a report; belongsTo makes the report its owner.
 */
package lorlatia.reporting

import grails.gorm.annotation.Entity

@Entity
class TReportUser {

	String username

	static belongsTo = [report: TReport]
}
