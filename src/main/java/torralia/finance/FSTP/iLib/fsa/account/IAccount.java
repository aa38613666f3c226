/*
 * Declares a tree node for account values: identity and level, period values with scaling,
 * appending, resetting and averages, and child and parent links readable by name, as a map or as a
 * list. FinancialStatement builds its statements through addChild, multiplyValues and resetValues.
 */
package torralia.finance.FSTP.iLib.fsa.account;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;

/**
 * A node of an account tree: identity, values by period, averages by key, children and parents.
 * Accounts sort in statement order.
 */
public interface IAccount extends Comparable<IAccount> {

	public void setLevel(int level);
	public void setId(String id);
	public void setName(String name);
	public void setAccountName(AccountName name);
	public void setDescription(String description);
	public void setValues(List<Double> values);
	public void setValuesAvg(Map<String, Double> valuesAvg);
	public void addValues(List<Double> _values, Double c);
	public void addValueAvg(String key, Double value);
	/**
	 * FinancialStatement applies a row's sign by calling this on the row and then, recursively, on
	 * each of its children.
	 */
	public void multiplyValues(Double c);
	public void appendValues(List<Double> values, boolean toEnd);
	/**
	 * FinancialStatement calls this on each standard account only after every row has been
	 * attached.
	 */
	public void resetValues();
	public void setValuesAvg(String key, int istart, int iend);
	public void setInterCompany(boolean isInterCompany);
	public void addChild(IAccount child);
	public void addChild(IAccount child, int index);
	public void addChild(IAccount child, int index, boolean asNew);
	public void setChildList(List<IAccount> childs);
	public void addParent(IAccount parent);
	public String getId();
	public String getName();
	public AccountName getAccountName();
	public String getDescription();
	public IFinancialStatement getFinancialStatement();
	public int getLevel();
	/**
	 * AccountAdjustment subclasses write their results with set on this list and read a missing
	 * period as 0.
	 */
	public List<Double> getValues();
	public List<Double> getValuesChildsTotal();
	public Map<String, Double> getValuesAvg();
	public Double getValuesAvg(String key);
	public Double avg();
	public boolean isStandard();
	public boolean isInterCompany();
	public boolean hasChild(String name);
	public IAccount getChild(String name);
	public Map<String, IAccount> getChilds();
	public List<IAccount> getChildList();
	public int getChildCount();
	public boolean hasParent(String name);
	public IAccount getParent(String name);
	public Map<String, IAccount> getParents();
	public List<IAccount> getParentList();
	public int getParentCount();
	public IAccount newInstance();
	public IAccount copy();
}
