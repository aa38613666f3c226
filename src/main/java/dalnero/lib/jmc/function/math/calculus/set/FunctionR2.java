/*
 * Formula function that builds a two-dimensional discrete set and returns it wrapped in an
 * OutputSetR2. evaluate(INode) loads the argument nodes and values into inherited fields;
 * evaluate() then takes argument 0 as the set id and, when every later argument is a Number,
 * builds x and y grids, binds the x, y and f code blocks into a fresh constraint and has the
 * shared factory fill the set. Otherwise the set holds only the id and a root node.
 */
package dalnero.lib.jmc.function.math.calculus.set;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.factory.Rn.IFactorySetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;
import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionRnR1;
import jkr.parser.lib.jmc.formula.function.Function;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionRnR1;

import dalnero.lib.jmc.objects.math.set.OutputSetR2;
import dalnero.lib.math.calculus.set.Rn.SetDiscreteRn;
import dalnero.lib.math.calculus.set.factory.Rn.FactorySetDiscreteRn;
import dalnero.lib.math.calculus.set.node.Rn.RnNode;

public class FunctionR2 extends Function {
	
	/**
	 * Each evaluation builds its own constraint object, so sets already returned keep their
	 * calculator and blocks.
	 */
	private ICodeFunctionRnR1 constraint = new CodeFunctionRnR1(-1);
	/**
	 * One factory is reused by every constrained build on this function object.
	 */
	private IFactorySetDiscreteRn<IRnNode> factorySetDiscreteRn = new FactorySetDiscreteRn<IRnNode>();
	
	public FunctionR2() {
		
	}
	
	@Override
	public Object evaluate(INode node) throws EvalException {
		
		// Both fields must be filled before evaluate() runs, since it reads args and argNodes, not
		// the node.
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		
		return evaluate();
	}
	
	@Override
	public Object evaluate() throws EvalException {

		IRnNode root = new RnNode();
		ISetDiscreteRn<IRnNode> setR2 = new SetDiscreteRn<IRnNode>(root);
		
		String id = (String) args.get(0);
		setR2.setId(id);
		
		if (isBuildUsingConstraint()) {
			setR2 = buildSetUsingConstraint(id);
		}
		
		OutputSetR2 outSetR2 = new OutputSetR2(setR2);
		
		return outSetR2;
	}
	
	@Override
	public String getUsage() {
		return "SetDiscreteRn R2(IVariable 'x', double xmin, double xmax, int nx, IVariable 'y', double ymin, double ymax, int ny, IVariable 'f');";
	}
	
	@Override
	public String getDescription() {
		return "Construct a 2-dimensional set with nx points uniformly distributed over [xmin, xmax] range ny points uniformly distributed over [ymin, ymax] range and that satisfy the constraint 'f' >= 0, where 'f' depends on 'x' and 'y' variables.";
	}
	
	/**
	 * Checks all arguments after the id, including positions 1, 5 and 9 that pair with the x, y
	 * and f code blocks; one non-Number makes the result false.
	 */
	private boolean isBuildUsingConstraint() {
		for (Object xi : args.subList(1, args.size())) {
			if (!(xi instanceof Number)) {
				return false;
			}
		}
		return true;
	}
	
	private ISetDiscreteRn<IRnNode> buildSetUsingConstraint(String id) {
		
		/*
		 * creating 'x' dimension
		 */
		ICodeBlock x = argNodes.get(1).getCodeBlock();
		
		// intValue truncates, so an nx of 4.9 becomes 4.
		double xmin = ((Number) args.get(2)).doubleValue();
		double xmax = ((Number) args.get(3)).doubleValue();
		int nx = ((Number) args.get(4)).intValue();
		List<Double> xargs = getRange(xmin, xmax, nx);
		

		/*
		 * creating 'y' dimension
		 */
		ICodeBlock y = argNodes.get(5).getCodeBlock();
		
		double ymin = ((Number) args.get(6)).doubleValue();
		double ymax = ((Number) args.get(7)).doubleValue();
		int ny = ((Number) args.get(8)).intValue();
		List<Double> yargs = getRange(ymin, ymax, ny);
		
		List<ICodeBlock> xy = new ArrayList<ICodeBlock>();
		xy.add(x);
		xy.add(y);
		
		List<List<Double>> xyargs = new ArrayList<List<Double>>();
		xyargs.add(xargs);
		xyargs.add(yargs);
		
		ICodeBlock f = argNodes.get(9).getCodeBlock();
		
		// Uses the inherited calculator, f as the value block, and x then y as argument blocks, in
		// that order.
		constraint = new CodeFunctionRnR1(-1);
		constraint.setCalculator(calculator);
		constraint.setFunctionValueBlock(f);
		constraint.setFunctionArgsBlocks(xy);
		
		IRnNode root = new RnNode();
		// This set replaces the one made in evaluate(), so the id has to be set again.
		ISetDiscreteRn<IRnNode> setR2 = new SetDiscreteRn<IRnNode>(root);
		setR2.setId(id);
		
		setR2.setGridBasis(xyargs);
		setR2.addConstraint(constraint);
		
		// Point counts go as Doubles, e.g. nx 5 and ny 3 give [5.0, 3.0]; the constraint goes as a
		// one-element list.
		factorySetDiscreteRn.build(setR2, 2, xargs, yargs, Arrays.asList(Double.valueOf(nx), Double.valueOf(ny)), null, setList(1,constraint));
	
		return setR2;
	}
	
	/**
	 * Returns nx evenly spaced points from xmin to xmax. Example: xmin 0, xmax 1 and nx 5 give a
	 * step of 0.25 and the points 0, 0.25, 0.5, 0.75, 1.0. An nx of 0 or less gives an empty list,
	 * and an nx of 1 gives the single point xmin. Rounding can leave the last point slightly off
	 * xmax.
	 */
	private List<Double> getRange(double xmin, double xmax, int nx) {
		
		List<Double> xargs = new ArrayList<Double>();
		double dx = nx > 1 ? (xmax-xmin)/(nx-1) : 0;
		
		for (int i = 0; i < nx; ++i) {
			double x = xmin + i * dx;
			xargs.add(x);
		}
		
		return xargs;
	}
	
	/**
	 * Returns dim references to one object: setList(3, c) gives [c, c, c]; a dim of 0 or less
	 * gives an empty list.
	 */
	protected <E> List<E> setList(int dim, E x) {
		List<E> lst = new ArrayList<E>();
		for (int i = 0; i < dim; ++i) {
			lst.add(x);
		}
		return lst;
	}

}
