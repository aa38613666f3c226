package torralia.finance.HW.Derivatives2003.iApp.ch05;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.ICashFlowCalculator;

import jkr.datalink.iApp.input.IParametersItem;

/**
 * 
 * <p> Title: ICalculatorParametersItem </p>
 *
 * <p> Description: calculator parameters item </p>
 *
 *
 */
public interface ICalculatorParametersItem extends IParametersItem {
		
	/**
	 * set cash flow calculator
	 * @param cashFlowCalc: cash flow calculator
	 */
	void setCashFlowCalculator(ICashFlowCalculator cashFlowCalc);
}
