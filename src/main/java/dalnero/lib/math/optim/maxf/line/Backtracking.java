package dalnero.lib.math.optim.maxf.line;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.line.IBacktracking;
import dalnero.iLib.math.optim.maxf.line.LineSearchParameter;
import dalnero.iLib.math.optim.maxf.line.LineSolverMethod;

/**
 * 
 * <b>Backtracking</b> is a variant of steepest ascent method (gradient ascent).<br>
 * Finds approximated solutions $ x^* $ to one-dimensional maximisation problem: $\max_{x} \left\{ f(x) : s \leq x \leq p \right\}$
 * by stepping from the start point along the direction and shrinking the step by the factor $\beta$ 
 * until the ascent condition with the factor $\alpha$ holds
 * 
 *
 */
public class Backtracking extends LineSolver implements IBacktracking{
	private double beta;    // described in IBacktracking
	private double alpha;   // described in IBacktracking
	
	
	
	/**
	 * Defaults: each failed trial halves the step (beta 0.5), and a trial is accepted once f gains
	 * more than a quarter (alpha 0.25) of grad_dir.
	 */
	public Backtracking() {
		super();
		beta = 0.5;
		alpha = 0.25;
	}
	
	
	
	/**
	 * maximizes a scalar function 
	 * @param fun - objective function
	 * @param a - left bound  
	 * @param b - right bound
	 * @return the point x in which f(x) is maximized
	 */
	public List<Double> getArgMaxFLineSearch(IFunctionX<List<Double>, Double> fun, List<Double> a, List<Double> b){
		// Starts at a and searches along b - a, using the forward-difference gradient at a.
		return backtracking(fun, a, b);
	}



	/**
	 * maximizes the function fun in the direction "dir" from the start point "x0" (backtracking) 
	 * @param fun - the function to maximise 
	 * @param x0 - the function x0 - start point
	 * @param dir - the direction to maximise
	 * @param grad - the gradient at x0
	 * @param a - constraint (lower bound) 
	 * @param b - constraint (upper bound)
	 * @return - the point x in which f(x) is maximised
	 */
	public List<Double> backtracking(IFunctionX<List<Double>, Double> fun,
								 List<Double> x0, List<Double> dir, List<Double> grad,
	 							 List<Double> a, List<Double> b){
		objectiveFunction = fun;
		direction = difference(b, a);
		// normalizeDir changes dir in place, so the caller's list must allow set and holds the
		// scaled direction afterwards.
		dir = normalizeDir(x0, dir, a, b);
		// The first trial is the full, box-clipped step x0 + dir.
		solution = backtracking(fun, x0, dir, grad, 1.0);
		// count rises only after the search, so all trial points of this call are logged under the
		// same index.
		count++;
		return solution;
	}

	
	
	/**
	 * sets the parameter value
	 * @param name - parameter name
	 * @param param - parameter value
	 */
	public void setParameter(String name, Number param) {
		super.setParameter(name, param);
		if (name.equals(LineSearchParameter.ALPHA.getLabel())) alpha = param.doubleValue(); else 
		if (name.equals(LineSearchParameter.BETA.getLabel())) beta = param.doubleValue(); else return;
	}
	
	
	
	/**
	 * returns the line solver method, see {@link LineSolverMethod}
	 * @return line solver method, see {@link LineSolverMethod}
	 */
	public LineSolverMethod getLineSolverMethod() {
		return LineSolverMethod.BACKTRACKING;
	}


	/**
	 * returns the parameter value
	 * @param name - parameter name
	 * @return value of the parameter
	 */	
	public Number getParameter(String name) {
		// The base class returns NaN for names it does not own; any other value is one of its own
		// parameters.
		Number d = super.getParameter(name);
		if (!Double.isNaN(d.doubleValue())) return d;
		if (name.equals(LineSearchParameter.ALPHA.getLabel())) return alpha; else 
		if (name.equals(LineSearchParameter.BETA.getLabel())) return beta;
		else return Double.NaN; 
	}

	
	
	/**
	 * returns string summary of the solution parameters
	 * @return String
	 */
	public String paramToString() {
		return super.paramToString() + 
			   "\t" + "ALPHA: \t" + alpha + "\n" + 
			   "\t" + "BETA: \t" + beta + "\n" +
			   "\t" + "METHOD: \t " + "BACKTRACKING" + " \n";	
	}
	
	
	
	

//*******************************************************************************
//*******************************************************************************
//*******************************************************************************	
	
   	   	
	/**
	 * maximizes the function (backtracking) 
	 * @param fun - the function to maximise 
	 * @param a - constraint (lower bound) 
	 * @param b - constraint (upper bound)
	 * @return - the point x in which f(x) is maximised
	 */
	private List<Double> backtracking(IFunctionX<List<Double>, Double> fun, 
									  List<Double> a, List<Double> b){
		List<Double> dir = difference(a, b); // b - a
		// diff briefly writes into a while probing each coordinate and then restores it.
		List<Double> grad = diff(fun, a);
		return backtracking(fun, a, dir, grad, a, b);
	}	
	
	
	
	/**
	 * maximizes the function fun in the direction "dir" from the start point "x0" (backtracking) 
	 * @param fun - the function to maximise 
	 * @param x0 - the function x0 - start point
	 * @param dir - the direction to maximise
	 * @param grad - the gradient at x0
	 * @param t - a weight to choose
	 * @return - the point x in which f(x) is maximised
	 */
	private List<Double> backtracking(IFunctionX<List<Double>, Double> fun,
									 List<Double> x0, List<Double> dir, List<Double> grad,
		 							 double t){
		List<Double> xn = linsum(x0, dir, 1, t);
		double fn = fun.value(xn);
		addIterationSummary(xn, fn);
		
		// get the stop condition 
		double norm = 0.0;
		double grad_dir = times(grad, dir, t);
		for (Double di : dir) {
			// norm is the largest coordinate of the step t*dir. With that coordinate at 1, beta
			// 0.5 and dxEps 1e-3, t runs 1, 0.5, ..., 2^-10, so there are at most 11 trial points.
			norm = Math.max(norm, Math.abs(di*t));
		}
		
		// Recursion ends only through these two returns, and the size test is reached only while
		// beta lies in (0, 1). An all-zero dir returns x0 at once. At the size limit xn is
		// returned even if f did not increase.
		if (norm < dxEps) return xn;                                                  // stop condition 			
		// Sufficient-increase test: accept the step when f exceeds f(x0) by more than alpha times
		// grad_dir.
		if (fn > fun.value(x0) + alpha*grad_dir) return xn; // conditions to set the length of the step 
		return backtracking(fun, x0, dir, grad, t*beta);
	}	
	
	
    
	/**
	 * zeroes the direction components that point to a bound close to x 
	 * and scales the direction so that x + dir stays within the box spanned by a and b
	 */
	private List<Double> normalizeDir(List<Double> x, List<Double> dir, List<Double> a, List<Double> b){
		// dnorm is one factor applied to every component, so the direction is kept and only its
		// length shrinks.
		double dnorm = 1.0;
		for(int i = 0; i < x.size(); i++){
			Double di = dir.get(i);
			Double ai = Math.min(a.get(i), b.get(i));
			Double bi = Math.max(a.get(i), b.get(i));
			Double xi = x.get(i);
			// Components within 0.0001 of zero are left as they are; a component pointing to a
			// bound nearer than 0.01 is zeroed.
			if (di < -0.0001){
				if (xi - ai < 0.01){
					dir.set(i, 0.0);
				} else if (di < ai - xi){
					// Room to the bound over the step, in (0, 1): x = 0, a = -1, di = -4 gives
					// 0.25, so the scaled step ends exactly at a.
					dnorm = Math.min(dnorm, (ai - xi)/di);
				}					
			} else if (di > 0.0001){
				if (bi - xi < 0.01){
					dir.set(i, 0.0);
				} else if (di > bi - xi){
					dnorm = Math.min(dnorm, (bi - xi)/di);
				}	
			}
		}
		
		// Scale the direction
		for (int i = 0; i < dir.size(); i++){
			dir.set(i, dir.get(i)*dnorm);
		}		
		return dir;
	}	


}
