// Configuration parsed by ConfigSlurper at startup: the server port, the datastore settings, the
// databases that reports may query, and the users allowed to sign in.
server.port = 8080
dataSource {
	// The in-memory database lives as long as the process, since DB_CLOSE_DELAY=-1 keeps it open
	// after the last connection closes.
	url = 'jdbc:h2:mem:reporting;DB_CLOSE_DELAY=-1'
	// update creates or alters tables to match the entities at startup.
	dbCreate = 'update'
}
grails.gorm.multiTenancy.mode = 'DATABASE'
grails.gorm.multiTenancy.tenantResolverClass = org.grails.datastore.mapping.multitenancy.resolvers.FixedTenantResolver
reporting {
	connectionSources = [[name: 'DEFAULT', url: 'jdbc:h2:mem:data;DB_CLOSE_DELAY=-1', username: 'sa', password: '']]
	// Roles are matched against @Secured values, so a user with an empty list is refused every
	// secured action.
	users = [
		[username: 'manager', password: 'manager', fullname: 'Mary Manager', roles: ['ROLE_USER', 'ROLE_REPORTING']],
		[username: 'user', password: 'user', fullname: 'Ulysses User', roles: ['ROLE_USER']],
		[username: 'guest', password: 'guest', roles: []],
	]
}
