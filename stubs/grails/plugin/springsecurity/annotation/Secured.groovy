// Stand-in for Spring Security's @Secured, which no registry serves; lorlatia.Application checks its roles.
package grails.plugin.springsecurity.annotation

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

@Retention(RetentionPolicy.RUNTIME)
@interface Secured {
	String[] value()
}
