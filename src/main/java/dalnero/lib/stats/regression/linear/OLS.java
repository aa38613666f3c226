package dalnero.lib.stats.regression.linear;

import java.util.List;

import dalnero.iLib.stats.regression.linear.IOLS;
import dalnero.iLib.stats.regression.linear.RegressionType;

public class OLS 
	extends RegressionLinear
	implements IOLS {

	
	// #################################
	// Constructor and set methods
	// #################################
	
	public OLS(int n) {
		super(n);
		this.type = RegressionType.OLS;
	}

	
	// #################################
	// Calculation methods
	// #################################
	
	
	@Override
	public void estimate() {
		// the matrices are filled on demand
		if (XXinv == null)
			setMatrices();
		// we assume that X has already been 
		// set with a constant included
		// we write the OLS as: (X X'/n)^{-1} (X Y/n),
		// where the scalar n^{-1} cancels out
		List<Double> Xy = matrixCalculator.times_cAx(1 / (double) n, X, y);
		// XXinv is built only on the first call, so call set() after changing X. X holds one list
		// per variable, so X times y is X'y/n in row notation, and the 1/n factors cancel in b.
		b = matrixCalculator.times_cAx(1.0, 
				XXinv, Xy);
	}
	
	
	@Override
	public void setHCCME(boolean isHCCME) {
		super.setHCCME(isHCCME);
		this.type = isHCCME ? RegressionType.OLS_HCCME : RegressionType.OLS;
	}
	
	
	
	// #################################
	// Matrix methods
	// #################################
	
	
	@Override
	protected void setMatrices() {
		XT = matrixCalculator.transpose_A(X);
		// XX is r by r because X holds one list per regressor.
		XX = matrixCalculator.times_ABc(X, XT, 1 / (double) n);
		XXinv = matrixCalculator.inverse_A(XX);
	}
	
	
	
}
