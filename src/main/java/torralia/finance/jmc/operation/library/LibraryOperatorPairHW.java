package torralia.finance.jmc.operation.library;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.ICashFlowCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IDiscounts;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;
import torralia.finance.HW.Derivatives2003.iLib.ch18_apm.calculator.ICalculatorAPM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch05.ExecBondCalc;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch05.ExecCashFlowCalc;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch05.GetCalcCashFlowKey;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch05.GetCashFlowKey;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch05.GetDiscountKey;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch18.GetCalcAPMKey;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch23.GetCalcSRMKey;

import jkr.parser.iLib.math.formula.operator.pair.IOperatorPairClass;
import jkr.parser.lib.jmc.formula.operator.pair.general.EvalRightClass;
import jkr.parser.lib.jmc.formula.operator.pair.general.GetClass;
import jkr.parser.lib.jmc.formula.operator.pair.library.LibraryOperatorPair;

/**
 * An extension of {@code LibraryOperatorPair} that registers the
 * operator pairs for the HW derivatives classes.
 */

public class LibraryOperatorPairHW extends LibraryOperatorPair {

	/* Operator Pairs */
	protected IOperatorPairClass get;
	protected IOperatorPairClass evalR;
	
	/**
	 * Does not call super.registerOperators(), so only the two pairs built here are put into the
	 * library by this method.
	 */
	@Override
	protected void registerOperators() {
		
		/* Construct Operator Pairs */
		get = new GetClass();
		evalR = new EvalRightClass();
		
		/* Get Operators
		 *  - look up a value of the object by the keys in a map */
		get.addOperator(ICashFlow.class, Map.class, new GetCashFlowKey());
		// Each entry binds an operator to a left-operand interface, with Map as the right operand
		// that supplies the keys to look up.
		get.addOperator(IDiscounts.class, Map.class, new GetDiscountKey());
		get.addOperator(ICashFlowCalculator.class, Map.class, new GetCalcCashFlowKey());
		// The diamond lets the generic key getters take their type arguments from the addOperator
		// parameter.
		get.addOperator(ICalculatorSRM.class, Map.class, new GetCalcSRMKey<>());
		get.addOperator(ICalculatorAPM.class, Map.class, new GetCalcAPMKey<>());		
		
		/* Eval-Right Operators
		 * 	- run the calculator with the parameters in a map */
		evalR.addOperator(ICashFlowCalculator.class, Map.class, new ExecCashFlowCalc());
		// Bond calculators get their own executor entry, separate from the cash-flow calculator
		// entry above.
		evalR.addOperator(IBondCalculator.class, Map.class, new ExecBondCalc());		
		
		/* Register Operator Pair to Library */
		library.put(get.getSymbol(), get);
		library.put(evalR.getSymbol(), evalR);
	}	
}
