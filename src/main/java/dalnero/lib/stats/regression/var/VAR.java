package dalnero.lib.stats.regression.var;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixDecomposition;
import dalnero.iLib.stats.regression.var.ISeriesVar;
import dalnero.iLib.stats.regression.var.IVAR;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixDecomposition;

/**
 * Class that estimates a VAR model.
 *
 */
public class VAR extends SUR implements IVAR {

	/** The order of the VAR */
	protected int p;

	/** The lagged endogenous vars */
	protected List<List<Double>> laggedY;

	/** The steady-state mean (transposed) */
	protected List<Double> mu;

	/** Real part of the eigenvalues */
	protected List<Double> eigRe;

	/** Imaginary part of eigenvalue */
	protected List<Double> eigIm;

	/** The absolute values of the eigenvalues */
	protected List<Double> eigAbs;

	/** The regression coefficients transposed */
	protected List<List<Double>> By;
	
	/** The sum of the regressions coefficients (required for the steady-state mean) */
	protected List<List<Double>> BySum;
	
	/** The inverse of (I - BySum), used for the steady-state */
	protected List<List<Double>> BySS;
	
	/** The companion matrix */
	protected List<List<Double>> ByEig;
	
	/** The matrix decomposition calculator */
	protected IMatrixDecomposition matrixDecomposition;
	
	/**
	 * Instantiates a new VAR model
	 * 
	 * @param n
	 *            the number of observations
	 * @param m
	 *            the number of endogenous variables
	 * @param p
	 *            the number of lags
	 */
	public VAR(int n, int m, int p) {
		// SUR is given zero exogenous variables here; VARX sets k itself after this constructor
		// returns.
		super(n, m, 0);
		this.p = p;
		matrixDecomposition = new MatrixDecomposition();
	}
	
	@Override
	public void setLaggedY(List<List<Double>> laggedY) {
		this.laggedY = laggedY;
	}

	@Override
	public void estimate(boolean update) {
		//regression coefficients
		estimateRegresions(update);
		calcBy();
		// B now holds only the lag coefficients, as an (m*p) x m matrix, with no constant or
		// exogenous terms.
		B = By;
		
		//steady-state
		calcSteadyState();
		// Both steps read By, so calcBy must run before them.
		calcEigValues();
	}

	@Override
	public List<List<Double>> getLaggedY() {
		return laggedY;
	}

	@Override
	public int getP() {
		return p;
	}

	@Override
	public List<Double> getSteadyState() {
		return mu;
	}
	
	@Override
	public List<List<Double>> getEigenvalues() {
		List<List<Double>> eigs = new ArrayList<>();
		eigs.add(eigRe);
		eigs.add(eigIm);		
		return eigs;
	}
	
	@Override
	public List<List<Double>> getBy() {
		return By;
	}
	
	/**
	 * Returns the sum of the VAR coefficients
	 */
	@Override
	public List<List<Double>> getBySum() {
		return BySum;
	}
	
	@Override
	public List<List<Double>> getBySteadyState() {
		return BySS;
	}
	
	/**
	 * Returns the companion matrix of the VAR
	 */
	@Override
	public List<List<Double>> getByEig() {
		return ByEig;
	}
	
	/**
	 * Returns the absolute value of the eigenvalues
	 */
	@Override
	public List<Double> getEigAbs() {
		return eigAbs;
	}
		
	/**
	 * Fills By: row im of the untransposed m x (m*p) matrix is equation im, column m*(lag-1)+var.
	 * Example: with m=2, variable 1 at lag 2 lands in column 3. Lags that were not included stay
	 * 0.
	 */
	protected void calcBy() {
		By = new ArrayList<>();

		//set zero
		List<Map<String, Double>> B = getSlope();
		for(int im = 0; im < m; im++) {
			List<Double> Byi = new ArrayList<>();
			for(int ip = 0; ip < p; ip++) 
				for(int _im = 0; _im < m; _im ++)
					Byi.add(0.0);
			By.add(Byi);
		}
		
		//coefficients
		int im = 0;
		// Slope maps are matched to equations by position, so getSlope must follow the same order
		// as the series index.
		for (Map<String, Double> coeffs : B) {
			List<Double> Byi = By.get(im);
			Map<String, ISeriesVar> _series = series.get(im);
			for (String id : coeffs.keySet()) {
				Double bi = coeffs.get(id);
				ISeriesVar __series = _series.get(id);
				// The constant is tested first, so its entry never reaches isEndogenous, since the
				// factories do not register it as a series. Exogenous terms are skipped too.
				if (!id.equals("constant") && __series.isEndogenous()) {
					int _im = __series.getVarIndex();
					int _ip = __series.getLag();
					Byi.set(m * (_ip - 1) + _im, bi);
				}
			}
			im++;
		}
		// After the transpose, column im holds equation im, which fits the row-vector products in
		// calcSteadyState.
		By = matrixCalculator.transpose_A(By);
	}
	
	/**
	 * Calculates the steady-state (if the matrix is inversible)
	 */
	protected void calcSteadyState() {
		BySum = new ArrayList<>();
		List<List<Double>> Im = matrixStructureCalculator.eye(m); 
		// Imp must be m x (m*p) so that Imp*By adds up the p lag blocks. Example: m=2, p=3 gives a
		// 2x6 times a 6x2, which is a 2x2.
		List<List<Double>> Imp = matrixStructureCalculator.appendCols(Im, p);
		BySum = matrixCalculator.times_ABc(Imp, By, 1);
		
		//Steady-state
		BySS = matrixCalculator.linsum_AB(1, Im, -1, BySum);		
		BySS = matrixCalculator.inverse_A(BySS);
		// mu = c (I - BySum)^-1, with c taken as a row vector.
		mu = matrixCalculator.times_xAc(c, BySS, 1);
	}

	/**
	 * Calculates the eigenvalue of the model
	 */
	protected void calcEigValues() {
		ByEig = new ArrayList<>();
		
		//first row = B
		for (List<Double> Byi : By) {
			List<Double> ByEigi = new ArrayList<>();
			ByEigi.addAll(Byi);
			ByEig.add(ByEigi);
		}

		//second row = eye(m(p-1))
		for (int ip = 1; ip < p; ip++) {
			Iterator<List<Double>> _ByEig = ByEig.iterator();
			for (int _ip = 1; _ip <= p; _ip++)
				for (int im = 0; im < m; im++) {
					List<Double> ByEigi = _ByEig.next();
					for (int _im = 0; _im < m; _im++) {
						Double cij = (ip == _ip && im == _im) ? 1.0 : 0.0;
						ByEigi.add(cij);
					}
				}
		}

		// eigenvalues
		List<IMatrixDecomposition.IEigenVectorZ> eigs = matrixDecomposition.eigZ_A(ByEig);
		eigRe = new ArrayList<>();
		eigIm = new ArrayList<>();
		eigAbs = new ArrayList<>();
		for (IMatrixDecomposition.IEigenVectorZ eig : eigs) {
			Double xi = eig.getEigenValueRe();
			Double yi = eig.getEigenValueIm();
			// Modulus of each eigenvalue; the VAR is stable when every modulus is below 1.
			Double abs = Math.sqrt(xi * xi + yi * yi);
			eigRe.add(xi);
			eigIm.add(yi);
			eigAbs.add(abs);
		}
	}
}
