/*
 * Turns a short-rate calculator's parameters into report structures for output. getParameters
 * gives the scalar settings and getFunctionsEstimate gives the estimated curves by time; both read
 * the same calculator on every call.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.output;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputCalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

public class OutputCalculatorParameterSRM<N extends IStateShortRate> 
	implements IOutputCalculatorParameterSRM<N> {

	private ICalculatorParameterSRM<N> calculatorParameterSRM;

	public OutputCalculatorParameterSRM(ICalculatorParameterSRM<N> calculatorParameterSRM) {

		this.calculatorParameterSRM = calculatorParameterSRM;
		
	}

	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputCalculatorParameterSRM#getParameters()
	 */
	@Override
	public Map<String, Object> getParameters() {
		
		// A LinkedHashMap keeps the five entries in the order they are put, so a report shows them
		// in this order.
		Map<String, Object> params = new LinkedHashMap<>();
		
		params.put("volatility", calculatorParameterSRM.getVolatility());
		params.put("volatility-function", calculatorParameterSRM.getVolatilityFunction());
		// A non-constant drift has no single value, so its entry becomes the text "N/A" and the
		// curve is left to the drift-function entry.
		params.put("drift", calculatorParameterSRM.isConstantDrift() ? calculatorParameterSRM.getDrift() : "N/A");
		params.put("drift-function", calculatorParameterSRM.getDriftFunction());
		params.put("mean-reversion", calculatorParameterSRM.getMeanReversion());
		
		return params;
	}	
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputCalculatorParameterSRM#getFunctionsEstimate()
	 */
	@Override
	public List<List<Double>> getFunctionsEstimate() {
		
		List<List<Double>> out = new ArrayList<>();
		
		Map<Double, Double> driftFn = calculatorParameterSRM.getDriftFunction();
		Map<Double, Double> tsFn = calculatorParameterSRM.getTermStructureFunction();
		
		// There is one row per drift-function key, in that map's key order. Each row is [time,
		// term-structure value, drift]. A time with no term-structure entry gets null in the
		// middle column.
		for(Double ti:driftFn.keySet()) {
		
			List<Double> row = new ArrayList<>();
			
			row.add(ti);
			row.add(tsFn.get(ti));
			row.add(driftFn.get(ti));
			
			out.add(row);
			
		}
		
		return out;
	}	
}
