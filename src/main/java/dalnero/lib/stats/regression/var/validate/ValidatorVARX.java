/*
 * Adds a steady-state check for VARX models to the inherited residual check. It takes the model's
 * steady state and evaluates c + x* Bx + y* By at that point, storing each term under a label.
 * steadyStateToList prints the terms as rows under the Y ids, so the last row can be read against
 * the "steady state" row.
 */
package dalnero.lib.stats.regression.var.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.var.validate.IValidatorVARX;

/**
 * VARX model validator.
 */

public class ValidatorVARX extends ValidatorSUR 
implements IValidatorVARX{

    /** Model. */
	protected IVARX model;
	
	/** Validate steady state. */
	protected Map<String, List<Double>> validateSteadyStateOutput;
	
	/**
	 * Constructor.
	 */
	public ValidatorVARX() {
		super();
	}
	
	@Override
	public void setModel(ISUR model) {
		super.setModel(model);
		// The field shadows the parent's model. Both copies are set so the inherited residual
		// check still has its model. A model that is not an IVARX throws ClassCastException here.
		this.model = (IVARX) model;	
	}
	
	@Override
	public void validateSteadyState() {
		validateSteadyStateOutput = new LinkedHashMap<>();
		
		// state
		List<Double> muY = model.getSteadyState();
		// Insertion order into the LinkedHashMap fixes the row order of steadyStateToList.
		validateSteadyStateOutput.put("steady state", muY);
		
		// constant
		List<Double> c = model.getConstant();
		validateSteadyStateOutput.put("constant", c);
		
		// exogenous
		List<Double> muX = model.getSteadyStateX();
		List<List<Double>> Bx = model.getBx();
		// The exogenous steady state is multiplied through Bx with scale 1.
		List<Double> xBx = mtrxCalculator.times_xAc(muX, Bx, 1.);
		validateSteadyStateOutput.put("x* x Bx", xBx);
		
		// lags
		List<List<Double>> By = model.getBySum();
		// By is the lag coefficient sum, so all lags are evaluated at the same steady state y*.
		List<Double> yBy = mtrxCalculator.times_xAc(muY, By, 1.);
		validateSteadyStateOutput.put("y* x By", yBy);
		
		List<Double> y = mtrxCalculator.linsum_xy(1., xBx, 1., yBy);
		// If y* is a true steady state, this row should equal the "steady state" row.
		y = mtrxCalculator.linsum_xy(1., c, 1., y);
		validateSteadyStateOutput.put("c + x* x Bx + y* x By", y);
	}
	
	@Override
	public Map<String, List<Double>> getValidateSteadyStateOutput(){
		return validateSteadyStateOutput;
	};
	
	@Override
	public List<List<Object>> steadyStateToList() {
		List<List<Object>> out = new ArrayList<>();
		
		List<Object> header = new ArrayList<>();
		header.add("");
		Map<String, IRegressionLinear> regressions = model.getRegressions();
		// Header columns follow regression order, and each stored vector is assumed to have one
		// entry per regression in that same order.
		for(String yid : regressions.keySet()) {
			header.add(yid);
		}
		out.add(header);
		
		for(String key : validateSteadyStateOutput.keySet()) {
			List<Object> row = new ArrayList<>();
			row.add(key);
			
			List<Double> values = validateSteadyStateOutput.get(key);
			row.addAll(values);
			
			out.add(row);
		}
		
		return out;
	}
}
