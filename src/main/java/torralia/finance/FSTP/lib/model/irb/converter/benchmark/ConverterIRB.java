package torralia.finance.FSTP.lib.model.irb.converter.benchmark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.calculator.stats.CalculatorStatsAvg;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

import jkr.core.utils.data.CollectionUtils;
import jkr.core.utils.data.DateUtils;

/**
 * Tables of series and curves for the sheet, dates as spreadsheet serial numbers.
 */
public class ConverterIRB {

	private CalculatorStatsAvg calculatorStats = new CalculatorStatsAvg();

	/** Rows [date, value] of the series' period statistics. */
	public List<List<Object>> getSeriesData(Series series, String freq, String stat) {
		List<List<Object>> data = new ArrayList<>();
		for (Map.Entry<Date, Double> v: calculatorStats.statsPeriodSeries(series, freq, stat).getValues().entrySet())
			data.add(Arrays.asList(DateUtils.convertDateJavaToNumberExcel(v.getKey()), v.getValue()));
		return data;
	}

	/**
	 * A header row [date, tenors...], then a row of the curve's period statistics per date; with
	 * dates given, a row for each of them, with the values of the last curve date not after it.
	 */
	public List<List<Object>> getCurveData(Curve curve, List<Date> dates, String freq, String stat) throws Exception {
		Curve _curve = calculatorStats.statsPeriodCurve(curve, freq, stat);
		Map<Date, Date> match = dates == null ? null : CollectionUtils.matchComparableList(dates, _curve.getDates(), false);
		List<List<Object>> data = new ArrayList<>();
		List<Object> row = new ArrayList<>(Arrays.asList("date"));
		row.addAll(_curve.getTenors());
		data.add(row);
		for (Date date: dates == null ? _curve.getDates() : dates) {
			Map<Double, Double> values = _curve.getValues().get(match == null ? date : match.get(date));
			row = new ArrayList<>(Arrays.asList(DateUtils.convertDateJavaToNumberExcel(date)));
			for (Double tenor: _curve.getTenors())
				row.add(values == null ? null : values.get(tenor));
			data.add(row);
		}
		return data;
	}

	/** Rows [date, min, max] of the notes' yields at each sample date where at least minSize notes have one. */
	public List<List<Object>> getSampleRanges(Sample sample, int minSize) {
		Map<Date, Double> min = calculatorStats.statsCrossSample(sample, minSize, "min").getValues();
		Map<Date, Double> max = calculatorStats.statsCrossSample(sample, minSize, "max").getValues();
		List<List<Object>> data = new ArrayList<>();
		for (Date date: min.keySet())
			data.add(Arrays.asList(DateUtils.convertDateJavaToNumberExcel(date), min.get(date), max.get(date)));
		return data;
	}
}
