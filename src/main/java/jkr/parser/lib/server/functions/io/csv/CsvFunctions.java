/*
 * Exposes two spreadsheet-callable functions that write a table of values to a CSV file and read
 * one back. Each joins a folder and a file name into one path and sets it on a fresh CsvFile.
 * Saving turns every cell into text before handing the rows to the file, and loading turns the
 * text cells back into objects, optionally transposed.
 */
package jkr.parser.lib.server.functions.io.csv;

import java.util.ArrayList;
import java.util.List;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.converter.Converter;
import jkr.core.utils.resolver.PathResolver;
import jkr.datalink.iLib.data.component.table.ICsvFile;
import jkr.datalink.lib.data.component.table.CsvFile;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;

public class CsvFunctions extends ServerFunctions {

	@XLFunction(category = "AC.io.csv", help = "export array[][] data to a csv file", 
			argHelp = { "List<List<Object>> data - exported data", 
						"folderPath - csv file folder path", 
						"fileName - csv file name" })
	public static <X> String save(List<List<X>> data, String folderPath, String fileName)  throws ServerException {
		try {
			String filePath = PathResolver.concatPaths(folderPath, fileName);
			ICsvFile csvFile = new CsvFile();
			csvFile.setFilePath(filePath);
			// Cells are converted to strings first because the CSV file holds only text rows.
			List<List<String>> _data = Converter.toString(data, false);
			// An empty list is passed ahead of the converted rows.
			csvFile.resetTableData(new ArrayList<>(), _data);
			return new StringBuilder("Data exported to '").append(fileName).append("'").toString();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@XLFunction(category = "AC.io.csv", help = "import csv file", 
			argHelp = { "folderPath - csv file folder path", 
						"fileName - csv file name", 
						"transpose - if 1, then imported data array is transposed" })
	public static List<List<Object>> load(String folderPath, String fileName, Number transpose) throws ServerException {
		String filePath = PathResolver.concatPaths(folderPath, fileName);
		ICsvFile csvFile = new CsvFile();
		csvFile.setFilePath(filePath);
		List<List<String>> data = csvFile.getTableData();
		// Any transpose value of 1 or more transposes, so 0 or a negative number keeps the file's
		// row layout; a null transpose throws at intValue.
		List<List<Object>> _data = Converter.toObject(data, transpose.intValue() >= 1);
		return _data;
	}

}
