package dalnero.lib.stats.regression.vecm;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.ISeriesVar;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.vecm.IVECM;
import dalnero.lib.stats.regression.var.SeriesVar;

/**
 * VECM.
 */

public class VECM
implements IVECM{

    /** SUR model for the error correction. */
	protected ISUR SUR;
	
	/** VARX model on the main variables. */
	protected IVARX VARX;
	
	/** Map mapping VARX indicators to error correction terms. */
	protected Map<String, String> mappingVARX2EC;
	
	/**
	 * Constructor.
	 */
	public VECM(ISUR SUR, IVARX VARX) {
		this.SUR = SUR;
		this.VARX = VARX;
	}
	
	@Override
	public void setMappingVARX2EC(Map<String, String> mappingVARX2EC) {
		this.mappingVARX2EC = mappingVARX2EC;
	}
	
	@Override
	public void estimate(boolean update) {
		// The SUR must be estimated and its statistics run before setErrorCorrectionTerms reads
		// its residuals. The VARX is estimated last so that it includes the added error-correction
		// series.
		SUR.estimate(update);
		SUR.doStatistics(true, false);
		
		setErrorCorrectionTerms();
		
		VARX.estimate(update);
	}
	
	@Override
	public void doStatistics(boolean goodnessOfFit, boolean tStats){
		// The flags are ignored, and both fits and t-stats are always computed.
		SUR.doStatistics(true, true);
		VARX.doStatistics(true, true);
	}
	
	@Override
	public ISUR getSUR() {
		return SUR;
	}
	
	@Override
	public IVARX getVARX() {
		return VARX;
	}
	
	/**
	 * Replace indicators by error correction terms.
	 */
	protected void setErrorCorrectionTerms(){
		int n = VARX.getN();
		int k = VARX.getK();
		Map<String, IRegressionLinear> regsSur = SUR.getRegressions();
		Map<String, IRegressionLinear> regsVars = VARX.getRegressions();
		
		// replace indicators by error correction terms
		int im = 0;
		for(String yid : regsVars.keySet()) {
			// setMappingVARX2EC must be called before estimate, or this throws
			// NullPointerException.
			if(mappingVARX2EC.containsKey(yid)) {
				// get residuals from corresponding SUR equation
				String ecid = mappingVARX2EC.get(yid);
				IRegressionLinear regSur = regsSur.get(ecid);
				List<Double> res = regSur.getResiduals();
				// Longer residuals drop their first entry and keep n. For example, 101 residuals
				// with n=100 keep indices 1..100. Shorter ones are used as they are.
				if(res.size()>n) {
					res = res.subList(1, n + 1);
				}
				
				// create error correction as exogenous variable to be associated with the structural effect [k=0]
				String id = ecid + "[EC]";
				ISeriesVar series = new SeriesVar(id, im, k, 0);
				VARX.addSeries(im, series);
				// update regression
				VARX.addVariableX(yid, res, id);
			}
			// Counts every VARX equation, mapped or not, so im is the equation's position.
			im +=1;
		}
	}
}
