/*
 * Exposes two spreadsheet functions for MYCA benchmarking of a note sample. benchmark sets yield
 * curves and cross-currency swap calculators on a new CalculatorMYCA, runs myca on the sample and
 * the risk-free yield series, and returns the finished calculator. get takes such a calculator and
 * returns one result sample, or a combined table, chosen by key. Both functions print any
 * exception and return null instead of throwing.
 */
package torralia.finance.lib.server.functions.FSTP.model.irb;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.calculator.benchmark.CalculatorMYCA;
import torralia.finance.FSTP.lib.model.irb.calculator.stats.CalculatorStatsAvg;
import torralia.finance.FSTP.lib.model.irb.converter.benchmark.ConverterMYCA;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;
import torralia.finance.FSTP.lib.model.irb.data.Sample;
import torralia.finance.FSTP.lib.model.irb.data.converter.ConverterSample;
import torralia.finance.FSTP.lib.model.swap.calculator.CalculatorSwapFX;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

public class MYCAFunctions extends FSTPFunctions {
	
	/**
	 * These keys are copied from ConverterMYCA when the class loads, and get compares them to its
	 * key argument ignoring case.
	 */
	public static String KEY_MYCA_YLD_UNADJ = ConverterMYCA.KEY_MYCA_YLD_UNADJ;
	public static String KEY_MYCA_YLD_ADJ = ConverterMYCA.KEY_MYCA_YLD_ADJ;
	public static String KEY_MYCA_SWP_ADJ = ConverterMYCA.KEY_MYCA_SWP_ADJ;
	public static String KEY_MYCA_SPREAD = ConverterMYCA.KEY_MYCA_SPREAD;
	public static String KEY_MYCA_OUTPUT_FULL = ConverterMYCA.KEY_MYCA_OUTPUT_FULL;
	
	/**
	 * Names looked up in the params map of get; they reuse the IRBFunctions constants.
	 */
	public static String PARAM_AVG_FREQUENCY = IRBFunctions.PARAM_AVG_FREQUENCY;
	public static String PARAM_STATS_KEY = IRBFunctions.PARAM_STATS_KEY;
	
	/**
	 * One converter shared by every get call; get uses it only for the full-output key.
	 */
	private static ConverterSample converterSample = new ConverterSample();
	
	@XLFunction(
			category="AC.finance.irb.myca",
			help="perform yields adjustment",
			argHelp={
					"sample - sample of notes that are benchmarked using myca analysis",
					"curves - list of yield curve objects",
					"calculatorsSwapFX - list of cross-currency swap calculators",
					"yldsRf - series of risk-free yield rates used to estimate swap frequency adjustment (the rates model short-term reinvestment rates)"
			}
	)
	public static CalculatorMYCA benchmark(Sample sample, List<CurveYields> curves, List<CalculatorSwapFX> calculatorsSwapFX, Series yldsRf) {
		
	    // These setters run before the try on an instance owned by this call only, which is
	    // discarded when myca throws and null is returned.
	    CalculatorMYCA calculatorMYCA = new CalculatorMYCA();
	    calculatorMYCA.setYieldCurves(curves);
	    calculatorMYCA.setCalculatorsSwapFX(calculatorsSwapFX);
		try {
			// This runs after both setters, so the calculator already holds the curves and swap
			// calculators when myca works on the sample and yldsRf.
			calculatorMYCA.myca(sample, yldsRf);
			return calculatorMYCA;
		} catch (Exception e) {
			e.printStackTrace();
		}	   
	    // Reached only when myca throws, so the caller never receives a calculator whose run did
	    // not finish.
	    return null;
	}	
    
	@XLFunction(
			category="AC.finance.irb.myca",
			help="return object field referenced using a given key and parameter mapping",
		    argHelp={
				"obj - object which field is retrieved",
				"key - field key",
				"params - parameters used to retrieve the field"
			}
	)
	public static Object get(Object obj, String key, Map<String, Object> params) {
		try {
			// When params is null or lacks the key, the daily-frequency constant from
			// CalculatorStatsAvg is used. A present value is cast to String and trimmed, so a
			// number or null stored there throws, and the catch makes get return null.
			String avgFreq = (params!=null && params.containsKey(PARAM_AVG_FREQUENCY))? ((String)params.get(PARAM_AVG_FREQUENCY)).trim() : CalculatorStatsAvg.PARAM_DAILY_FREQUENCY;
			// statsKey falls back to "average" under the same rules as avgFreq.
			String statsKey = (params!=null && params.containsKey(PARAM_STATS_KEY))? ((String)params.get(PARAM_STATS_KEY)).trim() : "average";
			if(!(obj instanceof CalculatorMYCA)) return null;
			CalculatorMYCA calc = (CalculatorMYCA)obj;
			// The keys are tested in this order and the first match returns. A null key throws on
			// equalsIgnoreCase and ends in the catch, which returns null.
			if(key.equalsIgnoreCase(KEY_MYCA_YLD_UNADJ)) return calc.getSampleUnadjustedMYCA();
			if(key.equalsIgnoreCase(KEY_MYCA_YLD_ADJ)) return calc.getSampleAdjustedMYCA();
			if(key.equalsIgnoreCase(KEY_MYCA_SWP_ADJ)) return calc.getSampleSwapAdjustment();
			if(key.equalsIgnoreCase(KEY_MYCA_SPREAD)) return calc.getSampleSpread();
			if(key.equalsIgnoreCase(KEY_MYCA_OUTPUT_FULL)) {             
				// The full output passes the unadjusted sample as the base, with the adjusted
				// sample and the spread as the extra samples in that order. The two parameters
				// read above go to toArray along with a fixed table name and a true flag.
				List<Sample> samples = Arrays.asList(calc.getSampleAdjustedMYCA(), calc.getSampleSpread());
				return converterSample.toArray(calc.getSampleUnadjustedMYCA(), samples, "sample-data-full", true, avgFreq, statsKey);
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// Also returned when no key matches or when obj is not a CalculatorMYCA.
		return null;
	}
	
}
