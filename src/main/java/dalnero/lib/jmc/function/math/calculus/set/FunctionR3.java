/*
 * Formula function that builds a three-dimensional discrete set from thirteen evaluated arguments.
 * Each of x, y and z supplies a variable code block followed by min, max and count, and getRange
 * turns these into an evenly spaced grid; argument 12 supplies the constraint block f. evaluate()
 * binds f with the x, y and z blocks into a fresh constraint, sets the three grids as the set's
 * basis, attaches the constraint and returns the set itself without a wrapper.
 */
package dalnero.lib.jmc.function.math.calculus.set;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;
import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;
import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionX;
import jkr.parser.lib.jmc.formula.function.Function;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionX;

import dalnero.lib.math.calculus.set.Rn.SetDiscreteRn;
import dalnero.lib.math.calculus.set.node.Rn.RnNode;

public class FunctionR3 extends Function {
	
	/**
	 * Overwritten in each evaluate() before any block is bound to it.
	 */
	private ICodeFunctionX<List<Double>,Double> constraint = new CodeFunctionX<List<Double>,Double>();
	
	public FunctionR3() {
		
	}
	
	@Override
	public Object evaluate(INode node) throws EvalException {
		
		// Both inherited fields must be set first, because evaluate() reads them instead of the
		// node.
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		
		return evaluate();
	}
	
	@Override
	public Object evaluate() throws EvalException {

		/*
		 * creating 'x' dimension
		 */
		ICodeBlock x = argNodes.get(0).getCodeBlock();
		
		// Each numeric argument must be a Number or the cast throws ClassCastException; counts go
		// through intValue, which truncates.
		double xmin = ((Number) args.get(1)).doubleValue();
		double xmax = ((Number) args.get(2)).doubleValue();
		int nx = ((Number) args.get(3)).intValue();
		List<Double> xargs = getRange(xmin, xmax, nx);
		

		/*
		 * creating 'y' dimension
		 */
		ICodeBlock y = argNodes.get(4).getCodeBlock();
		
		double ymin = ((Number) args.get(5)).doubleValue();
		double ymax = ((Number) args.get(6)).doubleValue();
		int ny = ((Number) args.get(7)).intValue();
		List<Double> yargs = getRange(ymin, ymax, ny);
		
		/*
		 * creating 'z' dimension
		 */
		ICodeBlock z = argNodes.get(8).getCodeBlock();
		
		double zmin = ((Number) args.get(9)).doubleValue();
		double zmax = ((Number) args.get(10)).doubleValue();
		int nz = ((Number) args.get(11)).intValue();
		List<Double> zargs = getRange(zmin, zmax, nz);
		
		List<ICodeBlock> xyz = new ArrayList<ICodeBlock>();
		xyz.add(x);
		xyz.add(y);
		xyz.add(z);
		
		List<List<Double>> xyzargs = new ArrayList<List<Double>>();
		xyzargs.add(xargs);
		xyzargs.add(yargs);
		xyzargs.add(zargs);
		
		ICodeBlock f = argNodes.get(12).getCodeBlock();
		// A new constraint object is bound on every evaluation of this function instance.
		constraint = new CodeFunctionX<List<Double>,Double>();
		// The x, y, z order of the argument blocks matches the order of the grid lists in xyzargs.
		constraint.setCalculator(calculator);
		constraint.setFunctionValueBlock(f);
		constraint.setFunctionArgsBlocks(xyz);
		
		IRnNode root = new RnNode();
		ISetDiscreteRn<IRnNode> setR3 = new SetDiscreteRn<IRnNode>(root);
		setR3.setGridBasis(xyzargs);
		// This cast is checked at run time; if the constraint object does not implement
		// IConstraintX, it throws ClassCastException.
		setR3.addConstraint((IConstraintX) constraint);
	
		return setR3;
	}

	@Override
	public String getUsage() {
		return "SetDiscreteRn R3(IVariable 'x', double xmin, double xmax, int nx, IVariable 'y', double ymin, double ymax, int ny, IVariable 'z', double zmin, double zmax, int nz, IVariable 'f');";
	}

	@Override
	public String getDescription() {
		return "Construct a 3-dimensional set with nx points uniformly distributed over [xmin, xmax] range, ny points uniformly distributed over [ymin, ymax] range, nz points uniformly distributed over [zmin, zmax] range and that satisfy the constraint 'f' >= 0, where 'f' depends on 'x', 'y', and 'z' variables.";
	}
	
	/**
	 * Returns nx evenly spaced points from xmin to xmax; an nx of 1 gives the single point xmin,
	 * and an nx of 0 or less gives an empty list.
	 */
	private List<Double> getRange(double xmin, double xmax, int nx) {
		
		List<Double> xargs = new ArrayList<Double>();
		// For xmin -1, xmax 1 and nx 3, dx is 1 and the points are -1, 0, 1; the nx > 1 guard
		// keeps the divisor nx - 1 from being zero.
		double dx = nx > 1 ? (xmax-xmin)/(nx-1) : 0;
		
		for (int i = 0; i < nx; ++i) {
			double x = xmin + i * dx;
			xargs.add(x);
		}
		
		return xargs;
	}

}
