package dalnero.lib.math.optim.maxf.line;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFn;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.optim.maxf.SummaryParameter;
import dalnero.iLib.math.optim.maxf.line.ILineSolver;
import dalnero.iLib.math.optim.maxf.line.LineSearchParameter;
import dalnero.iLib.math.optim.maxf.line.LineSolverMethod;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculus.function.factory.FactoryFunctionRn;

/**
 * Here we consider maximising problem
 * <pre>
 * $$f(x) \to \max_{x \in domain} \subset \mathbb{R}^{n}$$$
 * </pre>
 * along the line between two bounds.
 *
 */
public abstract class LineSolver implements ILineSolver {
	protected List<Double> solution;  
	protected List<Double> xmin;  
	protected List<Double> xmax;
	protected List<Double> direction;				// vector b - a	 		
	protected IFunctionX<List<Double>, Double> objectiveFunction;	// = f(x)	
	protected double delta;		// small length for gradient 
	protected double dxEps;  // absolute length of an interval
	protected boolean saveIterations; 		 			
	protected int count = 0; 		// number of identified solutions
	protected HashMap<String, List<Object>> iterationSummary;
	protected FactoryFunctionRn functionFactory;
	protected LineSolverMethod lineSolverMethod;
	protected IMatrixCalculator matrixCalculator;
	
	
	
	
	/**
	 * Defaults: finite-difference step 0.01, stop width 1e-3 in the L1 norm, and no iteration
	 * logging.
	 */
	public LineSolver() {
		delta = 0.01;
		dxEps = 1e-3;
		saveIterations = false;
		iterationSummary = new HashMap<String, List<Object>>();
		functionFactory = new FactoryFunctionRn();
		matrixCalculator = new MatrixCalculator();
	}
	
	
	
	
	/**
	 * factory method for solvers line search by the line solver type
	 * @param method - line solver type
	 * @return the line search solver instance, see {@link ILineSolver}
	 */
	public static ILineSolver newInstance(LineSolverMethod method){
		// Any method without its own case gets Backtracking; a null method throws
		// NullPointerException from the switch.
		switch(method){
			case BINARY_SEARCH:
				return new BinarySearch();
			case GRID_SEARCH:
				return new GridSearch();
			case BACKTRACKING:
				return new Backtracking();
			default:
				return new Backtracking();
		}			
	}

	
	
	
	/**
	 * maximizes a scalar function 
	 * @param fun - objective function
	 * @param a - left bound  
	 * @param b - right bound
	 * @return the point x in which f(x) is maximised
	 */
	public Double getArgMaxFLineSearch(IFunctionX<Double, Double> fun, Double a, Double b){
		IFunctionX<List<Double>, Double> _fun = FactoryFunctionFn.getWrapF1Fn(null, fun, 0, null);
		// Arrays.asList gives fixed-size lists that still allow set, which diff and normalizeDir
		// need.
		List<Double> _a = Arrays.asList(a);
		List<Double> _b = Arrays.asList(b);
		solution = getArgMaxFLineSearch(_fun, _a, _b);
		// Returns the first coordinate; it is NaN when the search found no defined point.
		double x = solution.get(0);
		return x;
	}

		
	
	
	/**
	 * searches local maxima on the consecutive subintervals of the length (b - a)/(n - 1) starting at a;
	 * also used as initial points for other methods
	 * @param fun - objective function
	 * @param a - left bound  
	 * @param b - right bound
	 * @param n - count of grid maximums
	 * @return list of points x which are probably maximums for f(x)
	 */
	public List<List<Double>> gridLineSearch(IFunctionX<List<Double>, Double> fun,
 										  List<Double> a, List<Double> b, int n){
		direction = difference(b, a);
		
		// creating first xloc_list
		List<List<Double>> xloc_list = new ArrayList<List<Double>>();
		// n must be at least 2. For n = 5, d = 0.25 and each subinterval is a quarter of b - a.
		double d = 1.0/(n - 1);

		List<Double> delta = new ArrayList<Double>();
		// Here delta is the step vector d*(b - a) and hides the finite-difference field.
		delta = linsum(a, b, -d, d);	// linear summator returns x = c1*a + c2*b
		
		// on the first iteration
		List<Double> ai = a, bi = shift(ai, delta, 1);
		for(int i = 0; i < n - 1; i++){
			// Each call resets solution and direction to the values of this subinterval.
			List<Double> xopt = getArgMaxFLineSearch(fun, ai, bi);
			// Keeps only maxima at least 2*dxEps (L1) from both ends of their subinterval; a
			// result at an end is not taken as a local maximum.
			if (Math.abs(normdiff(xopt, ai)) >= 2.0*dxEps && 
				Math.abs(normdiff(xopt, bi)) >= 2.0*dxEps){
				xloc_list.add(xopt);
			}
			ai = bi; 
			bi = shift(ai, delta, 1);
		}
		return xloc_list;
	}
	

	
	/**
	 * sets parameter: epsilon, delta, or save iterations option
	 * @param name - parameter name
	 * @param param - parameter value
	 */
	public void setParameter(String name, Number param) {
		// Unknown names are ignored, so subclasses call this first and then test their own names.
		// SAVE_ITER is on for any value whose int part is positive.
		if (name.equals(LineSearchParameter.EPSILON.getLabel())) dxEps = param.doubleValue(); else 
			if (name.equals(LineSearchParameter.DELTA.getLabel())) delta = param.doubleValue(); else 
				if (name.equals(LineSearchParameter.SAVE_ITER.getLabel())) saveIterations = param.intValue() > 0;
					else return;
	}


	public List<Double> getSolution(){
		return solution;
	}
	
	
	
	public IFunctionX<List<Double>, Double> getObjectiveFunction(){
		return objectiveFunction;
	}
	


	public List<Double> getDirection(){
		return direction;
	}
	
	
	
	/**
	 * returns the line solver method, see {@link LineSolverMethod}
	 * @return line solver method, see {@link LineSolverMethod}
	 */
	public LineSolverMethod getLineSolverMethod() {
		return lineSolverMethod;
	}

	
	
	/**
	 * returns the parameter value
	 * @param name - parameter name
	 * @return value of the parameter
	 */
	public Number getParameter(String name) {
		// NaN is the answer for names not handled here, and subclasses rely on it.
		if (name.equals(LineSearchParameter.EPSILON.getLabel())) return dxEps; else 
		if (name.equals(LineSearchParameter.DELTA.getLabel())) return delta; else 
		if (name.equals(LineSearchParameter.SAVE_ITER.getLabel())) return saveIterations ? 1 : 0; 
		else return Double.NaN;
	}	
	
	
	
	/**
	 * clears iteration summary
	 */
	public void clearIterationSummary() {
		// Resetting count restarts the [k] keys of the summary at 0.
		count = 0;
		iterationSummary.clear();
	}


	
	/**
	 * returns iteration summary
	 * @return iteration summary
	 */
	public HashMap<String, List<Object>> getIterationSummary() {
		return iterationSummary;
	}	
	
	
	
	/**
	 * returns string summary of the solution parameters
	 * @return String
	 */
	public String paramToString(){
		return "LINE SEARCH PARAMETERS: \n\t" +
			   LineSearchParameter.EPSILON.getLabel() + ": \t" + dxEps + "\n\t" +
			   LineSearchParameter.DELTA.getLabel() + ": \t"+ delta + "\n";	
	}
	
	
	
	/**
	 * returns string summary of the line solver
	 * @return string summary of the line solver
	 */
	public String toString() {
		return paramToString();
	}

	
	
	/**
	 * adds data to the iteration summary
	 * @param xi - x value on the k-th iteration
	 * @param fi - f(x_i) value on the k-th iteration
	 */
	protected void addIterationSummary(List<Double> xi, Double fi){
		if (saveIterations){
			// Keys are label plus [count]. count rises only when a search finishes, so each
			// search's points go into one pair of lists in evaluation order.
			String xkey = SummaryParameter.SUMMARY_X.getLabel() + "[" + count + "]";
			String fxkey = SummaryParameter.SUMMARY_FX.getLabel() + "[" + count + "]";
			if(!iterationSummary.containsKey(xkey)) 
				iterationSummary.put(xkey, new ArrayList<Object>());
			if(!iterationSummary.containsKey(fxkey)) 
				iterationSummary.put(fxkey, new ArrayList<Object>());
			iterationSummary.get(xkey).add(xi);
			iterationSummary.get(fxkey).add(fi);
		}
	}
	
	
	
	/**
	 * returns vector of derivatives  							
	 * @param fun - the function to differentiate
	 * @param x - point of differentiation  
	 * @return list of gradients for further maximisation
	 */
	protected List<Double> diff(IFunctionX<List<Double>, Double> fun, 
								List<Double> x){
		List<Double> df = new ArrayList<Double>();		
		// Costs x.size() + 1 evaluations. The step is the absolute delta, not scaled by any
		// interval: f = x^2 at x = 1 with delta 0.01 gives (1.0201 - 1)/0.01 = 2.01.
		double fx = fun.value(x);
		
		for (int i = 0; i < x.size(); i++) { 
			Double xi = x.get(i); 					// [x_1, x_2, , ... , x_n]
			// x is changed in place and put back after each probe, so it must allow set and must
			// not be read elsewhere meanwhile.
			x.set(i, xi + delta); 					// [x_1, x_2, ..., x_i + \delta, ... , x_n]
			df.add((fun.value(x) - fx)/delta);		// forward difference
			x.set(i, xi); 
		}
		return df;
	}


	protected List<Double> linsum(List<Double> x, List<Double> y, 
			double ax, double ay){
		return matrixCalculator.linsum_xy(ax, x, ay, y);
	}
	
	
	
	protected Double times(List<Double> x, List<Double> y, double a){
		return matrixCalculator.times_cxy(a, x, y);
	}	
	
	
	
	/**
	 * returns the coordinates of the vector "x" translated by direction 
	 * with coefficient "delta"
	 * @param x - start vector
	 * @param direction - the direction of translation
	 * @param delta - the coefficient of translation
	 * @return the coordinates of the vector "x" translated by direction with coefficient "delta"
	 */
	protected List<Double> shift(List<Double> x, List<Double> direction, double delta){
		// Returns x + delta*direction; a negative delta moves against direction.
		return matrixCalculator.linsum_xy(1.0, x, delta, direction);	
	}
	

	
	/**
	 * calculates difference between "a" and "b" points (b - a)
	 * @param a - point a 
	 * @param b - point b 
	 * @return list of difference between "a" and "b" points
	 */
	protected List<Double> difference(List<Double> a, List<Double> b){
		// Argument order matters: difference(a, b) is b - a, the second argument minus the first.
		return matrixCalculator.linsum_xy(-1.0, a, 1.0, b);
	}
	
	
	
	/**
	 * returns the middle point between "a" and "b"
	 * @param a - point a 
	 * @param b - point b 
	 * @return the middle point between "a" and "b"
	 */
	protected List<Double> mean(List<Double> a, List<Double> b){
		return matrixCalculator.linsum_xy(0.5, a, 0.5, b);	
	}
	
	
	
	/**
	 * returns the L1 norm of the difference between the vectors "a" and "b"
	 * @param a - point a 
	 * @param b - point b 
	 * @return the L1 norm of the difference between the vectors "a" and "b"
	 */
	protected Double normdiff(List<Double> a, List<Double> b){
		List<Double> d = difference(a, b);
		// Sum of absolute coordinate differences: (0,0) to (1,-2) gives 3. Every dxEps test in
		// these solvers uses this length.
		return matrixCalculator.normL1_x(d);
	}


	
};
