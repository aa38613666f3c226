/*
 * Every periodic statistic, whether for a series, note, sample or curve, goes through statsPeriod:
 * it groups dates by the last day of their period, then reduces each group with the named
 * statistic. statsCrossSample reduces across notes at each date instead. An unknown frequency or
 * statistic name throws IllegalArgumentException.
 */
package torralia.finance.FSTP.lib.model.irb.calculator.stats;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

/**
 * Statistics of dated values over periods (frequency daily, weekly, monthly, quarterly or annual;
 * each period dated by its last day) and across the notes of a sample. Statistics: average,
 * median, min, max, stdev, taken over the values that are not NaN.
 */
public class CalculatorStatsAvg {

	public static final String PARAM_DAILY_FREQUENCY = "daily";

	public Series statsPeriodSeries(Series series, String freq, String stat) {
		return new Series(series.getId(), statsPeriod(series.getValues(), freq, stat));
	}

	public Note statsPeriodNote(Note note, String freq, String stat) {
		return note.copy(statsPeriod(note.getValues(), freq, stat));
	}

	/** A curve of the same type, tenor by tenor. */
	public Curve statsPeriodCurve(Curve curve, String freq, String stat) throws Exception {
		// The copy needs an accessible no-argument constructor, or reflection throws.
		Curve _curve = curve.getClass().getDeclaredConstructor().newInstance();
		_curve.setId(curve.getId());
		_curve.setCurrency(curve.getCurrency());
		_curve.setDayCount(curve.getDayCount());
		_curve.setFrequency(curve.getFrequency());
		_curve.setTenors(curve.getTenors());
		Map<Date, Map<Double, Double>> values = new LinkedHashMap<>();
		for (Double tenor: curve.getTenors()) {
			// Each tenor's column is reduced on its own. A period that some tenors lack is simply
			// missing from those tenors' entries for that date.
			for (Map.Entry<Date, Double> v: statsPeriod(curve.getCurve(tenor).getValues(), freq, stat).entrySet())
				values.computeIfAbsent(v.getKey(), date -> new LinkedHashMap<>()).put(tenor, v.getValue());
		}
		_curve.setDates(new ArrayList<>(values.keySet()));
		_curve.setValues(values);
		return _curve;
	}

	public Sample statsPeriodSample(Sample sample, String freq, String stat) {
		Sample _sample = sample.copy();
		for (Map.Entry<String, Note> note: sample.getNotes().entrySet())
			_sample.getNotes().put(note.getKey(), statsPeriodNote(note.getValue(), freq, stat));
		return _sample;
	}

	/** The statistic across the notes at each sample date where at least minSize notes have a value. */
	public Series statsCrossSample(Sample sample, int minSize, String stat) {
		Map<Date, Double> values = new LinkedHashMap<>();
		for (Date date: sample.getDates()) {
			List<Double> x = new ArrayList<>();
			for (Note note: sample.getNotes().values()) {
				Double v = note.getValues().get(date);
				if (v != null && !v.isNaN())
					x.add(v);
			}
			// Example: with minSize 2 and values 1.0, NaN and none, only one value counts, so the
			// date is left out. With minSize 0, a date with no values gets NaN.
			if (x.size() >= minSize)
				values.put(date, stats(x, stat));
		}
		return new Series(stat, values);
	}

	private Map<Date, Double> statsPeriod(Map<Date, Double> values, String freq, String stat) {
		// A TreeMap returns the periods in ascending order, whatever order the input dates come
		// in.
		Map<LocalDate, List<Date>> periods = new TreeMap<>();
		for (Date date: values.keySet())
			periods.computeIfAbsent(period(date, freq), p -> new ArrayList<>()).add(date);
		Map<Date, Double> _values = new LinkedHashMap<>();
		for (Map.Entry<LocalDate, List<Date>> p: periods.entrySet()) {
			List<Double> x = new ArrayList<>();
			for (Date date: p.getValue())
				x.add(values.get(date));
			// Each period is stamped at midnight of its last day, in the same system zone that
			// period() used to read the dates.
			_values.put(Date.from(p.getKey().atStartOfDay(ZoneId.systemDefault()).toInstant()), stats(x, stat));
		}
		return _values;
	}

	/** The last day of the date's period. */
	private LocalDate period(Date date, String freq) {
		LocalDate d = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		switch (freq) {
		case PARAM_DAILY_FREQUENCY: return d;
		// Weeks run Monday to Sunday, so a Wednesday maps to the following Sunday and a Sunday
		// maps to itself.
		case "weekly": return d.with(DayOfWeek.SUNDAY);
		case "monthly": return d.with(TemporalAdjusters.lastDayOfMonth());
		// The month becomes the last month of its quarter. For example, May gives (5 + 2) / 3 * 3
		// = 6, and then June 30. Setting day 1 first keeps withMonth from clamping the day.
		case "quarterly": return d.withDayOfMonth(1).withMonth((d.getMonthValue() + 2) / 3 * 3).with(TemporalAdjusters.lastDayOfMonth());
		case "annual": return d.with(TemporalAdjusters.lastDayOfYear());
		}
		throw new IllegalArgumentException("Unknown frequency " + freq);
	}

	private Double stats(List<Double> x, String stat) {
		DescriptiveStatistics s = new DescriptiveStatistics();
		for (Double v: x) {
			// An empty group gives NaN. The median of 1, 2, 3 and 4 is 2.5. The stdev is the
			// sample deviation: 1 and 3 give about 1.414, and a single value gives 0.
			if (v != null && !v.isNaN())
				s.addValue(v);
		}
		switch (stat) {
		case "average": return s.getMean();
		case "median": return s.getPercentile(50);
		case "min": return s.getMin();
		case "max": return s.getMax();
		case "stdev": return s.getStandardDeviation();
		}
		throw new IllegalArgumentException("Unknown statistic " + stat);
	}
}
