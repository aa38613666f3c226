package torralia.finance.FSTP.lib.model.irb.calculator;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

/**
 * Linear sums a*x + b*y of series, notes and samples, date by date, at the dates of x that y also
 * has; the result keeps the id (and fields) of x.
 */
public class CalculatorTransform {

	public Series linSum(double a, Series x, double b, Series y) {
		return new Series(x.getId(), linSum(a, x.getValues(), b, y.getValues()));
	}

	public Note linSum(double a, Note x, double b, Series y) {
		return x.copy(linSum(a, x.getValues(), b, y.getValues()));
	}

	public Note linSum(double a, Note x, double b, Note y) {
		return x.copy(linSum(a, x.getValues(), b, y.getValues()));
	}

	public Sample linSum(double a, Sample x, double b, Series y) {
		Sample sample = x.copy();
		for (Map.Entry<String, Note> note: x.getNotes().entrySet())
			sample.getNotes().put(note.getKey(), linSum(a, note.getValue(), b, y));
		return sample;
	}

	/** Notes are paired by id; a note of x that y does not have is left out. */
	public Sample linSum(double a, Sample x, double b, Sample y) {
		Sample sample = x.copy();
		for (Map.Entry<String, Note> note: x.getNotes().entrySet()) {
			Note ynote = y.getNotes().get(note.getKey());
			if (ynote != null)
				sample.getNotes().put(note.getKey(), linSum(a, note.getValue(), b, ynote));
		}
		return sample;
	}

	private Map<Date, Double> linSum(double a, Map<Date, Double> x, double b, Map<Date, Double> y) {
		Map<Date, Double> z = new LinkedHashMap<>();
		for (Date date: x.keySet()) {
			if (y.containsKey(date))
				z.put(date, a * x.get(date) + b * y.get(date));
		}
		return z;
	}
}
