package jkr.datalink.iLib.data.component.table;

import java.util.List;

/**
 * A table kept in a CSV file.
 */
public interface ICsvFile {

	public void setFilePath(String filePath);

	/** Reads the file's rows. */
	public List<List<String>> getTableData();

	/** Writes the file anew: the column names, if any, then the rows. */
	public void resetTableData(List<String> colNames, List<List<String>> data);
}
