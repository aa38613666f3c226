/*
 * Spreadsheet functions for the CNS benchmarking workflow. screening builds a Screening for a
 * Sample, and screen applies parameters to it and returns a screened or refined Sample. benchmark
 * runs a CalculatorCNS over a sample and a covered-transaction note, and range reduces a sample to
 * period statistics before turning them into ranges. get reads fields from Sample, Screening or
 * CalculatorCNS objects by string key. The factory, the statistics calculator and the converters
 * are single static instances shared by every call, and most failures are printed and returned as
 * null.
 */
package torralia.finance.lib.server.functions.FSTP.model.irb;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;
import torralia.finance.FSTP.lib.model.irb.calculator.benchmark.CalculatorCNS;
import torralia.finance.FSTP.lib.model.irb.calculator.stats.CalculatorStatsAvg;
import torralia.finance.FSTP.lib.model.irb.converter.benchmark.ConverterCNS;
import torralia.finance.FSTP.lib.model.irb.converter.benchmark.ConverterIRB;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;
import torralia.finance.FSTP.lib.model.irb.data.converter.ConverterSample;
import torralia.finance.FSTP.lib.model.irb.data.converter.ConverterScreening;
import torralia.finance.FSTP.lib.model.irb.data.factory.FactoryScreening;
import torralia.finance.FSTP.lib.model.irb.data.screening.Screening;
import torralia.finance.FSTP.lib.model.swap.calculator.CalculatorSwapFX;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

import jkr.parser.lib.server.utils.ServerConverter;

public class CNSFunctions extends FSTPFunctions {

	/**
	 * These are the fixed keys get accepts for a Sample; any other key is passed to
	 * converterSample.toArray as a field key.
	 */
	public static String KEY_SAMPLE_FIELDS = "sample-fields";
	public static String KEY_SAMPLE_SIZE = "sample-size";
	public static String KEY_SAMPLE_NOTE = "sample-note";
	
	/**
	 * In get, each of these keys maps to one sample getter on CalculatorCNS.
	 */
	public static String KEY_CNS_SAMPLE_INIT_SWP_ADJUSTED = "cns-sample-initial-swap";
	public static String KEY_CNS_SAMPLE_RTG_ADJUSTED = "cns-sample-rating-adjusted";
	public static String KEY_CNS_SAMPLE_TENOR_ADJUSTED = "cns-sample-tenor-adjusted";
	public static String KEY_CNS_SAMPLE_FINAL_SWP_ADJUSTED = "cns-sample-final-swap";
	public static String KEY_CNS_SAMPLE_FULLY_ADJUSTED = "cns-sample-fully-adjusted";
	
	/**
	 * In get, each of these keys maps to one adjustment getter on CalculatorCNS.
	 */
	public static String KEY_CNS_INIT_SWP_ADJUSTMENT = "cns-initial-swap-adjustment";
	public static String KEY_CNS_RTG_ADJUSTMENT = "cns-rating-adjustment";
	public static String KEY_CNS_TENOR_ADJUSTMENT = "cns-tenor-adjustment";
	public static String KEY_CNS_FINAL_SWP_ADJUSTMENT = "cns-final-swap-adjustment";

	/**
	 * This key needs a valuation-date parameter; without a date that converts, get returns null.
	 */
	public static String KEY_CNS_OUTPUT_STANDARD = "cns-output-standard";
	
	/**
	 * These are the keys get accepts for a Screening; the first two differ only in the refinement
	 * flag passed to screensToArray.
	 */
	public static String KEY_SAMPLE_SCREENING = "sample-screening";
	public static String KEY_SAMPLE_REFINEMENT = "sample-refinement";
	public static String KEY_SCREENING_OUTPUT = "screening-output";
	public static String KEY_SCREENING_ELIMINATIONS = "screening-eliminations";
	
	public static String KEY_YLDS_COUNT = "yields-count";
	public static String KEY_YLD_RANGES = "cns-yields-ranges";
	
	/**
	 * This parameter is read only for the screening-output key; its value must be a Number, and
	 * only an intValue of 1 selects refinement.
	 */
	public static String PARAM_IS_REFINEMENT = "is-refinement";
	
	/**
	 * These names are taken from IRBFunctions, so both get functions read frequency and statistic
	 * from the same parameter names.
	 */
	public static String PARAM_AVG_FREQUENCY = IRBFunctions.PARAM_AVG_FREQUENCY;
	public static String PARAM_STATS_KEY = IRBFunctions.PARAM_STATS_KEY;
	
	/**
	 * valuation-date goes through ServerConverter.toDate, join-by-date must be a Number, and
	 * note-id must be a String.
	 */
	public static String PARAM_VALUATION_DATE = "valuation-date";
	public static String PARAM_JOIN_BY_DATE = "join-by-date";
	public static String PARAM_NOTE_ID = "note-id";

	/**
	 * These helpers are created once at class load and reused by every call from every caller.
	 */
	private static FactoryScreening factoryScreening = new FactoryScreening();
	
	private static CalculatorStatsAvg calculatorStats = new CalculatorStatsAvg();
	
	private static IConverterBasic converterBasic = new ConverterBasic();
	private static ConverterSample converterSample = new ConverterSample();
	private static ConverterScreening converterScreening = new ConverterScreening();
	private static ConverterIRB converterIRB = new ConverterIRB();
	private static ConverterCNS converterCNS = new ConverterCNS();
	
	@XLFunction(
			category = "AC.finance.irb.cns",
			help = "create a screening object",
			argHelp = {
					"sample - a sample object used to set up screening",
					"ids - ids of the screening fields",
					"screens - 0, 1 indicators that specify whether the screen is enabled or not",
					"refinements - 0, 1 indicators that specify whether the screen is enabled or not"
			}
	)
	public static Screening screening(
		Sample sample, Object[] ids, Object[] screens, Object[] refinements) {
		
		try {
			// The ids are converted to strings before the factory call, while screens and
			// refinements are passed on as given.
			Screening screening = factoryScreening.setScreening(
				sample, converterBasic.toString(ids, ""), screens, refinements);
			return screening;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@XLFunction(
			category = "AC.finance.irb.cns",
			help = "set screening / refinement parameters and perform sample screening or refinement",
			argHelp = {
					"screening - screening object",
					"sample - sample object to which screening / refinement is applied",
					"keys - screening / refinement ids or field values",
					"values - screening / refinement parameter values (or include / exclude parameters)",
					"isRefinement - if 0 then sample screening is performed; "
							+ "otherwise if 1 then sample refinement is performed"
			}
	)
	public static Sample screen(Screening screening, Sample sample, Object[] keys,
								Object[][] values, Number isRefinement) {
		
		try {
			// Order matters: parameters are applied to the screening object before screen is
			// called on it.
			factoryScreening.setScreeningParameters(screening, converterBasic.toString(keys, ""), values);
			// Refinement runs only when isRefinement has an intValue of exactly 1, so 0, 2 or 0.9
			// (intValue 0) all run plain screening. A null isRefinement throws inside the try and
			// yields null.
			Sample _sample = screening.screen(sample, isRefinement.intValue() == 1);
			return _sample;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@XLFunction(
			category = "AC.finance.irb.cns",
			help = "perform yields adjustment",
			argHelp = {
					"sampleInput - sample of CNS notes used to benchmark the interest rates",
					"sampleCT - sample of notes that represent the Covered Transaction "
							+ "with different parameters",
					"idCT - id of the benchmarked note in the Covered Transaction sample",
					"curves - list of yield curve objects",
					"calculatorsSwapFX - list of FX swap calculators",
					"yldsRf - series of risk-free yield rates used to estimate swap frequency adjustment "
							+ "(the rates model short-term reinvestment rates)"
			}
	)
	public static CalculatorCNS benchmark(
		Sample sample, Note noteCT, List<CurveYields> curves,
		List<CalculatorSwapFX> calculatorsSwapFX, Series yldsRf) {
		
		// A fresh calculator is made per call, and its curves and FX swap calculators are set
		// before irb can use them.
		CalculatorCNS calculatorCNS = new CalculatorCNS();
		// These two setters run outside the try. An exception from them is not caught.
		calculatorCNS.setYieldCurves(curves);
		calculatorCNS.setCalculatorsSwapFX(calculatorsSwapFX);
			
		try {
			// With a null noteCT, irb is skipped and the calculator is returned without results.
			if (noteCT != null) calculatorCNS.irb(sample, noteCT, yldsRf);
			return calculatorCNS;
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
					"sample - sample for which the ranges are constructed",
					"sampleSize - minimum sample size used to construct the range for each date "
							+ "of the covered transaction"
			}
	)
	public static List<List<Object>> range(
		Sample sample, Number sampleSize, String avgFreq, String statsKey) {
		
		try {
			// The sample is first reduced to per-period statistics at avgFreq, using "average"
			// when statsKey is null. The ranges are then built from that reduced sample with
			// sampleSize truncated to an int, and a null sampleSize throws and yields null.
			sample = calculatorStats.statsPeriodSample(sample, avgFreq, statsKey == null ? "average" : statsKey);
			return converterIRB.getSampleRanges(sample, sampleSize.intValue());
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@XLFunction(
			category = "AC.finance.irb.cns",
			help = "return object field referenced using a given key and parameter mapping",
			argHelp = {
					"obj - object which field is retrieved",
					"key - field key",
					"params - parameters used to retrieve the field"
			}
	)
	public static Object get(Object obj, String key, Map<String, Object> params) {
	
		// A null key returns null at once, before any params are read.
		if (key == null) return null;
		
		try {
			// When data-frequency is absent the daily frequency is used, and when stats-key is
			// absent "average" is used. Present values must be Strings and are trimmed, so "
			// monthly " becomes "monthly", and a present null value throws and yields null.
			String avgFreq = params != null && params.containsKey(PARAM_AVG_FREQUENCY) ?
				((String) params.get(PARAM_AVG_FREQUENCY)).trim() :
				CalculatorStatsAvg.PARAM_DAILY_FREQUENCY;
			String statsKey = params != null && params.containsKey(PARAM_STATS_KEY) ?
				((String) params.get(PARAM_STATS_KEY)).trim() :
				"average";
			
			if (obj instanceof Sample) {

				// join-by-date counts as true only for a Number whose intValue is above zero, so
				// 0.5 truncates to 0 and is false.
				boolean joinByDate = params != null && params.containsKey(PARAM_JOIN_BY_DATE) ?
					((Number) params.get(PARAM_JOIN_BY_DATE)).intValue() > 0 : false;
				Sample sample = (Sample) obj;
			
				// The three fixed keys are checked first, and any other key falls through to
				// converterSample.toArray.
				if (key.equals(KEY_SAMPLE_FIELDS)) return converterSample.sampleFieldstoArray(sample);
				if (key.equals(KEY_SAMPLE_NOTE)) {
					// With no params or no note-id, the note lookup returns null instead of
					// querying the note map.
					String id = params != null ? (String) params.get(PARAM_NOTE_ID) : null;
					return id == null ? null : sample.getNotes().get(id);
				}
				if (key.equals(KEY_SAMPLE_SIZE)) return sample.getNotes().size();	
				return converterSample.toArray(sample, key, joinByDate, avgFreq, statsKey);
			} 
			
			if (obj instanceof Screening) {
				
				Screening screening = (Screening) obj;
				if (key.equals(KEY_SAMPLE_SCREENING)) return converterScreening.screensToArray(screening, false);
				if (key.equals(KEY_SAMPLE_REFINEMENT)) return converterScreening.screensToArray(screening, true);
				if (key.equals(KEY_SCREENING_OUTPUT)) {
					// When params is null or lacks is-refinement, this gives the plain screening
					// output.
					boolean isRefinement = params == null ? false :
						params.containsKey(PARAM_IS_REFINEMENT) ?
						((Number) params.get(PARAM_IS_REFINEMENT)).intValue() == 1 : false;
					return converterScreening.screeningOutput(screening, isRefinement);
				}
				if (key.equals(KEY_SCREENING_ELIMINATIONS)) return converterScreening.eliminationOutput(screening);
				// Any other key on a Screening returns null.
				return null;
			}
			
			if (obj instanceof CalculatorCNS) {
			
				CalculatorCNS calc = (CalculatorCNS) obj;
				if (key.equals(KEY_CNS_OUTPUT_STANDARD)) {
	
					// A missing valuation date, or one that toDate cannot convert (null is passed
					// as its fallback), returns null without calling outputCNS.
					Object date = params != null ? params.get(PARAM_VALUATION_DATE) : null;
					Date _date = ServerConverter.toDate(date, null);
					return _date != null ? converterCNS.outputCNS(calc, _date) : null;
				}
				// The remaining keys map one-to-one to calculator getters and ignore params.
				if (key.equals(KEY_CNS_SAMPLE_INIT_SWP_ADJUSTED)) return calc.getSampleInitialSwapAdjusted();
				if (key.equals(KEY_CNS_SAMPLE_RTG_ADJUSTED)) return calc.getSampleRatingAdjusted();
				if (key.equals(KEY_CNS_SAMPLE_TENOR_ADJUSTED)) return calc.getSampleTenorAdjusted();
				if (key.equals(KEY_CNS_SAMPLE_FINAL_SWP_ADJUSTED)) return calc.getSampleFinalSwapAdjusted();
				if (key.equals(KEY_CNS_SAMPLE_FULLY_ADJUSTED)) return calc.getSampleFullyAdjusted();
	
				if (key.equals(KEY_CNS_INIT_SWP_ADJUSTMENT)) return calc.getInitialSwapAdjustment();
				if (key.equals(KEY_CNS_RTG_ADJUSTMENT)) return calc.getRatingAdjustment();
				if (key.equals(KEY_CNS_TENOR_ADJUSTMENT)) return calc.getTenorAdjustment();
				if (key.equals(KEY_CNS_FINAL_SWP_ADJUSTMENT)) return calc.getFinalSwapAdjustment();
				
				return null;
			}
			
			// Any other object type, including a null obj, returns null.
			return null;
		}
		catch (Exception e) {
			// A ClassCastException from a param of the wrong type, such as a Number under
			// data-frequency, also ends here as null.
			e.printStackTrace();
			return null;
		}
	}
	
}
