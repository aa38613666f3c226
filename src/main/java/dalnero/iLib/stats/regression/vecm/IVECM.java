/*
 * Contract for a VECM: set a VARX-to-EC name mapping, estimate, compute statistics with optional
 * standard errors and tests, and read its SUR and VARX.
 */
package dalnero.iLib.stats.regression.vecm;

import java.util.Map;

import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.IVARX;

public interface IVECM {

	void setMappingVARX2EC(Map<String,String> mapping);
	
	void estimate(boolean verbose);
	
	void doStatistics(boolean withStandardErrors, boolean withTests);
	
	ISUR getSUR();
	
	/** @return VARX from SUR in the VECM  */
	IVARX getVARX();

}
