/*
 * Extends the VAR projection with exogenous regressors X: each step forecasts y from the latest p
 * y-rows through By, the current x-row through Bx and the constant, then advances x with the
 * pluggable function Fxy. setModel must run before projecting, since it sets the IVARX view of the
 * model and builds the default Fxy from the model's steady-state X and alpha. Each forecast is
 * pushed to the front of working copies of the data, so later steps read it as a lag.
 */
package dalnero.lib.stats.regression.var.projection;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionXY;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.var.IVAR;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.var.projection.IProjectionVARX;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;

public class ProjectionVARX extends ProjectionVAR implements IProjectionVARX {

	/**
	 * The same object as the superclass model, held with its IVARX type; setModel sets both.
	 */
	protected IVARX model;
	protected IFunctionXY<List<Double>, Double, List<Double>> Fxy;
	
	protected List<List<Double>> projX, projCumX;

	// exogenous path decaying exponentially from x towards the steady state muX
	protected class FxyTemplate implements IFunctionXY<List<Double>, Double, List<Double>> {
		protected List<Double> muX;
		protected Double alpha;
		protected IMatrixCalculator matrixCalculator;
		private FxyTemplate(List<Double> muX, Double alpha) {
			this.muX = muX;
			this.alpha = alpha;
			matrixCalculator = new MatrixCalculator();
		}
		@Override
		public List<Double> value(List<Double> x, Double t) {
			// One step from x: w = exp(-alpha) whatever t, so alpha=1 gives about 0.368·x +
			// 0.632·muX.
			Double w = Math.exp(-alpha);
			List<Double> x_ = matrixCalculator.linsum_xy(w, x, 1.0-w, muX);
			return x_;
		}
		@Override
		public Object getParameter(String name) throws ClassCastException {
			return null;
		}
		@Override
		public void setParameter(String name, Object value)
				throws ClassCastException {
		}
	}
	
	/**
	 * Read only when setModel builds the default function, so a later change has no effect until
	 * setModel runs again.
	 */
	protected Double alpha = 1.0;
	
	@Override
	public void setModel(IVAR model) {
		
		super.setModel(model);
		this.model = (IVARX) model;
		
		List<Double> muX = this.model.getSteadyStateX();
		// Replaces any function given earlier through setFxy, so setFxy must come after setModel.
		Fxy = new FxyTemplate(muX, alpha);
		
	}

	@Override
	public void setFxy(IFunctionXY<List<Double>, Double, List<Double>> Fxy) {
		this.Fxy = Fxy;
	}

	@Override
	public void project(int t, int T, int nHist) {
		
		int m = model.getM();
		List<List<Double>> sigmaX = matrixStructureCalculator.zeros(m, m);
		project(sigmaX, t, T, nHist);
	}
	
	@Override
	public void project(List<List<Double>> sigmaX, int t, int T, int nHist) {
		
		int p = model.getP();
		int n = model.getN();
		
		List<List<Double>> XT = matrixCalculator.transpose_A(model.getX());
		List<List<Double>> YT = matrixCalculator.transpose_A(model.getY());
		
		// Drops the first t rows; sublist copies into a new ArrayList, so the inserts below go
		// into this copy and not into the model's lists.
		XT = sublist(XT,t,n);
		YT = sublist(YT,t,n);
		
		projX = new ArrayList<List<Double>>();
		projY = new ArrayList<List<Double>>();
		
		// History goes in oldest first, with index 0 as the latest period: nHist=3 adds rows 2, 1,
		// 0. nHist=0 adds none, and nHist above n-t throws.
		for (int i=-nHist+1; i<=0; i++) {
			projX.add(XT.get(-i));
			projY.add(YT.get(-i));
		}
		
		List<Double> projXt = XT.get(0);
		List<Double> projYt = YT.get(0);
		
		List<List<Double>> Bx = model.getBx();
		List<List<Double>> By = model.getBy();
		List<Double> c = model.getConstant();
		
		for (int s=1; s<=T; s++) {
			
			// After the inserts below, rows 0..p-1 are the most recent p values, newest first.
			List<Double> yt = getYt(YT, p);
			
			List<Double> ytBy = matrixCalculator.times_xAc(yt,By,1.0);
			List<Double> xtBx = matrixCalculator.times_xAc(projXt,Bx,1.0);
			projYt = matrixCalculator.linsum_xy(1.0, xtBx, 1.0, ytBy);
			projYt = matrixCalculator.linsum_xy(1.0, c, 1.0, projYt);
			
			// This runs after y, so step s uses x from step s-1. XT.get(0) is the previous
			// projection; the default function moves it one step, so after s steps the original x
			// keeps exp(-s·alpha).
			projXt = Fxy.value(XT.get(0),(double) s);

			projX.add(projXt);
			projY.add(projYt);
			
			// Inserting at index 0 lets the next step's lag window and Fxy input see this step's
			// values.
			XT.add(0,projXt);
			YT.add(0,projYt);
			
		}
		
	}

	@Override
	public List<List<Double>> getProjX() {
		return projX;
	}

	@Override
	public List<List<Double>> getProjCumX() {
		return projCumX;
	}
	
	/**
	 * Copies x from i0 up to but not including i1 into a new ArrayList, which can grow without
	 * touching x.
	 */
	protected <E> List<E> sublist(List<E> x, int i0, int i1) {
		
		List<E> _x = new ArrayList<E>();
		for (E xi : x.subList(i0, i1))
			_x.add(xi);
		return _x;
	}

}
