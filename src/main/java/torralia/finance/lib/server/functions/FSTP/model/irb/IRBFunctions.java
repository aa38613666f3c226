/*
 * Spreadsheet functions that build and query IRB data objects. series and curve turn cell ranges
 * into Series and Curve objects, and linsum combines two objects linearly. periodavg and stats
 * compute period or cross-sectional statistics, size reports dimensions, and get extracts data
 * from Series and Curve objects. Cell ranges are converted with DateUtils.getDateDefault() or NaN
 * passed as the default. The helper instances are static and shared by all calls. Most functions
 * print exceptions and return null, but size has no try block and returns -1 for unsupported
 * types.
 */
package torralia.finance.lib.server.functions.FSTP.model.irb;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.calculator.CalculatorTransform;
import torralia.finance.FSTP.lib.model.irb.calculator.stats.CalculatorStatsAvg;
import torralia.finance.FSTP.lib.model.irb.converter.benchmark.ConverterIRB;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;
import torralia.finance.FSTP.lib.model.irb.data.factory.FactoryCurve;
import torralia.finance.FSTP.lib.model.irb.data.factory.FactorySeries;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

import jkr.core.utils.data.DateUtils;
import jkr.parser.lib.server.utils.ServerConverter;

public class IRBFunctions extends FSTPFunctions {

	public static String KEY_CRV_VALUES = "curve-data";
	
	/**
	 * CNSFunctions copies these two names, so both get functions read the same parameters.
	 */
	public static String PARAM_AVG_FREQUENCY = "data-frequency";
	public static String PARAM_STATS_KEY = "stats-key";
	/**
	 * In get, a curve's date-list parameter is converted to Dates and passed to getCurveData.
	 */
	public static String PARAM_DATE_LIST = ConstantsIRB.KEY_DATE_LIST;
	
	/**
	 * These helpers are created once at class load and reused by every call.
	 */
	private static FactorySeries factorySeries = new FactorySeries();
	private static FactoryCurve factoryCurve = new FactoryCurve();
	
	private static CalculatorTransform calculatorTransform = new CalculatorTransform();
	private static CalculatorStatsAvg calculatorStats = new CalculatorStatsAvg();
	
	private static ConverterIRB converterIRB = new ConverterIRB();
	
	@XLFunction(
			category = "AC.finance.irb",
			help = "contstruct a series object",
			argHelp = {
					"id - id of the series",
					"dates - array of series dates",
					"values - array of series values"
			}
	)
	public static Series series(String id, Object[] dates, Object[] values) {
		
		try {
			Date dateDft = DateUtils.getDateDefault();
			// Dates and values are converted separately, with the default date and NaN as the
			// fallbacks, and pairing them is left to setSeries.
			List<Date> _dates = ServerConverter.toList(dates, Date.class, dateDft);
			List<Double> _values = ServerConverter.toList(values, Double.class, Double.NaN);
			Series series = factorySeries.setSeries(id, _dates, _values);
			return series;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

	@XLFunction(
			category = "AC.finance.irb",
			help = "contstruct a curve object (yield or swap curve)",
			argHelp = {
					"id - id of the curve",
					"type - curve type {curve-yield, curve-fx, or curve-swap}",
					"dates - range of dates",
					"tenors - range of tenors",
					"values - range of yield values",
					"params - curve parameter mapping (CRNCY, DAY_CNT_DES, CPN_FREQ)"
			}
	)
	public static Curve curve(
		String id, String type,
		Object[] dates, Object[] tenors, Object[][] values,
		Map<String, Object> params) {
		
		try {
			Date dateDft = DateUtils.getDateDefault();
			List<Date> _dates = ServerConverter.toList(dates, Date.class, dateDft);
			// Tenors are converted like series values with NaN as the default, while the
			// two-dimensional values block and params go to the factory unchanged.
			List<Double> _tenors = ServerConverter.toList(tenors, Double.class, Double.NaN);
			Curve curve = factoryCurve.setCurve(id, type, _dates, _tenors, values, params);
			return curve;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	@XLFunction(
			category = "AC.finance.irb",
			help = "estimate linear sum of IRB objects",
			argHelp = {
					"a - first linear sum coefficient",
					"oa - first linear sum object (Series, Note or Sample)",
					"b - second linear sum coefficient",
					"ob - second linear sum object (Series, Note or Sample)"
			}
	)
	public static Object linsum(Number a, Object oa, Number b, Object ob) {
		
		try {
			// Only five type pairs are supported and order matters: Series with Note, for example,
			// matches no branch and returns null. A null coefficient throws at doubleValue and
			// yields null.
			if (oa instanceof Series && ob instanceof Series) {
				return calculatorTransform.linSum(a.doubleValue(), (Series) oa,	b.doubleValue(), (Series) ob);
			}
			
			if (oa instanceof Note && ob instanceof Series) {
				return calculatorTransform.linSum(a.doubleValue(), (Note) oa, b.doubleValue(), (Series) ob);
			}
			
			if (oa instanceof Note && ob instanceof Note) {
				return calculatorTransform.linSum(a.doubleValue(), (Note) oa, b.doubleValue(), (Note) ob);
			}
			
			if (oa instanceof Sample && ob instanceof Series) {
				return calculatorTransform.linSum(a.doubleValue(), (Sample) oa, b.doubleValue(), (Series) ob);
			}
			
			if (oa instanceof Sample && ob instanceof Sample) {
				return calculatorTransform.linSum(a.doubleValue(), (Sample) oa, b.doubleValue(), (Sample) ob);
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@XLFunction(
			category = "AC.finance.irb.cns",
			help = "return the ranges constructed for the sample object",
			argHelp = {
					"obj - object (sample, curve, note, or series), which yields are average using specific period frequency",
					"avgFreq - period-averaging frequency",
					"statsKey - key of the statistics calculated for each period"
			}
	)
	public static Object periodavg(Object obj, String avgFreq, String statsKey) {
		
		// A null statsKey falls back to "average", while avgFreq is passed through as given, even
		// when null.
		statsKey = statsKey == null ? "average" : statsKey;
		
		try {
		
			if (obj instanceof Series) return calculatorStats.statsPeriodSeries((Series) obj, avgFreq, statsKey);
			if (obj instanceof Note) return calculatorStats.statsPeriodNote((Note) obj, avgFreq, statsKey);
			if (obj instanceof Curve) return calculatorStats.statsPeriodCurve((Curve) obj, avgFreq, statsKey);
			if (obj instanceof Sample) return calculatorStats.statsPeriodSample((Sample) obj, avgFreq, statsKey);
			// Unsupported types and a null obj return null.
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	@XLFunction(
			category = "AC.finance.irb.cns",
			help = "return statistics constructed for the sample object",
			argHelp = {
					"sample - sample of CNS notes",
					"sampleSize - minimum sample size used for statistics estimation",
					"statsKey - key of the statistics calculated for each period"
			}
	)
	public static Series stats(Sample sample, Number sampleSize, String statsKey) {
		
		statsKey = statsKey == null ? "average" : statsKey;
		
		try {
			// A null sampleSize throws at intValue inside the try and yields null.
			return calculatorStats.statsCrossSample(sample, sampleSize.intValue(), statsKey);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@XLFunction(
			category = "AC.finance.irb",
			help = "return object size",
			argHelp = {
					"obj - obejct, which size is returned",
					"dim - dimension along which the size is measured"
			}
	)
	public static int size(Object obj, int dim) {
		
		// dim is ignored for Series and Note. For Curve and Sample, dim 1 counts dates and any
		// other value counts tenors or notes, so dim 0 and dim 2 give the same result.
		if (obj instanceof Series) return ((Series) obj).getValues().size();
		if (obj instanceof Note) return ((Note) obj).getValues().size();
		if (obj instanceof Curve) {
			Curve curve = (Curve) obj;
			return dim == 1 ? curve.getDates().size() : curve.getTenors().size();
		}
		if (obj instanceof Sample) {
			Sample sample = (Sample) obj;
			return dim == 1 ? sample.getDates().size() : sample.getNotes().size();
		}
		// -1 marks an unsupported type, including a null obj.
		return -1;
	}
	
	@XLFunction(
			category = "AC.finance.irb",
			help = "return object field referenced using a given key and parameter mapping",
			argHelp = {
					"obj - object which field is retrieved",
					"key - field key",
					"params - parameters used to retrieve the field"
			}
	)
	public static Object get(Object obj, String key, Map<String, Object> params) {
		
		try {
			// The defaults and trimming here match CNSFunctions.get: daily frequency and
			// "average".
			String avgFreq = params != null && params.containsKey(PARAM_AVG_FREQUENCY) ?
				((String) params.get(PARAM_AVG_FREQUENCY)).trim() :
				CalculatorStatsAvg.PARAM_DAILY_FREQUENCY;
			String statsKey = params != null && params.containsKey(PARAM_STATS_KEY) ?
				((String) params.get(PARAM_STATS_KEY)).trim() :
				"average";
			
			// For a Series the key is not checked, so any key, even null, returns the series data.
			if (obj instanceof Series) {
				
				Series series = (Series) obj;
				return converterIRB.getSeriesData(series, avgFreq, statsKey);
			}
			
			if (obj instanceof Curve) {
				
				Curve curve = (Curve) obj;
				// The date-list value is cast to a List, turned into an array and then into Dates,
				// with the library default date as the fallback.
				List<Object> dates = params != null && params.containsKey(PARAM_DATE_LIST) ?
					(List<Object>) params.get(PARAM_DATE_LIST) : null;	
				List<Date> _dates = null;
				if (dates != null) {
					Date dateDft = DateUtils.getDateDefault();
					_dates = ServerConverter.toList((Object[]) ServerConverter.toArray(dates), Date.class, dateDft);
				}
				// Only curve-data is handled for curves. Without a date-list parameter, null dates
				// are passed, and a null key throws at equals and yields null.
				if (key.equals(KEY_CRV_VALUES)) return converterIRB.getCurveData(curve, _dates, avgFreq, statsKey);
				
				return null;
			}
			
			// Any other object type returns null, Sample included, which CNSFunctions.get handles
			// instead.
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

}
