package dalnero.lib.math.optim.maxf.line;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.line.IBinarySearch;
import dalnero.iLib.math.optim.maxf.line.LineSolverMethod;

/**
 * 
 * <b>Binary search</b> line-search method <br>
 * Finds approximated solutions $ x^* $ to one-dimensional maximisation problem: $\max_{x} \left\{ f(x) : s \leq x \leq p \right\}$
 * by halving the interval $\left[s, p\right]$ according to the signs of the finite differences with the step $\delta > 0$
 * 
 *
 */
public class BinarySearch extends LineSolver implements IBinarySearch {

	public BinarySearch() {
		super();
	}
	
	
	
	
	/**
	 * maximizes a scalar function 
	 * @param fun - objective function
	 * @param a - left bound  
	 * @param b - right bound
	 * @return the point x in which f(x) is maximized
	 */
	public List<Double> getArgMaxFLineSearch(IFunctionX<List<Double>, Double> fun, List<Double> a, List<Double> b){
		objectiveFunction = fun;
		direction = difference(b, a);
		// The summary is cleared on every call but count is not, so this call's entries go under
		// the current count.
		iterationSummary.clear();
		solution = binarySearch(fun, a, b);
		return solution;
	}
	
	
	
	/**
	 * returns the line solver method, see {@link LineSolverMethod}
	 * @return line solver method, see {@link LineSolverMethod}
	 */
	public LineSolverMethod getLineSolverMethod() {
		return LineSolverMethod.BINARY_SEARCH;
	}

	
	
	
	/**
	 * returns string summary of the solution parameters
	 * @return String
	 */
	public String paramToString() {
		return super.paramToString() + 
			   "\t" + "METHOD: \t " + "BINARY SEARCH" + " \n";
	}
	
	
		
//****************************************************************	
//****************************************************************	
//****************************************************************		

	/**
	 * finds approximated solution for one-dimensional maximisation problem 
	 * maximize:	
	 * 		$f(x) \to \max_{x \in domain} , x = (x_1, \ldots, x_n) $
	 * 	 
	 * @param fun - a defined objective function f(x)
	 * @param a - left bound
	 * @param b - right bound
	 * @return the point $x$ in which $f(x)$ is maximized
	 */
	private List<Double> binarySearch(IFunctionX<List<Double>, Double> fun, 
 										List<Double> a, List<Double> b){
		/* Algorithm 
		 * assign bounds depending on their values
		 * case 1: both of function values are not NaN 
		 * case 2: both of function values are NaN (infinite)
		 * case 3: one of function values are not NaN (infinite)
		 * case 4: interval is too short to do something
		 *  
		 * after case 1
		 * data same as before
		 * 
		 * after case 2
		 * move a = shift(a, dir, 0.1), b = shift(b, dir, -0.1)
		 * and check bounds again
		 * 
		 * after case 3
		 * exclude NaN and infinite bounds 
		 */
		List<List<Double>> bounds = getNotNaNBounds(fun, a, b);
		// With no usable interval a NaN vector of the same dimension is returned instead of null.
		if (bounds == null){  
			List<Double> xopt = new ArrayList<Double>();
			for (int i = 0; i < a.size(); i++) xopt.add(Double.NaN);
			return xopt;
		} else{
			return binarySearchBoundsAdjusted(fun, bounds.get(0), bounds.get(1));
		}
	}
	
	
	
	/**
	 * finds approximated solution for one-dimensional maximisation problem 
	 * maximize:	
	 * 		$f(x) \to \max_{x \in domain} , x = (x_1, \ldots, x_n) $
	 * 	 
	 * @param fun - a defined objective function f(x)
	 * @param a - left bound
	 * @param b - right bound
	 * @return the point $x$ in which $f(x)$ is maximized
	 */
	private List<Double> binarySearchBoundsAdjusted(IFunctionX<List<Double>, Double> fun, 
 										List<Double> a, List<Double> b){
		List<Double> dir = difference(a, b);	// b - a

		double f0 = fun.value(a);
		// delta is a fraction of b - a, not an absolute length: with delta 0.01 and |b - a| = 2
		// each probe lies 0.02 inside its end.
		List<Double> adelta = shift(a, dir, delta);
		double f0delta = fun.value(adelta);
		double f1 = fun.value(b);
		List<Double> bdelta = shift(b, dir, -delta);
		double f1delta = fun.value(bdelta);
		
		// df0 is the forward slope at a and df1 the backward slope at b; only their signs steer
		// the search.
		return binarySearch(fun, a, b, f0delta - f0, f1 - f1delta);
	}
	
	
	
	/**
	 * finds approximated solution for one-dimensional maximisation problem 
	 * maximize:	
	 * 		$f(x) \to \max_{x \in domain} , x = (x_1, \ldots, x_n) $
	 * 	 
	 * @param fun - a defined objective function f(x)
	 * @param a - left bound
	 * @param b - right bound
	 * @return the point $x$ in which $f(x)$ is maximized
	 */
	private List<Double> binarySearch(IFunctionX<List<Double>, Double> fun, 
									List<Double> a, List<Double> b,
									double df0, double df1){
		// dir is rebuilt for each half, so the probe at xm is delta times the current width and
		// shrinks with it.
		List<Double> dir = difference(a, b);
		List<Double> xm = mean(a, b);
		double fm = fun.value(xm);
		addIterationSummary(xm, fm);
		
		// Stops on the L1 width; from width 1 with dxEps 1e-3 this takes 10 halvings (1/1024) and
		// 11 midpoint evaluations.
		if (Math.abs(normdiff(a, b)) < dxEps){
			count++;
			return xm;
		}
		
		List<Double> xmdelta = shift(xm, dir, delta);
		double fmdelta = fun.value(xmdelta);
		double dfm = fmdelta - fm;
		
		// Rising at xm and not rising at b puts the peak in the right half; rising at a and
		// falling at xm puts it in the left half. The slope at xm becomes the slope at the new
		// end, so it is passed on rather than recomputed.
		if (dfm >= 0 & df1 <= 0 ){
			return binarySearch(fun, xm, b, dfm, df1); // x0 shifts to the right
		} else if (df0 >= 0 & dfm <= 0 ){
			return binarySearch(fun, a, xm, df0, dfm); // x1 shifts to the left
		}
		
		// When the slopes give no bracket, keep the half at the end with the larger value; ties go
		// left.
		double fa = fun.value(a);
		double fb = fun.value(b);
		if(fb > fa){ // x0 shifts to the right
			return binarySearch(fun, xm, b, dfm, df1);
		} else{ // x1 shifts to the left
			return binarySearch(fun, a, xm, df0, dfm);
		}		
	}
	
	
	
	/**
	 * get bounds where function values are defined (not NaN and not negative infinity)
	 * @param fun - a defined objective function f(x)
	 * @param a - left bound
	 * @param b - right bound
	 * @return the list of the adjusted left and right bounds, or null if none are found
	 */
	private List<List<Double>> getNotNaNBounds(IFunctionX<List<Double>, Double> fun, 
											   List<Double> a, List<Double> b){
		List<List<Double>> bounds = new ArrayList<List<Double>>();
		bounds.add(a); bounds.add(b);		
		
		// exclude the points out of the domain
		double fa = fun.value(a);
		double fb = fun.value(b);
		// A value counts as defined when it is neither NaN nor negative infinity; positive
		// infinity is accepted.
		if((!Double.isNaN(fa) & fa != Double.NEGATIVE_INFINITY) &
		   (!Double.isNaN(fb) & fb != Double.NEGATIVE_INFINITY)) return bounds;
		// A NaN coordinate makes every width NaN, so the shrink loop below could never reach
		// dxEps; give up here instead.
		for (Double ai : a) if (Double.isNaN(ai)) return null; 
		for (Double bi : b) if (Double.isNaN(bi)) return null;
		
		// exclude bounds
		if (!Double.isNaN(fa) & fa != Double.NEGATIVE_INFINITY &
		    (Double.isNaN(fb) | fb == Double.NEGATIVE_INFINITY)){
			// a is correct and b is NaN 
			// or fb = Double.NEGATIVE_INFINITY
			List<Double> boundsRight = getNotNaNRightBound(fun, a, b, mean(a, b));
			// Only the undefined end is replaced; the defined a is kept.
			bounds.set(1, boundsRight);
		} else if ((Double.isNaN(fa) | fa == Double.NEGATIVE_INFINITY) &
				   !Double.isNaN(fb) & fb != Double.NEGATIVE_INFINITY){
			// b is correct and a is NaN 
			// or fa = Double.NEGATIVE_INFINITY
			List<Double> boundsLeft = getNotNaNLeftBound(fun, a, b, mean(a, b));
			bounds.set(0, boundsLeft);
		} else{
			// return narrow bounds when both are wrong
			List<Double> dir = difference(a, b);
			double length_ab = normdiff(a, b);
			if(length_ab < dxEps) return null;
			// Both ends undefined: move each end 10% of b - a inward and retry, so the width falls
			// by a factor of 0.8 per step. From width 1 with dxEps 1e-3 it gives up after 31 steps
			// (0.8^31 ≈ 9.9e-4).
			a = shift(a, dir, 0.1);
			b = shift(b, dir, -0.1);
			// The retry may find one end defined, which the one-sided branches then handle.
			bounds = getNotNaNBounds(fun, a, b);
		}
		
		return bounds;
	}
	
	
	
	/**
	 * recursively looks for the right bound from the left to the point m 
	 * @param fun - a defined objective function f(x)
	 * @param a - left bound
	 * @param b - right bound
	 * @param m - mean between a and b
	 * @return the right bound where f(x) is defined
	 */
	private List<Double> getNotNaNRightBound(IFunctionX<List<Double>, Double> fun, 
												List<Double> a, List<Double> b,
												List<Double> m){
		// Invariant: f is defined at a and undefined at b. Each step halves [a, b] at m, so the
		// returned a is always a point where f was defined.
		if (normdiff(a, m) < dxEps) return a;
		double fm = fun.value(m);
		if (Double.isNaN(fm) | fm == Double.NEGATIVE_INFINITY){ 
			return getNotNaNRightBound(fun, a, m, mean(a, m));
		} else {
			return getNotNaNRightBound(fun, m, b, mean(m, b));
		}
	}
	
	
	
	/**
	 * recursively looks for the left bound from the right to the point m 
	 * @param fun - a defined objective function f(x)
	 * @param a - left bound
	 * @param b - right bound
	 * @param m - mean between a and b
	 * @return the left bound where f(x) is defined
	 */
	private List<Double> getNotNaNLeftBound(IFunctionX<List<Double>, Double> fun, 
												List<Double> a, List<Double> b,
												List<Double> m){
		// Mirror of getNotNaNRightBound: f is defined at b and undefined at a, and the returned b
		// always had a defined value.
		if (normdiff(m, b) < dxEps) return b;
		double fm = fun.value(m);
		if (Double.isNaN(fm) | fm == Double.NEGATIVE_INFINITY){ 
			return getNotNaNLeftBound(fun, m, b, mean(m, b));
		} else {
			return getNotNaNLeftBound(fun, a, m, mean(a, m));
		}
	}
	


}
