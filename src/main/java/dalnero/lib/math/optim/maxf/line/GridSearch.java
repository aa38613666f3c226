package dalnero.lib.math.optim.maxf.line;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.line.IGridSearch;
import dalnero.iLib.math.optim.maxf.line.LineSearchParameter;
import dalnero.iLib.math.optim.maxf.line.LineSolverMethod;

/**
 * <b>Grid search</b> line-search method.
 * 
 * <pre>
 * $$$f(x) \to \max_{x \in domain} , x = (x_1, \ldots, x_n)$$$
 * </pre>
 * Evaluates the function on a grid between the bounds, picks the best point 
 * and repeats the search on the narrowed bounds around it.
 *
 */
public class GridSearch extends LineSolver implements IGridSearch{
	private int gridSize;
	private int gridSizeDefault;
	
	/**
	 * gridSize 10 gives 9 evaluated points per round; gridSizeDefault is the floor enforced at
	 * every search.
	 */
	public GridSearch() {
		super();
		gridSize = 10;
		gridSizeDefault = 5;
	}
	
	
	
	/**
	 * maximizes a scalar function 
	 * @param fun - objective function
	 * @param a - left bound  
	 * @param b - right bound
	 * @return the point x in which f(x) is maximised
	 */
	public List<Double> getArgMaxFLineSearch(IFunctionX<List<Double>, Double> fun, List<Double> a, List<Double> b){
		objectiveFunction = fun;
		direction = difference(b, a);
		iterationSummary.clear();
		solution = gridSearch(fun, a, b);
		return solution;
	}
	
	
		
	public void setParameter(String name, Number param) {
		super.setParameter(name, param);
		// A grid size below gridSizeDefault is stored but raised to it on the next search, and
		// getParameter then reports the raised value.
		if (name.equals(LineSearchParameter.GRID_SIZE.getLabel())) gridSize = param.intValue(); else return;
	}
	
	
	
	/**
	 * returns the line solver method, see {@link LineSolverMethod}
	 * @return line solver method, see {@link LineSolverMethod}
	 */
	public LineSolverMethod getLineSolverMethod() {
		return LineSolverMethod.GRID_SEARCH;
	}

	
	

	/**
	 * returns the parameter value
	 * @param name - parameter name
	 * @return value of the parameter
	 */	
	public Number getParameter(String name) {
		Number d = super.getParameter(name);
		if (!Double.isNaN(d.doubleValue())) return d;
		if (name.equals(LineSearchParameter.GRID_SIZE.getLabel())) return gridSize; else 
			return Double.NaN; 
	}

	
	
	/**
	 * returns string summary of the solution parameters
	 * @return String
	 */
	public String paramToString() {
		return super.paramToString() +
			   "\t" + "GRID SIZE: \t" + gridSize + "\n" +
			   "\t" + "METHOD: \t " + "GRID SEARCH" + " \n";
	}

	
	
	
//***************************************************************************************	
//***************************************************************************************	
//***************************************************************************************		


	
	/**
	 * maximizes the function 
	 * @param fun - the function to maximise
	 * @param a - constraint (lower bound)
	 * @param b - constraint (upper bound)
	 * @return - the point x in which f(x) is maximised
	 */
	private List<Double> gridSearch(IFunctionX<List<Double>, Double> fun, 
 								    List<Double> a, List<Double> b){
		// gridSize >= gridSizeDefault
		gridSize = Math.max(gridSize, gridSizeDefault);
		// xopt - point where objective function gets maximized
		// greedy algorithm
		List<Double> xopt = new ArrayList<Double>();
		for (int i = 0; i < a.size(); i++) xopt.add(Double.NaN);
		double vopt = Double.NEGATIVE_INFINITY;
		
		// direction: dir = b - a ...
		List<Double> dir = difference(a, b); 			// b-a
		double length_ab = normdiff(a, b);
		
		// Grid elements
		double delta = 1/(double)(gridSize - 1);
		// Here delta is the grid spacing as a fraction of b - a and hides the finite-difference
		// field. Points sit at cell midpoints a + (k - 1/2)*delta*(b - a), k = 1..gridSize-1. For
		// gridSize 10 they fall at 1/18, 3/18, ..., 17/18, so the ends are never evaluated.
		List<Double> x = shift(a, dir, -delta/2);
		for (int i = 1; i < gridSize; i++) {			// find the best grid point
			x = shift(x, dir, delta);					// x points
			double v = fun.value(x);
			// NaN counts as negative infinity so it never wins; with strict > the first of equal
			// values is kept.
			if(Double.isNaN(v)) v = Double.NEGATIVE_INFINITY;
			if(v > vopt){ 								// greed algorithm
				vopt = v;
				xopt = x;
			}
		}
		addIterationSummary(xopt, vopt);
		
		// If no point had a usable value, xopt is still the NaN vector.
		if((vopt == Double.NEGATIVE_INFINITY) || (length_ab < dxEps)) { // stop condition
			count++;
			return xopt; 								// end of cycle
		}

		// Update bounds by the best xopt:
		// narrow them to 3*delta/2 of the interval around xopt
		double length_ax;
		// The new interval is at most 3*delta of the old width: 1/3 for gridSize 10 and 3/4 for
		// gridSize 5. The floor of 5 keeps this factor below 1. From width 1, about 7 rounds reach
		// 1e-3 at gridSize 10. An end already within that distance of xopt is kept.
		if ((length_ax = normdiff(a, xopt)) > (3.0*length_ab*delta/2.0)) 
			a = shift(xopt, dir, -3.0*delta/2.0); // shift a to the xopt
		double length_xb;
		if ((length_xb = normdiff(xopt, b)) > (3.0*length_ab*delta/2.0)) 
			b = shift(xopt, dir, 3.0*delta/2.0); 
		
		// continue recursion
		return gridSearch(fun, a, b);
	}


}
