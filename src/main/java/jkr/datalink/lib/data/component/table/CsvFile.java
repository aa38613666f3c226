/*
 * Reads and writes a table as UTF-8 CSV text: getTableData parses the whole file character by
 * character, and resetTableData rewrites it through appendRow. Both use the path given to
 * setFilePath.
 */
package jkr.datalink.lib.data.component.table;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.component.table.ICsvFile;

/**
 * A table kept in a comma-separated file: a field holding a comma, a quote or a line break is
 * quoted, and a quote inside it doubled.
 */
public class CsvFile implements ICsvFile {

	private static final char SEPARATOR = ',';
	private static final char QUOTE = '"';

	private String filePath;

	@Override
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public List<List<String>> getTableData() {
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		List<List<String>> rows = new ArrayList<>();
		List<String> row = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				// Inside quotes, a doubled quote gives one literal quote and i++ skips its
				// partner, so "a""b" reads as a"b.
				if (c == QUOTE && i + 1 < text.length() && text.charAt(i + 1) == QUOTE) {
					field.append(QUOTE);
					i++;
				} else if (c == QUOTE) {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == QUOTE) {
				// A quote opens quoting; until the closing quote, separators and line breaks are
				// kept as text.
				quoted = true;
			} else if (c == SEPARATOR) {
				row.add(field.toString());
				field.setLength(0);
			} else if (c == '\n') {
				row.add(field.toString());
				field.setLength(0);
				rows.add(row);
				row = new ArrayList<>();
			} else if (c != '\r') {
				field.append(c);
			}
		}
		// Adds a last line that has no trailing newline; a file ending in a newline adds no extra
		// empty row.
		if (field.length() > 0 || !row.isEmpty()) {
			row.add(field.toString());
			rows.add(row);
		}
		return rows;
	}

	@Override
	public void resetTableData(List<String> colNames, List<List<String>> data) {
		StringBuilder text = new StringBuilder();
		// An empty colNames list writes no header line.
		if (!colNames.isEmpty()) {
			appendRow(text, colNames);
		}
		for (List<String> row: data) {
			appendRow(text, row);
		}
		try {
			Files.write(Paths.get(filePath), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void appendRow(StringBuilder text, List<String> row) {
		for (int i = 0; i < row.size(); i++) {
			String field = row.get(i);
			if (i > 0) {
				text.append(SEPARATOR);
			}
			// A field with a comma, quote, CR or LF is quoted and its inner quotes doubled, which
			// getTableData undoes.
			if (field.indexOf(SEPARATOR) >= 0 || field.indexOf(QUOTE) >= 0 || field.indexOf('\n') >= 0 || field.indexOf('\r') >= 0) {
				field = QUOTE + field.replace("\"", "\"\"") + QUOTE;
			}
			text.append(field);
		}
		// Every row ends in a newline, the last one included.
		text.append('\n');
	}
}
