/*
 * Fits an autoregressive model with exogenous regressors by OLS. The first p observations are
 * given up to build lags. Each exogenous series is cut to its first n−p values, and p lagged
 * copies of y become extra regressor columns. setX and setY both build the shared column list X so
 * that the Xk columns (after any constant) come before the p Yk columns. estimate then splits the
 * OLS coefficients at that boundary, so either setter may be called first.
 */
package dalnero.lib.stats.regression.arma;

import java.util.ArrayList;
import java.util.List;

import dalnero.iLib.stats.regression.arma.IAR;
import dalnero.iLib.stats.regression.linear.RegressionType;
import dalnero.lib.stats.regression.linear.OLS;

public class AR extends OLS
	implements IAR {

	
	// data
	protected int p; // refers to Y(t-i), for i=1 .. p
	protected List<List<Double>> Xk;
	protected List<List<Double>> Yk;
		
	
	// results
	protected List<Double> bXk;
	protected List<Double> bYk;

	
	// #################################
	// Constructor and set methods
	// #################################
	
	public AR(int n, int p) {
		// The stored n is the number of rows left after lagging, for example n = 100 and p = 2
		// give 98.
		super(n - p);
		this.p = p;
		this.type = RegressionType.AR;
	}
	
	
	@Override
	public void setX(List<List<Double>> Xk) {
		this.Xk = new ArrayList<>();
		for (List<Double> Xki : Xk) {
			int i = 0;
			List<Double> Xkit = new ArrayList<>();
			for (Double Xkij : Xki) {
				// Keeps indices 0 to n−1, where n is already n−p, so the last p values of each
				// series are dropped.
				if (i < n) // we drop the last values
					Xkit.add(Xkij);
				i++;
			}
			this.Xk.add(Xkit);
		}
		// Counts the exogenous columns plus the p lags but not the constant; set() later recounts
		// r from X.
		this.r = this.Xk.size() + p;
		this.X = new ArrayList<>();
		// X holds the same inner lists as Xk, so the constant that setConstant inserts changes
		// only X's outer list.
		for (List<Double> Xki : this.Xk)
			this.X.add(Xki);
		if (this.Yk != null)
			this.X.addAll(this.Yk);
		setConstant();
	}

	
	@Override
	public void setY(List<Double> y) {	
		super.setY(y);
		// we set Yk 
		this.Yk = new ArrayList<>();
		for (int i = 1; i <= p; i++) {
			List<Double> Yki = new ArrayList<>();
			int j = 0;
			for (Double yj : this.y) {
				// Lag i keeps y[i] through y[n+i−1], exactly n values; with n = 98 and i = 2 that
				// is indices 2 to 99.
				if (j >= i && j < n + i) // we drop the first i values, since we lag 
					Yki.add(yj);
				j++;
			}
			this.Yk.add(Yki);
		}
		// X is never null after the constructor, so the lag columns are always appended to
		// whatever X holds now.
		if (this.X != null)
			this.X.addAll(this.Yk);
	}
	
	// #################################
	// Calculation methods
	// #################################
	
	@Override
	public void estimate() {
		super.estimate();
		// set the sub-sets of parameters
		bXk = new ArrayList<>();
		bYk = new ArrayList<>();
		int m = X.size();
		int i = 0;
		for (Double bi : b) {
			// The Yk columns sit last in X, so the last p coefficients are the lag slopes and the
			// rest, including any constant, are exogenous; with 5 coefficients and p = 2, b0 to b2
			// go to bXk and b3, b4 to bYk.
			if (i < m - p)
				bXk.add(bi);
			else
				bYk.add(bi);
			i++;
		}
	}
	
	// #################################
	// Get methods
	// #################################
	
	@Override
	public List<List<Double>> getXk() {
		return Xk;
	}
	
	
	@Override
	public List<List<Double>> getYk() {
		return Yk;
	}
	
	
	@Override
	public List<Double> getSlopeXk() {
		return bXk;
	}
	
	
	@Override	
	public List<Double> getSlopeYk() {
		return bYk;
	}
	
}
