package lorlatia.security

import lorlatia.core.RequestContext

/** Plain stand-in for the sign-in service: users come from the settings. */
class SecurityService {

	List<Map> users = []
	Set<String> authorities = []

	Map getCurrentUser() {
		RequestContext.current?.user
	}

	void createAuthority(String role) {
		authorities << role
	}

	boolean isAnyGranted(String... roles) {
		roles.any { it in currentUser?.roles }
	}

	List<Map> listUser() {
		users
	}

	Map getUserByUsername(String username) {
		users.find { it.username == username }
	}
}
