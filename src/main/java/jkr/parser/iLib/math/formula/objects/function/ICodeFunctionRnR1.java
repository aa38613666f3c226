package jkr.parser.iLib.math.formula.objects.function;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;

/**
 * Code function rn=>r1, usable as a set constraint.
 */
public interface ICodeFunctionRnR1 extends ICodeFunctionX<List<Double>, Double>, IConstraintX<List<Double>> {
}
