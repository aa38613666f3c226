package torralia.finance.HW.Derivatives2003.lib.ch05_cashflow;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.ICashFlowModel;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IDiscounts;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;

/**
 * Cash Flow model for present value calculations<br>
 */
public class CashFlowModel implements ICashFlowModel {
	
	/** Discount calculator */
	protected IDiscounts discounts;
	
	/** Cash flow */
	protected ICashFlow cashFlow;
	
	/**
	 * Constructor
	 * 
	 * @param cashFlow cash flow
	 * @param discounts discounts
	 */
	public CashFlowModel(ICashFlow cashFlow, IDiscounts discounts) {
		// Both objects are kept as given; calculators fetch the discounts through the model on
		// every call, so a later setDiscounts, or an in-place change to the discounts, affects
		// every later result.
		this.cashFlow = cashFlow; this.discounts = discounts;
	}

	/** {@inheritDoc} */
	@Override
	public void setCashFlow(ICashFlow cashFlow) {
		this.cashFlow = cashFlow;
	}

	/** {@inheritDoc} */
	@Override
	public void setDiscounts(IDiscounts discounts) {
		this.discounts = discounts;
	}

	/** {@inheritDoc} */
	@Override
	public ICashFlow getCashFlow() {
		return cashFlow;
	}

	/** {@inheritDoc} */
	@Override
	public IDiscounts getDiscounts() {
		return discounts;
	}

}
