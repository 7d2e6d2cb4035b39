/*
 * Formats the current local time as a fixed-width yyyyMMdd_HHmmss stamp for file names, so such
 * names sort chronologically.
 */
package lorlatia.commons.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class DateUtils {

	static String getFilenameTimestamp() {
		LocalDateTime.now().format(DateTimeFormatter.ofPattern('yyyyMMdd_HHmmss'))
	}
}
