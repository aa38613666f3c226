package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IDiscounts;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;

/**
 * Interface for cash flow model with {@code ICashFlow} cash flow and {@code IDiscounts} discounts.
 */
public interface ICashFlowModel {

	/**
	 * IDiscounts itself extends ICashFlow, so one object can be passed to both setters.
	 */
	public void setCashFlow(ICashFlow cashFlow);
	
	public void setDiscounts(IDiscounts discounts);
	
	public ICashFlow getCashFlow();

	public IDiscounts getDiscounts();

	
}
