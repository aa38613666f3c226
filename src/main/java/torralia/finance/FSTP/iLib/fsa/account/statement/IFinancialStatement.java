package torralia.finance.FSTP.iLib.fsa.account.statement;

import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * A financial statement of one agent: an account tree under a root, its standard accounts by id,
 * the statement dates, currency and units (e.g. 1.0e6 for values in millions).
 */
public interface IFinancialStatement {

	/**
	 * The agent (company) whose statement it is.
	 */
	public interface IAgent {
		public String getName();
	}

	public void setDates(List<Date> dates);
	public void addAccountStandard(IAccount account);

	public IAgent getAgent();
	public String getName();
	public String getCurrency();
	public Double getUnits();
	public List<Date> getDates();
	public IAccount getRoot();
	public Map<String, IAccount> getAccountsStandard();
}
