/*
 * Produces point forecasts and forecast-error covariances from a fitted vector autoregression held
 * as IVAR, and backtests them against the model's own data. project seeds a state from the first p
 * rows of the model's Y and passes it to projectYt, which iterates y ← y·By + c, builds per-step
 * covariances and then calls projectCumulative for running sums. backtest reruns projectYt once
 * per observation row without covariances and scores the kept forecasts with backtestRMSE.
 * setModel must be called first, and every projection overwrites the shared result fields, so
 * results must be read before the next call.
 */
package dalnero.lib.stats.regression.var.projection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;
import dalnero.iLib.stats.regression.var.IVAR;
import dalnero.iLib.stats.regression.var.projection.IProjectionVAR;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;

public class ProjectionVAR implements IProjectionVAR {

	protected IVAR model;
	
	/**
	 * projY holds the start state at index 0 and then one forecast per step, so T+1 rows after a
	 * projection.
	 */
	protected List<List<Double>> projY;
	protected List<List<Double>> projCumY;
	protected List<List<Double>> projS2Diag;
	protected List<List<Double>> projCumS2Diag;
	
	protected List<List<Double>> backtestY; 
	protected List<List<Double>> backtestCumY;
	protected List<Double> backtestRMSE;	
	protected List<Double> backtestCumRMSE;

	/**
	 * Keyed by step in insertion order: projS2 from 1 to T, projCumS2 from 0 to T-1.
	 */
	protected Map<Integer,List<List<Double>>> projS2;
	protected Map<Integer,List<List<Double>>> projCumS2;	
	
	protected IMatrixCalculator matrixCalculator = new MatrixCalculator();	
	protected IMatrixStructureCalculator matrixStructureCalculator = new MatrixStructureCalculator();	
	
	@Override
	public void setModel(IVAR model) {
		this.model = model;
	}

	@Override
	public void project(int T, int nHist) {	
		project(0,T,nHist);
	}
	
	@Override
	public void project(int t, int T, int nHist) {
		
		// Only the outer list is new; the rows are the model's own objects.
		List<List<Double>> Y = copy2(model.getY());
		
		
		// The start state is rows 0 to p-1 of Y laid end to end, e.g. p=2 with rows of length 3
		// gives a 6-element vector.
		List<Double> projYt = getYt(Y,model.getP());

		projectYt(projYt, T, nHist, true);

	}

	@Override
	public void backtest(int T) {
		
	
		// Reset here because each backtest(Yt, T) call appends one row to each list.
		backtestY = new ArrayList<List<Double>>();
		backtestCumY = new ArrayList<List<Double>>();
		
		List<List<Double>> Y = model.getY();
		// Transposing gives one row per observation, and each row becomes a separate start state.
		List<List<Double>> YT = matrixCalculator.transpose_A(Y);
		
		for (List<Double> Yt : YT)
			backtest(Yt, T);
		
		backtestRMSE = new ArrayList<Double>();
		backtestCumRMSE = new ArrayList<Double>();
		
		backtestRMSE = backtestRMSE(backtestY, T, false);
		backtestCumRMSE = backtestRMSE(backtestCumY, T, true);
	}

	@Override
	public IVAR getModel() {
		return model;
	}

	@Override
	public List<List<Double>> getProjY() {
		return projY;
	}

	@Override
	public List<List<Double>> getProjCumY() {
		return projCumY;
	}


	@Override
	public List<List<Double>> getProjS2Diag() {
		return projS2Diag;
	}

	@Override
	public List<List<Double>> getProjCumS2Diag() {
		return projCumS2Diag;
	}
	
	@Override
	public Map<Integer, List<List<Double>>> getProjS2() {
		return projS2;
	}

	@Override
	public Map<Integer, List<List<Double>>> getProjCumS2() {
		return projCumS2;
	}	

	@Override
	public List<List<Double>> getBacktestY() {
		return backtestY;
	}

	@Override
	public List<List<Double>> getBacktestCumY() {
		return backtestCumY;
	}

	@Override
	public List<Double> getBacktestNRMSE() {
		return backtestRMSE;
	}

	@Override
	public List<Double> getBacktestCumNRMSE() {
		return backtestCumRMSE;
	}

	/**
	 * Flattens rows 0..p-1 in order; p=0 gives an empty list and p above Y's size throws
	 * IndexOutOfBoundsException.
	 */
	protected List<Double> getYt(List<List<Double>> Y, int p) {
		
		List<Double> Yt = new ArrayList<Double>();
		
		for (int ip=0; ip<p; ip++)
			for (Double Yi : Y.get(ip))
				Yt.add(Yi);
		
		return Yt;

	}
	
	/**
	 * With isErrCalc false, projS2 and projS2Diag are left empty and projectCumulative skips the
	 * variance part.
	 */
	protected void projectYt(List<Double> projYt, int T, int nHist, boolean isErrCalc) {

		projY = new ArrayList<List<Double>>();		
		projS2 = new LinkedHashMap<Integer,List<List<Double>>>();
		projS2Diag = new ArrayList<List<Double>>();	
		
		projY.add(projYt);
		
		List<Double> c = model.getConstant();
		List<List<Double>> By = model.getBy();
		List<List<Double>> S2 = model.getSigma();

		List<List<Double>> S2t = S2;
		
		for (int t=1; t<=T; t++) {
			
			// Row vector times By, then the constant is added: y_t = y_{t-1}·By + c.
			projYt = matrixCalculator.times_xAc(projYt, By, 1.0);
			projYt = matrixCalculator.linsum_xy(1.0, c, 1.0, projYt);			
			projY.add(projYt);
			
			if (isErrCalc) {
				
				if (t>1) {
					// S2_t = By S2_{t-1} By' + Sigma, starting from Sigma, so step 1 holds Sigma and
					// step 2 holds By Sigma By' + Sigma.
					S2t = matrixCalculator.times_ABAT(By, S2t);
					S2t = matrixCalculator.linsum_AB(1.0, S2t, 1.0, S2);
				}

				List<Double> S2td = matrixStructureCalculator.diag_x(S2t);			
				projS2Diag.add(S2td);
				
				projS2.put(t, S2t);

			}
			
		}

		projectCumulative(T, isErrCalc);
		
	}
	
	protected void projectCumulative(int T, boolean isErrCalc) {
		
		// Sums projY rows 0..T-1, the start state plus the first T-1 forecasts, so T=2 gives [0,
		// y0, y0+y1].
		projCumY = cumulative(projY, 0, T);
		
		if (isErrCalc) {
			
			int m = model.getM();
			List<List<Double>> By = model.getBy();
			List<List<Double>> S2 = model.getSigma();

			projCumS2 = new LinkedHashMap<Integer,List<List<Double>>>();
			projCumS2Diag = new ArrayList<List<Double>>();
			
			List<List<Double>> one = matrixStructureCalculator.eye(m);
			List<List<Double>> Ti = one;
			List<List<Double>> Phi = S2;

			
			for (int t=0; t < T; t++) {
				
				if (t>0) {
					// Ti runs I, I+By, I+By+By², ..., and Phi adds Ti·Sigma·Ti' at each step, so
					// entry t sums those terms for k from 0 to t; T=0 leaves both outputs empty.
					Ti = matrixCalculator.linsum_AB(1.0, one, 1.0, matrixCalculator.times_ABc(By, Ti, 1.0));
					Phi = matrixCalculator.linsum_AB(1.0, Phi, 1.0, matrixCalculator.times_ABAT(Ti, S2));
				}
				
				projCumS2.put(t,Phi);

				List<Double> PhiDiag = matrixStructureCalculator.diag_x(Phi);
				projCumS2Diag.add(PhiDiag);
			}
			
		}
		
	}

	/**
	 * Running sums over rows i to min(size, i+T)-1, prefixed by a zero vector of length m, so the
	 * result has one more entry than rows summed.
	 */
	protected List<List<Double>> cumulative(List<List<Double>> Y, int i, int T) {
		
		int m = model.getM();
		List<List<Double>> cumY = new ArrayList<List<Double>>();
		List<List<Double>> cumYT = new ArrayList<List<Double>>();
		
		List<Double> cumYt = matrixStructureCalculator.zeros(m);
		cumY.add(cumYt);
		for (List<Double> Yt : Y.subList(i,Math.min(Y.size(),i+T))) {
			cumYT.add(Yt);
			if (cumYT.size()>T)
				cumYT.remove(0);
			
			cumYt = matrixCalculator.linsum_xy(1.0,cumYt,1.0,Yt);
			cumY.add(cumYt);
		}
		
		return cumY;
		
	}	
	
	/**
	 * Projects without variances and keeps index T, which is T steps past the start, so T must
	 * be at least 1. This overwrites projY and projCumY.
	 */
	protected void backtest(List<Double> Yt, int T) {

		projectYt(Yt, T, 1, false);
		// Copies are needed because the next call replaces projY and projCumY; projCumY.get(T-1)
		// is the start row plus the first T-2 forecasts.
		backtestY.add(copy1(projY.get(T)));
		backtestCumY.add(copy1(projCumY.get(T-1)));
		
	}

	/**
	 * Skips the first T forecasts and compares forecast t with actual row t-T, or in cumulative
	 * mode with the sum of T-1 actual rows from t-T. Squared errors are summed per component,
	 * divided by n = size-T and square-rooted: 10 forecasts with T=2 give 8 terms over n=8, and
	 * exactly T forecasts give 0/0 = NaN.
	 */
	protected List<Double> backtestRMSE(List<List<Double>> projY, int T, boolean isCumulative) {
		
		int m = model.getM();
		
		List<List<Double>> Y = model.getY();
		List<List<Double>> YT = matrixCalculator.transpose_A(Y);
		
		List<Double> mse = matrixStructureCalculator.zeros(m);
		
		List<Double> Yt;
		
		int t=0;
		for (List<Double> projYt : projY) {
			if (t>=T) {
				
				Yt = isCumulative ? cumulative(YT,t-T,T).get(T-1) : YT.get(t-T);				
				List<Double> Et = matrixCalculator.linsum_xy(1.0, Yt, -1.0, projYt);
				List<Double> E2t = matrixCalculator.dotProduct_cxy(1.0, Et, Et);
				mse=matrixCalculator.linsum_xy(1.0, mse, 1.0, E2t);
			}
			t++;
		}
		
		int n = projY.size()-T;
		List<Double> rmse = new ArrayList<Double>();
		for (Double msei : mse) {
			Double rmsei = Math.sqrt(msei/(double)n);
			rmse.add(rmsei);
		}
		
		return rmse;
	}

	protected List<Double> copy1(List<Double> x) {
		List<Double> y = new ArrayList<Double>();
		for (Double xi : x)
			y.add(xi);
		return y;
	}
	
	/**
	 * Shallow: a new outer list holding the same row objects.
	 */
	protected List<List<Double>> copy2(List<List<Double>> X) {
		List<List<Double>> _X = new ArrayList<List<Double>>();
		for (List<Double> Xt : X)
			_X.add(Xt);
		return _X;
	}
	
}
