/*
 * Checks a fitted SUR model's residuals against each equation's regressors. For every equation,
 * the residual series is paired with each X column, and the result is stored per equation Y id,
 * then per X id. The column named "constant" gets a scaled product and every other column gets a
 * correlation. residualsToList turns the stored results into a table, so setModel must come first,
 * then validateResiduals, then the table or getter calls.
 */
package dalnero.lib.stats.regression.var.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.validate.IValidatorSUR;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;

/**
 * SUR model validator.
 */

public class ValidatorSUR implements IValidatorSUR{
    
    /** Model. */
	protected ISUR model;
	
	/** Matrix operator. */
	protected IMatrixCalculator mtrxCalculator;
	
	/** Matrix statistical operator. */
	protected IMatrixStatsCalculator mtrxStatsCalculator;
	
	/** Validate residual, per Y and x, sum_k sum_t xk,t epsilon_i,t / sqrt( var_k var_i)/T. */
	protected Map<String, Map<String, Double>> validateResidualOutput;
	
	/**
	 * Constructor.
	 */
	public ValidatorSUR() {
		mtrxCalculator = new MatrixCalculator();
		mtrxStatsCalculator = new MatrixStatsCalculator();
	}
	
	@Override
	public void setModel(ISUR model) {
		this.model = model;	
	}
	
	@Override
	public void validateResiduals() {
		validateResidualOutput = new LinkedHashMap<>();
		
		// regressions
		List<List<Double>> res = model.getResiduals();
		Map<String, IRegressionLinear> regressions = model.getRegressions(); 
		// Residual list i is paired with the i-th regression in map iteration order, so
		// getResiduals must list residuals in the same order as getRegressions.
		int i = 0;
		for(IRegressionLinear regression : regressions.values()) {
			Map<String, Double> _corr = new LinkedHashMap<>();
			List<Double> _res = res.get(i);
			List<String> ids = regression.getXIds();
			
			List<List<Double>> X = regression.getX();
			int j = 0;
			for(List<Double> Xj : X) {
				// X ids are matched to X columns by position, so getXIds and getX must have the
				// same order and length.
				String id = ids.get(j);
				// The id is compared literally; only an exact "constant" takes the product branch
				// with scale 1.0.
				Double cij = id.equals("constant") ? 
						mtrxCalculator.times_cxy(1.0, _res, Xj) : 
							mtrxStatsCalculator.correlation_xy(_res, Xj); 
				_corr.put(id, cij);
				j += 1;
			}
			validateResidualOutput.put(regression.getYId(), _corr);
			i += 1;
		}
	}
	
	@Override
	public Map<String, Map<String, Double>> getValidateResidualOutput(){
		return validateResidualOutput;
	};
	
	@Override
	public List<List<Object>> residualsToList() {
		List<List<Object>> out = new ArrayList<>();
		
		// Equations may have different regressors, so the columns are the union of all X ids in
		// first-seen order.
		Set<String> xids = new LinkedHashSet<>();
		for(String yid : validateResidualOutput.keySet()) {
			Map<String, Double> rec = validateResidualOutput.get(yid);
			for(String xid : rec.keySet()) {
				xids.add(xid);
			}
		}
		
		List<Object> header = new ArrayList<>();
		header.add("");
		for(String xid : xids) {
			header.add(xid);
		}
		out.add(header);
		
		for(String yid : validateResidualOutput.keySet()) {
			Map<String, Double> rec = validateResidualOutput.get(yid);

			List<Object> row = new ArrayList<>();
			row.add(yid);
			for(String xid : xids) {
				// An X id absent from this equation leaves a null cell.
				Double v = rec.get(xid);
				row.add(v);
			}
			
			out.add(row);
		}
		
		// Before transposing, rows are equations; after it, the first row is "" followed by the Y
		// ids, and each later row is one X id with its values. Two equations with constant and x1
		// give a 3 by 3 table either way.
		out = mtrxCalculator.transpose_A(out);
		
		return out;
	}
}
