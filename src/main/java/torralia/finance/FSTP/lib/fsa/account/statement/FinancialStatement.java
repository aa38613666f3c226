package torralia.finance.FSTP.lib.fsa.account.statement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;
import torralia.finance.FSTP.lib.fsa.account.Account;

/**
 * A statement built from the rows of a sheet and their matches: each matched top-level row, with
 * the rows it sums, goes under the standard account it matched, which holds the sum of its rows;
 * a top-level row matched to no standard account goes under the root as it is.
 */
public class FinancialStatement implements IFinancialStatement {

	private String agent;
	private String name;
	private String currency;
	private Double units;
	private List<Date> dates;
	private IAccount root;
	private Map<String, IAccount> accountsStandard = new LinkedHashMap<>();

	public FinancialStatement(String agent, String name, String currency, Double units, List<Date> dates) {
		this.agent = agent;
		this.name = name;
		this.currency = currency;
		this.units = units;
		this.dates = dates;
		root = new Account(this, 0);
		root.setId(name);
		root.setName(name);
	}

	/**
	 * matches holds a row per name as CalculatorMatching.match answers it (level, sign, id); a row
	 * whose level is not a number (a total, a duplicate, a blank) is left out. A row takes as
	 * children the rows one level below it since the last row of its level; a top-level row and
	 * its children are multiplied by its sign.
	 */
	public void setAccounts(Object[] names, Double[][] values, Object[][] matches) {
		Map<Integer, List<IAccount>> rows = new LinkedHashMap<>();
		for (int i = 0; i < names.length; i++) {
			if (!(matches[i][0] instanceof Number)) continue;
			int level = ((Number) matches[i][0]).intValue();
			IAccount account = new Account(this, 1 - level);
			account.setId(names[i].toString().trim());
			account.setName(names[i].toString().trim());
			account.setValues(new ArrayList<>(Arrays.asList(values[i])));
			List<IAccount> children = rows.remove(level - 1);
			if (children != null) for (IAccount child : children) account.addChild(child);
			if (level < 0) {
				rows.computeIfAbsent(level, l -> new ArrayList<>()).add(account);
				continue;
			}
			multiply(account, ((Number) matches[i][1]).doubleValue());
			AccountName accountName = AccountName.getAccountName(matches[i][2].toString());
			if (accountName.equals(AccountName.UNDEF)) {
				root.addChild(account);
				continue;
			}
			if (!accountsStandard.containsKey(accountName.getId())) {
				IAccount standard = new Account(this, accountName, 0);
				root.addChild(standard);
				addAccountStandard(standard);
			}
			accountsStandard.get(accountName.getId()).addChild(account);
		}
		for (IAccount standard : accountsStandard.values()) standard.resetValues();
	}

	private void multiply(IAccount account, Double c) {
		account.multiplyValues(c);
		for (IAccount child : account.getChildList()) multiply(child, c);
	}

	@Override
	public void setDates(List<Date> dates) { this.dates = dates; }

	@Override
	public void addAccountStandard(IAccount account) { accountsStandard.put(account.getId(), account); }

	@Override
	public IAgent getAgent() { return () -> agent; }

	@Override
	public String getName() { return name; }

	@Override
	public String getCurrency() { return currency; }

	@Override
	public Double getUnits() { return units; }

	@Override
	public List<Date> getDates() { return dates; }

	@Override
	public IAccount getRoot() { return root; }

	@Override
	public Map<String, IAccount> getAccountsStandard() { return accountsStandard; }
}
