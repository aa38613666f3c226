package dalnero.lib.stats.regression.var;

import java.util.ArrayList;
import java.util.List;

import dalnero.iLib.stats.regression.var.IVARX;

public class VARX extends VAR implements IVARX {

	/** The steady-state of X */
	protected List<Double> muX;

	/** The intercept of the steady-state vector */
	protected List<Double> cX;

	/** The coefficients of the exogenous vars X */
	protected List<List<Double>> Bx;

	/** The coefficients of X multiplied by the steady-state matrix */
	protected List<List<Double>> BxBySS;

	/**
	 * Instantiates a new VARX model
	 * 
	 * @param n
	 *            the number of observations
	 * @param m
	 *            the number of endogenous vars
	 * @param k
	 *            the number of exogenous vars
	 * @param p
	 *            the number of laggs
	 */
	public VARX(int n, int m, int p, int k) {
		super(n, m, p);
		// Set after super because VAR passes SUR zero exogenous variables.
		this.k = k;
	}

	@Override
	public void estimate(boolean update) {
		//regression coefficients X
		estimateRegresions(update);
		calcBx();
		calcBy();
		// B stacks the By rows (lags) above the Bx rows (exogenous); the row lists are shared, not
		// copied.
		B = new ArrayList<>();
		for(List<Double> Byi : By) B.add(Byi);
		for(List<Double> Bxi : Bx) B.add(Bxi);
		
		//steady-state
		calcSteadyState();
		calcEigValues();
	}


	@Override
	public List<List<Double>> getBx() {
		return Bx;
	}

	@Override
	public void setSteadyStateX(List<Double> muX) {
		this.muX = muX;
	}

	@Override
	public List<Double> getSteadyStateX() {
		return muX;
	}
	
	@Override
	public List<Double> getSteadyStateConstant() {
		return cX;
	}

	@Override
	public List<List<Double>> getBxBySteadyState() {
		return BxBySS;
	}
	
	protected void calcBx() {
		Bx = calcB();
	}

	@Override
	protected void calcSteadyState() {
		// super computes a mu without exogenous terms, which is overwritten below; its BySS is
		// reused.
		super.calcSteadyState();
		// cX = c + muX Bx, so muX must be set before estimate, with one entry per row of Bx.
		cX = matrixCalculator.times_xAc(muX, Bx, 1);
		cX = matrixCalculator.linsum_xy(1, c, 1, cX);
		mu = matrixCalculator.times_xAc(cX, BySS, 1);
		BxBySS = matrixCalculator.times_ABc(Bx, BySS, 1);
	}
}
