/*
 * Writes a list of maps to a single-sheet XLSX workbook. Row 0 holds the first map's keys and each
 * later row holds one map's values in iteration order, so the values line up with the headers only
 * when every map keeps that key order.
 */
package lorlatia.commons.importexport

import org.apache.poi.xssf.usermodel.XSSFWorkbook

class ExportUtils {

	static void toExcel(OutputStream outputStream, List<Map> rows) {
		XSSFWorkbook workbook = new XSSFWorkbook()
		def sheet = workbook.createSheet()
		([rows ? rows[0].keySet() : []] + rows*.values()).eachWithIndex { values, int i ->
			def row = sheet.createRow(i)
			values.eachWithIndex { value, int j ->
				if (value != null)
					// A null leaves the cell absent; numbers become numeric cells and everything
					// else becomes text.
					row.createCell(j).setCellValue(value instanceof Number ? value as double : value.toString())
			}
		}
		workbook.write(outputStream)
		workbook.close()
	}
}
