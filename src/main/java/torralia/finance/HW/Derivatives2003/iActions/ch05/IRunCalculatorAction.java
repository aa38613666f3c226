package torralia.finance.HW.Derivatives2003.iActions.ch05;

import java.awt.event.ActionListener;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.ICashFlowCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;

import jkr.datalink.iApp.input.IParametersItem;
import jkr.datalink.iLib.data.component.table.ITableContainer;

/**
 * 
 * <p> Title: IRunCalculatorAction </p>
 *
 * <p> Description: action that runs the cash flow calculator. </p>
 *
 *
 */
public interface IRunCalculatorAction extends ActionListener {
	
	/**
	 * set parameters item
	 * @param paramItem: parameters item
	 */
	void setParametersItem(IParametersItem paramItem);
	
	/**
	 * set table data container
	 * @param table: table container
	 */
	void setTableDataContainer(ITableContainer table);
	
	/**
	 * set bond composite
	 * @param compositeBond: composite bond
	 */
	void setBondComposite(ICashFlow compositeBond);
	
	/**
	 * set calculator
	 * @param calc: cash flow calculator
	 */
	void setCashFlowCalculator(ICashFlowCalculator calc);
}
