/*
 * Models an account as a node in a tree of accounts, holding a series of values plus named
 * averages. Children and parents are each kept twice: in an ordered list and in a map keyed by id.
 * Adding a child whose id is already present merges its values element-wise into the existing
 * child instead of adding a node; a new child is linked back to this account as its parent.
 * Element-wise sums go through addValues, which pads the shorter list with zeros. resetValues
 * rebuilds values from the children, setValuesAvg recurses down the tree, and copy deep-copies the
 * subtree.
 */
package torralia.finance.FSTP.lib.fsa.account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;

public class Account
		implements IAccount {
	protected String name;
	protected String id;
	protected AccountName accountName;
	protected String description;
	/**
	 * Level stays -1 until set.
	 */
	protected int level = -1;
	protected boolean isInterCompany;
	
	/**
	 * addChild and setChildList update childList and childs together, and addParent does the same
	 * for parentList and parents, so each pair stays in step.
	 */
	protected List<IAccount> childList;
	protected List<IAccount> parentList;
	protected Map<String, IAccount> childs;
	protected Map<String, IAccount> parents;
	
	protected IFinancialStatement financialStatement;
	protected List<Double> values;
	protected Map<String, Double> valuesAvg;
	
	/**
	 * Leaves id and name null and accountName UNDEF.
	 */
	public Account(IFinancialStatement financialStatement, int level) {
		this.financialStatement = financialStatement;
		this.level = level;
		
		childList = new ArrayList<IAccount>();
		parentList = new ArrayList<IAccount>();
		values = new ArrayList<Double>();
		valuesAvg = new LinkedHashMap<String, Double>();
		childs = new LinkedHashMap<String, IAccount>();
		parents = new LinkedHashMap<String, IAccount>();
		
		accountName = AccountName.UNDEF;
	}
	
	public Account(IFinancialStatement financialStatement,
			AccountName accountName,
			int level) {
		this(financialStatement, level);
		
		this.accountName = accountName;
		name = accountName.getName();
		id = accountName.getId();
	}
	
	@Override
	public void setLevel(int level) {
		this.level = level;
	}
	
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void setAccountName(AccountName name) {
		this.accountName = name;
	}
	
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public void setValues(List<Double> values) {
		this.values = values;
	}
	
	@Override
	public void setValuesAvg(Map<String, Double> valuesAvg) {
		this.valuesAvg = valuesAvg;
	}
	
	@Override
	public void addValues(List<Double> _values, Double c) {
		// Replaces values with a new list holding values + c * _values, padded with zeros to the
		// longer length.
		values = addValues(values, _values, c);
	}
	
	@Override
	public void addValueAvg(String key, Double value) {
		valuesAvg.put(key, value);
	}
	
	@Override
	public void multiplyValues(Double c) {
		// Builds a new list, so a list returned earlier by getValues keeps the old numbers.
		List<Double> _values = new ArrayList<Double>();
		
		for (Double vi : values) {
			Double _vi = c * vi;
			
			_values.add(_vi);
		}
		
		values = _values;
	}
	
	@Override
	public void appendValues(List<Double> values, boolean toEnd) {
		int i = 0;
		
		for (Double vi : values) {
			if (toEnd) {
				this.values.add(vi);
			} else {
				// When prepending, the block keeps its order: [a, b] into [x] gives [a, b, x].
				this.values.add(i++, vi);
			}
		}
	}
	
	@Override
	public void resetValues() {
		// Sums only the children's current values, not recursively; with no children, values ends
		// empty.
		values.clear();
		
		for (IAccount child : childList) {
			addValues(child.getValues(), 1D);
		}
	}
	
	@Override
	public void setValuesAvg(String key, int istart, int iend) {
		int i = 0;
		
		int n = 0;
		Double avg = 0D;
		
		for (Double vi : values) {
			// The range is inclusive at both ends; values [1, 2, 3, 4] with istart 1 and iend 2
			// average to 2.5.
			if (i < istart || i > iend) { // outside the range: skip
			} else {
				avg += vi;
				
				n++;
			}
			
			i++;
		}
		
		// If no index falls in the range, n is 0 and the average is NaN.
		avg /= n;
		
		valuesAvg.put(key, avg);
		
		// propagate down
		for (IAccount child : childList) {
			child.setValuesAvg(key, istart, iend);
		}
	}
	
	@Override
	public void setInterCompany(boolean isInterCompany) {
		this.isInterCompany = isInterCompany;
	}
	
	@Override
	public void addChild(IAccount child) {
		addChild(child, -1, false);
	}
	
	@Override
	public void addChild(IAccount child, int index) {
		addChild(child, index, false);
	}
	
	@Override
	public void addChild(IAccount child, int index, boolean asNew) {
		String id = child.getId();
		
		// With a duplicate id and asNew false, the passed object is dropped and no parent link is
		// made. With asNew true, childs maps the id to the new child while childList keeps both.
		if (hasChild(id) && !asNew) {
			IAccount _child = getChild(id);
			_child.addValues(child.getValues(), 1D); // aggregate values (as opposed to overwrite values)
		} else {
			if (index < 0) {
				childList.add(child);
			} else {
				childList.add(index, child);
			}
			
			childs.put(id, child);
			
			// addParent ignores a parent whose id is already registered.
			child.addParent(this);
		}
	}
	
	@Override
	public void setChildList(List<IAccount> childs) {
		// Children are re-added through addChild, so duplicate ids in the given list are merged.
		childList.clear();
		this.childs.clear();
		
		for (IAccount child : childs) {
			addChild(child);
		}
	}
	
	@Override
	public void addParent(IAccount parent) {
		if (!hasParent(parent.getId())) {
			parentList.add(parent);
			
			parents.put(parent.getId(), parent);
		}
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public AccountName getAccountName() {
		return accountName;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public IFinancialStatement getFinancialStatement() {
		return financialStatement;
	}
	
	@Override
	public int getLevel() {
		return level;
	}
	
	@Override
	public List<Double> getValues() {
		return values;
	}
	
	@Override
	public List<Double> getValuesChildsTotal() { // accumulating values from child list to construct a sum or total for parent values
		// The result is as long as the longest child's values.
		List<Double> _values = new ArrayList<>();
		
		for (IAccount child : childList) {
			_values = addValues(_values, child.getValues(), 1D);
		}
		
		return _values;
	}
	
	@Override
	public Map<String, Double> getValuesAvg() {
		return valuesAvg;
	}
	
	@Override
	public Double getValuesAvg(String key) {
		return valuesAvg.get(key);
	}
	
	@Override
	public Double avg() {
		Double v = 0D;
		
		int n = 0;
		
		for (Double vi : values) {
			// Double.equals treats NaN as equal to NaN, so NaN entries are skipped; avg is NaN
			// when nothing remains.
			if (vi == null || vi.equals(Double.NaN)) {
				continue;
			}
			
			v += vi;
			
			n++;
		}
		
		return n == 0 ? Double.NaN : v / n;
	}
	
	@Override
	public boolean isStandard() {
		// An account is standard when its id resolves to an AccountName other than UNDEF.
		return !AccountName.getAccountName(id).equals(AccountName.UNDEF);
	}
	
	@Override
	public boolean isInterCompany() {
		return isInterCompany;
	}
	
	@Override
	public boolean hasChild(String name) {
		return childs.containsKey(name);
	}
	
	@Override
	public IAccount getChild(String name) {
		return childs.get(name);
	}
	
	@Override
	public Map<String, IAccount> getChilds() {
		return childs;
	}
	
	@Override
	public List<IAccount> getChildList() {
		return childList;
	}
	
	@Override
	public int getChildCount() {
		return childList.size();
	}
	
	@Override
	public boolean hasParent(String name) {
		return parents.containsKey(name);
	}
	
	@Override
	public IAccount getParent(String name) {
		return parents.get(name);
	}
	
	@Override
	public Map<String, IAccount> getParents() {
		return parents;
	}
	
	@Override
	public List<IAccount> getParentList() {
		return parentList;
	}
	
	@Override
	public int getParentCount() {
		return parentList.size();
	}
	
	@Override
	public int compareTo(IAccount _account) {
		AccountName _accountName = _account.getAccountName();
		
		if (this.accountName.equals(AccountName.UNDEF) &&
				_accountName.equals(AccountName.UNDEF)) {
			// When both accounts are UNDEF, they sort by descending absolute average, so -5 comes
			// before 3. A NaN average sorts first, because Double.compareTo ranks NaN highest.
			Double v = Math.abs(avg());
			Double _v = Math.abs(_account.avg());
			
			return -v.compareTo(_v); // descending order
		}
		
		return accountName.compareTo(_accountName);
	}
	
	@Override
	public IAccount newInstance() {
		// Carries over only the statement and level.
		return new Account(financialStatement, level);
	}
	
	@Override
	public IAccount copy() {
		// Values and averages are copied into the new account's own containers, and children are
		// copied recursively. The copy gets no parents of its own; only its child copies point
		// back to it.
		IAccount _account = newInstance();
		
		_account.setId(id);
		_account.setName(name);
		_account.setAccountName(accountName);
		_account.setDescription(description);
		_account.setLevel(level);
		_account.setInterCompany(isInterCompany);
		
		List<Double> _values = _account.getValues();
		for (Double vi : values) {
			_values.add(vi);
		}
		
		Map<String, Double> _valuesPeriodAvg = _account.getValuesAvg();
		for (String period : valuesAvg.keySet()) {
			_valuesPeriodAvg.put(period, valuesAvg.get(period));
		}
		
		for (IAccount child : childList) {
			IAccount _child = child.copy();
			
			_account.addChild(_child);
		}
		
		return _account;
	}
	
	// helper function
	protected List<Double> addValues(List<Double> va, List<Double> vb, Double c) {
		// Zero-padding example: [1, 2, 3] plus 2 * [10] gives [21, 2, 3].
		List<Double> vc = new ArrayList<Double>();
		
		Iterator<Double> _va = va.iterator();
		Iterator<Double> _vb = vb.iterator();
		
		while (_va.hasNext() || _vb.hasNext()) {
			Double vai = _va.hasNext() ? _va.next() : 0D;
			Double vbi = _vb.hasNext() ? _vb.next() : 0D;
			
			Double _vci = vai + c * vbi;
			
			vc.add(_vci);
		}
		
		return vc;
	}
}
