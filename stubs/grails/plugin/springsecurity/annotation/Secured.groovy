// Stand-in for the Spring Security plugin's @Secured annotation, which no registry serves:
// it only holds the roles; lorlatia.Application checks them.
package grails.plugin.springsecurity.annotation

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

@Retention(RetentionPolicy.RUNTIME)
@interface Secured {
	String[] value()
}
