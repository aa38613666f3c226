package torralia.finance.FSTP.lib.model.irb.data.converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import torralia.finance.FSTP.lib.model.irb.calculator.stats.CalculatorStatsAvg;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

import jkr.core.utils.data.DateUtils;

/**
 * Tables of a sample for the sheet, dates as spreadsheet serial numbers.
 */
public class ConverterSample {

	private CalculatorStatsAvg calculatorStats = new CalculatorStatsAvg();

	/** A row of the names of the output fields (output flag 1), then a row of their values per note. */
	public List<List<Object>> sampleFieldstoArray(Sample sample) {
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, Integer> output: sample.getOutput().entrySet()) {
			if (output.getValue() == 1)
				ids.add(output.getKey());
		}
		List<List<Object>> data = new ArrayList<>();
		List<Object> row = new ArrayList<>();
		for (String id: ids)
			row.add(sample.getNames().get(id));
		data.add(row);
		for (Note note: sample.getNotes().values()) {
			row = new ArrayList<>();
			for (String id: ids)
				row.add(cell(note.getField(id)));
			data.add(row);
		}
		return data;
	}

	public List<List<Object>> toArray(Sample sample, String key, boolean joinByDate, String avgFreq, String statsKey) {
		return toArray(sample, new ArrayList<>(), key, joinByDate, avgFreq, statsKey);
	}

	/**
	 * The period statistics of the yields of each note of sample, each followed by the same note of
	 * samples, a column each headed by the note's field key (its id if it has no such field).
	 * Joined by date: a row ["date", headers...], then a row per date of any column; otherwise a
	 * pair of columns per note as sample yields take them, the header over the dates, then the yields.
	 */
	public List<List<Object>> toArray(Sample sample, List<Sample> samples, String key, boolean joinByDate,
			String avgFreq, String statsKey) {
		List<Sample> all = new ArrayList<>(Arrays.asList(calculatorStats.statsPeriodSample(sample, avgFreq, statsKey)));
		for (Sample s: samples)
			all.add(calculatorStats.statsPeriodSample(s, avgFreq, statsKey));
		List<Note> notes = new ArrayList<>();
		for (String id: sample.getNotes().keySet()) {
			for (Sample s: all) {
				if (s.getNotes().containsKey(id))
					notes.add(s.getNotes().get(id));
			}
		}
		List<List<Object>> data = new ArrayList<>();
		List<Object> row = new ArrayList<>();
		TreeSet<Date> dates = new TreeSet<>();
		int n = 0;
		for (Note note: notes) {
			Object field = note.getField(key);
			row.add(field == null ? note.getId() : cell(field));
			if (!joinByDate)
				row.add(null);
			dates.addAll(note.getDates());
			n = Math.max(n, note.getDates().size());
		}
		data.add(row);
		if (joinByDate) {
			row.add(0, "date");
			for (Date date: dates) {
				row = new ArrayList<>(Arrays.asList(cell(date)));
				for (Note note: notes)
					row.add(note.getValues().get(date));
				data.add(row);
			}
			return data;
		}
		for (int i = 0; i < n; i++) {
			row = new ArrayList<>();
			for (Note note: notes) {
				Date date = i < note.getDates().size() ? note.getDates().get(i) : null;
				row.add(cell(date));
				row.add(date == null ? null : note.getValues().get(date));
			}
			data.add(row);
		}
		return data;
	}

	/** The value, a date as a spreadsheet serial number. */
	static Object cell(Object x) {
		return x instanceof Date ? DateUtils.convertDateJavaToNumberExcel((Date) x) : x;
	}
}
