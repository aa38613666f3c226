/*
 * Holds a cash flow's amounts keyed by day offset from the issue date, with its parties, dates,
 * currency and frequency, each set through a setter. The amounts map keeps insertion order, so
 * getPeriods lists periods in the order they were put. getCashFlow(Date) turns a date into its
 * offset from issueDate and looks it up, and copy builds a separate amounts map.
 */
package torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.cashflow;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.Currency;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments.Frequency;

import jkr.core.utils.data.DateUtils;

/**
 * A cash flow given by its amounts at time <i>t</i> (in days from the issue date), with its
 * parties, dates, currency and frequency<br>
 */
public class CashFlow implements ICashFlow {

	protected String id, borrowerId, lenderId, borrowerName, lenderName;
	protected Date issueDate, maturityDate;
	protected Currency currency;
	protected Frequency frequency;
	/**
	 * Keyed by days from issueDate. setCashFlow stores the caller's map itself rather than a copy,
	 * so later changes made by the caller show here.
	 */
	protected Map<Integer, Double> cashFlow = new LinkedHashMap<Integer, Double>();

	@Override public void setId(String id) { this.id = id; }
	@Override public void setBorrowerId(String id) { borrowerId = id; }
	@Override public void setLenderId(String id) { lenderId = id; }
	@Override public void setBorrowerName(String id) { borrowerName = id; }
	@Override public void setLenderName(String id) { lenderName = id; }
	@Override public void setIssueDate(Date issueDate) { this.issueDate = issueDate; }
	@Override public void setMaturityDate(Date maturityDate) { this.maturityDate = maturityDate; }
	@Override public void setCurrency(Currency currency) { this.currency = currency; }
	@Override public void setCashFlow(Map<Integer, Double> cashFlow) { this.cashFlow = cashFlow; }
	@Override public void setFrequency(Frequency frequency) { this.frequency = frequency; }

	/** The amounts are given by setCashFlow; instruments override this to build theirs. */
	@Override public void buildCashFlow() {}

	@Override public String getId() { return id; }
	@Override public String getBorrowerId() { return borrowerId; }
	@Override public String getLenderId() { return lenderId; }
	@Override public String getBorrowerName() { return borrowerName; }
	@Override public String getLenderName() { return lenderName; }
	/**
	 * The effective date is the issue date, since there is no separate field for it.
	 */
	@Override public Date getEffectiveDate() { return issueDate; }
	@Override public Date getMaturityDate() { return maturityDate; }
	@Override public Currency getCurrency() { return currency; }
	@Override public Frequency getFrequency() { return frequency; }
	@Override public Map<Integer, Double> getCashFlow() { return cashFlow; }
	/**
	 * Builds a new list on each call, so changing the list leaves the map untouched.
	 */
	@Override public List<Integer> getPeriods() { return new ArrayList<Integer>(cashFlow.keySet()); }

	/** The amount on the given day, null if none falls on it. */
	@Override
	public Double getCashFlow(Date day) {
		// The lookup key is the day offset from issueDate, the same key the map uses, so a day
		// that falls between periods gives null.
		return cashFlow.get(DateUtils.getDayDifference(issueDate, day));
	}

	/** A copy with its own amounts map. */
	@Override
	public ICashFlow copy() {
		// Dates and enum values are shared with the original, and only the amounts map is new, so
		// changing amounts on the copy leaves the original unchanged.
		CashFlow cf = new CashFlow();
		cf.id = id; cf.borrowerId = borrowerId; cf.lenderId = lenderId;
		cf.borrowerName = borrowerName; cf.lenderName = lenderName;
		cf.issueDate = issueDate; cf.maturityDate = maturityDate;
		cf.currency = currency; cf.frequency = frequency;
		cf.cashFlow = new LinkedHashMap<Integer, Double>(cashFlow);
		return cf;
	}
}
