/*
 * Describes a cash flow instrument: identifiers, parties, currency, dates, payment frequency and
 * amounts per period. Amounts live in a map from integer period index to value, with cash-out
 * written as a negative number. Callers fill the data through the setters and then call
 * buildCashFlow, which takes no arguments. The getters read results back by period or by date, and
 * copy returns another ICashFlow instance.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow;

import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments.Frequency;

/**
 * Interface CashFlow used in {@code Instruments}.
 * <p>
 * cash-out and cash-in (negative symbol for cash-out) 
 * at times expressed as {@code day-count} i.e.
 * ...
 * CF_j {cash-out j-th value at time j} 
 * <p>
 * See section 5.1.4, ch.5, [HW 2003]. 
 * 
 */
public interface ICashFlow {

	/**
	 * Identification keys for map-based descriptions of the instrument.
	 */
	public final static String KEY_ID = "id";
	public final static String KEY_BORROWER_ID = "borrower-id";
	public final static String KEY_LENDER_ID = "lender-id";
	public final static String KEY_BORROWER_NAME = "borrower-name";
	public final static String KEY_LENDER_NAME = "lender-name";
	public final static String KEY_CURRENCY = "currency";

	/**
	 * Date and compounding keys used to set the schedule.
	 */
	public final static String KEY_ISSUE_DATE = "issue-date";
	public final static String KEY_MATURITY = "maturity";
	public final static String KEY_MATURITY_DATE = "maturity-date";
	public final static String KEY_IS_COMPOUND = "is-compound";

	/**
	 * Principal and coupon keys; the rate may be fixed or a base rate plus spread.
	 */
	public final static String KEY_PRINCIPAL = "principal";
	public final static String KEY_ACCRUED_INTEREST = "accrued-interest";
	public final static String KEY_COUPON_TYPE = "coupon-type";
	public final static String KEY_FIXED_RATE = "fixed-rate";
	public final static String KEY_SPREAD = "spread";	
	public final static String KEY_BASE_RATE = "base-rate";
	
	public final static String KEY_DAY_COUNT = "day-count";
	public final static String KEY_FREQUENCY = "frequency";
	

	// setters
	
	public void setId(String id);

	/**
	 * The borrower and lender name setters also name their parameter id, so the parameter name
	 * says nothing about the value.
	 */
	public void setBorrowerId(String id);

	public void setLenderId(String id);

	public void setBorrowerName(String id);

	public void setLenderName(String id);

	public void setIssueDate(Date issueDate);

	public void setMaturityDate(Date maturityDate);

	public void setCurrency(Currency currency);
	
	/**
	 * Keys are integer period indices, not dates.
	 */
	public void setCashFlow(Map<Integer, Double> cashFlow);
	
	public void setFrequency(Frequency frequency);
	
	/**
	 * Has no parameters, so its inputs can only be values already passed through the setters.
	 */
	public void buildCashFlow(); // cash flow calculation 

   // getters
	
	public String getId();

	public String getBorrowerId();

	public String getLenderId();

	public String getBorrowerName();

	public String getLenderName();

	/**
	 * No setter by this name exists; dates are given through setIssueDate and setMaturityDate.
	 */
	public Date getEffectiveDate();

	public Date getMaturityDate();
	
	public Currency getCurrency();

	public Frequency getFrequency();
	
	public Map<Integer, Double> getCashFlow();

	public List<Integer> getPeriods();
	
	/**
	 * Looks up by calendar date instead of period index; the boxed Double return type allows null.
	 */
	public Double getCashFlow(Date day);
		
	/**
	 * Copy of {@code ICashFlow}.
	 * 
	 * @return {@code ICashFlow}
	 */
	public ICashFlow copy();
	
}
