/*
 * Loads a Sample of notes from table-shaped arrays. The public setFields first stores each field's
 * name, format, type code and output flag under its trimmed id. It then turns each row of values
 * into a Note keyed by that row's ticker, converting each cell according to its type code.
 * setYields only fills notes that already exist, so it must run after setFields. It reads paired
 * columns headed by a ticker (dates, then yields or ratings), limits yields to an optional date
 * range, aligns ratings to the yield dates, and finally derives a tenor for each yield date.
 */
package torralia.finance.FSTP.lib.model.irb.data.factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

import jkr.core.utils.data.CollectionUtils;
import jkr.core.utils.data.DateUtils;

public class FactorySample {

	public static final String KEY_DATE_START = "date-start";
	public static final String KEY_DATE_END = "date-end";

	private IConverterBasic converterBasic;

	public FactorySample() {
		converterBasic = new ConverterBasic();
	}

	public void setFields(Sample sample, String[] ids, String[] names, String[] formats, Object[][] values,
			Object[] types, Object[] output) {
		Map<String, String> _names = new LinkedHashMap<>();
		Map<String, String> _formats = new LinkedHashMap<>();
		Map<String, Integer> _types = new LinkedHashMap<>();
		Map<String, Integer> _isOutput = new LinkedHashMap<>();
		// ids, names, formats, types and output are read in parallel by index, so each must be at
		// least as long as ids; a type the converter cannot read becomes -1, which later stores
		// the value as a trimmed string.
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			int type = converterBasic.toInt(types[i], -1);
			_names.put(id, names[i]);
			_formats.put(id, formats[i]);
			_types.put(id, type);
			int incl = converterBasic.toInt(output[i], 0);
			_isOutput.put(id, incl);
		}
		sample.setNames(_names);
		sample.setFormats(_formats);
		sample.setTypes(_types);
		sample.setOutput(_isOutput);
		for (int i = 0; i < values.length; i++) {
			setFields(sample.getNotes(), ids, values[i], _types);
		}
	}

	public void setYields(Sample sample, Object[] tickers, Object[][] yields, Object[][] ratings,
			Map<String, Object> params) {
		Map<String, Note> notes = sample.getNotes();
		// An empty sample is left unchanged; a missing or null start or end date leaves that side
		// of the range open.
		if (notes.size() > 0) {

			// dates
			Date dateStart = params == null ? null : converterBasic.toDate(params.get(KEY_DATE_START), null);
			Date dateEnd = params == null ? null : converterBasic.toDate(params.get(KEY_DATE_END), null);

			setYields(notes, yields, dateStart, dateEnd);
			// ratings[0] is checked because setRatings takes the column count from that row.
			if (ratings != null && ratings[0] != null)
				setRatings(notes, ratings);
			setTenors(notes);
		}
	}

	/**
	 * A row without a non-null ticker field is dropped, and a later row with the same ticker
	 * replaces the earlier note.
	 */
	private void setFields(Map<String, Note> notes, String[] ids, Object[] values, Map<String, Integer> types) {
		Note note = new Note();
		String ticker = "";
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			// Unboxing here requires every id to be in types, which the public setFields ensures
			// by building types from the same ids.
			int type = types.get(id);
			Object value = values[i];
			// field
			if (id.equals(ConstantsIRB.KEY_BB_TICKER) && value != null) {
				ticker = value.toString().trim();
				note.setId(ticker);
			} else if (id.equals(ConstantsIRB.KEY_TENOR) && value != null) {
				note.setTenorDefault(((Number) value).doubleValue());
			} else if (id.equals(ConstantsIRB.KEY_RTG) && value != null)
				note.setRatingDefault(value.toString().trim());

			// type
			switch (type) {
			case 1: // double
				value = converterBasic.toDouble(value, Double.NaN);
				break;
			case 2: // date
				value = converterBasic.toDate(value, null);
				break;
			default:
				value = value == null ? "" : value.toString().trim();
			}
			note.addField(id, value);
		}
		if (!ticker.equals(""))
			notes.put(ticker, note);
	}

	/**
	 * Column j holds the ticker in row 0 with dates below it, and column j+1 holds the yields on
	 * the same rows; with one header row and two data rows, n is 3 and rows 1 to 2 are read. A
	 * matching ticker column therefore needs a column to its right.
	 */
	private void setYields(Map<String, Note> notes, Object[][] yields, Date dateStart, Date dateEnd) {
		// yields
		int n = yields.length;
		int m = yields[0].length;
		Date[] dates = new Date[n];
		Double[] values = new Double[n];
		for (int j = 0; j < m; j++) {
			Object[] col = getCol(yields, j, n, null);
			String ticker = converterBasic.toString(col[0], "");
			if (notes.containsKey(ticker)) {
				// dates
				dates = converterBasic.toDate(col, null);
				col = getCol(yields, j + 1, n, null);
				// values
				values = converterBasic.toDouble(col, null);
				// assign to note
				Note note = notes.get(ticker);
				List<Date> _dates = new ArrayList<>();
				Map<Date, Double> _yields = new LinkedHashMap<>();
				for (int i = 1; i < n; i++) {
					// A row is dropped when the date or yield is missing, the yield is NaN
					// (Double.equals treats NaN as equal to NaN), or the date falls outside the
					// inclusive range.
					if (dates[i] == null || !inRng(dates[i], dateStart, dateEnd) || values[i] == null
							|| values[i].equals(Double.NaN))
						continue;
					_dates.add(dates[i]);
					_yields.put(dates[i], values[i]);
				}
				// sort
				Collections.sort(_dates);
				Map<Date, Double> __yields = new LinkedHashMap<>();
				for (Date _date : _dates)
					__yields.put(_date, _yields.get(_date));
				// set note
				note.setDates(_dates);
				note.setValues(__yields);
			}
		}
	}

	/**
	 * Both bounds are inclusive, and a null bound does not restrict that side.
	 */
	private boolean inRng(Date date, Date dateStart, Date dateEnd) {
		if (dateStart != null && date.compareTo(dateStart) < 0)
			return false;
		if (dateEnd != null && date.compareTo(dateEnd) > 0)
			return false;
		return true;
	}

	private void setRatings(Map<String, Note> notes, Object[][] ratings) {
		// ratings
		int n = ratings.length;
		int m = ratings[0].length;
		Date[] dates = new Date[n];
		String[] _ratings = new String[n];
		for (int j = 0; j < m; j++) {
			Object[] col = getCol(ratings, j, n, "");
			String ticker = converterBasic.toString(col[0], "");
			if (notes.containsKey(ticker)) {
				// rating map
				dates = converterBasic.toDate(col, null);
				col = getCol(ratings, j + 1, n, "");
				_ratings = converterBasic.toString(col, null);
				Map<Date, String> ratingMap = new LinkedHashMap<>();
				for (int i = 1; i < n; i++) {
					if (dates[i] != null)
						ratingMap.put(dates[i], _ratings[i]);
				}
				// note
				Note note = notes.get(ticker);
				// This relies on setYields having set the note's dates; sorting dateKeys in place
				// reorders the note's own list.
				List<Date> dateKeys = note.getDates();
				// list
				List<Date> dateValues = new ArrayList<>();
				for (int i = 1; i < n; i++) {
					if (dates[i] != null)
						dateValues.add(dates[i]);
				}
				// sort dates
				Collections.sort(dateKeys);
				Collections.sort(dateValues);
				// match
				Map<Date, Date> matches = CollectionUtils.matchComparableList(dateKeys, dateValues, false);
				Map<Date, String> __ratings = new LinkedHashMap<>();
				for (Date date : matches.keySet()) {
					Date _date = matches.get(date);
					String __rating = ratingMap.get(_date);
					__ratings.put(date, __rating);
				}
				note.setRatings(__ratings);
			}
		}
	}

	/**
	 * When the note has a maturity, the tenor is the day difference to maturity in years of 365.25
	 * days, so 730 days gives about 1.9986. Otherwise every date gets the default tenor.
	 */
	private void setTenors(Map<String, Note> notes) {
		for (Note note : notes.values()) {
			Map<Date, Double> tenors = new LinkedHashMap<>();
			List<Date> dates = note.getDates();
			Date maturity = note.getMaturity();
			if (maturity != null) {
				for (Date date : dates) {
					int ndays = DateUtils.getDayDifference(date, maturity);
					Double tenor = ndays / 365.25;
					tenors.put(date, tenor);
				}
			} else {
				Double tenor = note.getTenorDefault();
				for (Date date : note.getDates())
					tenors.put(date, tenor);
			}
			note.setTenors(tenors);
		}
	}

	/**
	 * Copies column j from the first n rows; if x is null, every entry is xnull.
	 */
	private Object[] getCol(Object[][] x, int j, int n, Object xnull) {
		Object[] col = new Object[n];
		for (int i = 0; i < n; i++)
			col[i] = x == null ? xnull : x[i][j];
		return col;
	}

}
