/*
 * Declares conversions of calculator and screening results into tables. Each table is a list of
 * rows and each row is a list of cells. Cells are Object for mixed content and Double for
 * elimination counts.
 */
package torralia.finance.FSTP.iLib.model.dca.output;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorDCA;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;

/**
 * General output extraction methods for all transaction types
 * 
 */
public interface IOutputDCA {

	/**
	 * String names for summary, standard and detailed range output. Nothing in this interface ties
	 * them to the type argument of rangesToArray.
	 */
	public static final String KEY_RNG_SUMMARY = "rng-summary",
			KEY_RNG_STANDARD = "rng-standard", KEY_RNG_DETAILED = "rng-detailed";

	//THRESHOLD VALUES FOR PCT AND YOY SCREENING
	List<List<Object>> rangesToArray(ICalculatorDCA dca, List<String> ratios, String type,
			Map<String, Object> outputProperties);

	List<List<Object>> eliminationMatrixToArray(IScreeningDCA screening);

	List<List<Double>> eliminationCountToArray(IScreeningDCA screening);

	List<List<Object>> screeningYoYToArray(IScreeningDCA screening);

	List<List<Object>> missingDataToArray(ICalculatorDCA dca, List<String> missingDataMetrics);

	List<List<Object>> zeroDataToArray(ICalculatorDCA dca);

	List<List<Object>> ebitDataToArray(ICalculatorDCA dca);
}
