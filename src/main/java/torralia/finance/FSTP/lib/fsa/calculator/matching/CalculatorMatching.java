/*
 * Classifies the rows of a statement table (labels plus one value array per row) and returns, per
 * row, a level, a sign and a standard account or total metric id. Account rows are marked first,
 * and then near-copies of adjacent rows are marked as duplicates. The table is split at rows
 * labelled with a known total, and within each segment a row equal to the sum of the accounts just
 * above it becomes their parent. Remaining accounts are matched by label substrings against the
 * match-key groups between the segment's bounding totals. State lives in fields that match clears
 * each call, and setMatchKeys must come first.
 */
package torralia.finance.FSTP.lib.fsa.calculator.matching;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.calculator.matching.ICalculatorMatching;
import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;

public class CalculatorMatching implements ICalculatorMatching {
	
	/**
	 * Maps a child row index to its parent row index. A row is a key at most once, because rows
	 * already present are skipped.
	 */
	private Map<Integer, Integer> childs;
	/**
	 * Rows already tried as parents. On a later pass, an account newly covered by such a parent is
	 * marked duplicate instead of child.
	 */
	private Set<Integer> parents;
	private List<String> accountsTotal;
	private List<String> accountsSkip;
	
	private Map<Integer, AccountName> stdAccountMatching;
	private Map<Integer, MetricName> totalAccountMatching;
	
	/**
	 * Absolute tolerance used for sums, zero tests and duplicate comparisons, in the units of the
	 * table values.
	 */
	private Double eps = 1.0;
	
	private IConverterBasic converterBasic;
	
	private Set<Integer> isAccount;
	private Set<Integer> isDuplicateAccount;
	
	/**
	 * Aggregate label, then standard account, then a list of alternatives, each a list of
	 * substrings that must all occur in the lowercased row label.
	 */
	private Map<String, Map<AccountName, List<List<String>>>> matchKeys;
	
	public CalculatorMatching () {	
		super();
		
		childs = new LinkedHashMap<Integer, Integer>();
		parents = new LinkedHashSet<Integer>();
		
		accountsTotal = Arrays.asList("Total Current Assets", "Total Non-Current Assets", "Total Assets", 
									  "Total Current Liabilities", "Total Non-Current Liabilities", "Total Liabilities",
									  "Total Equity"); 
		
		accountsSkip = Arrays.asList("Stockholders' Equity",
									 "Total Partnership Capital",
									 "Deferred Credits and Other Non-Current Liabilities");
		
		stdAccountMatching = new LinkedHashMap<Integer, AccountName>();
		totalAccountMatching = new LinkedHashMap<Integer, MetricName>();
	
		isAccount = new LinkedHashSet<Integer>();
		isDuplicateAccount = new LinkedHashSet<Integer>();
		
		converterBasic = new ConverterBasic();
	
	}	
	
	public void setEps(Double eps) { this.eps = eps; }
	
	public void setMatchKeys(Map<String, Map<AccountName, List<List<String>>>> matchKeys) {
		
		this.matchKeys = matchKeys;
		
	}
	
	/**
	 * Returns n rows of three cells, each starting as an empty string. Non-duplicate accounts get
	 * a level and a sign, total rows get "m", 1 and the metric id, duplicates get "d", and all
	 * other rows stay blank.
	 */
	public Object[][] match(Object[] names, Object[][] values) {
	
		isAccount.clear();
		isDuplicateAccount.clear();
		childs.clear();
		parents.clear();
		stdAccountMatching.clear();
		totalAccountMatching.clear();
		
		int n = names.length;
		Object[][] matches = new Object[n][3]; 
		
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < 3; j++) {
				matches[i][j] = "";
			}
		}
		
		// Values are converted with 0.0 passed as the default, and setChilds later overwrites
		// child cells of this converted array.
		Double[][] _values = converterBasic.toDouble(values, 0.0);
		
		// Order matters: duplicate detection needs the account set, setChilds reads both and may
		// add duplicates, and setMatches skips every row marked duplicate by then.
		setAccounts(names, _values);
		setDuplicateAccounts(names, _values);
		setChilds(names, _values, 0);
		setMatches(names, 0 );
		
		for (int i = 0; i < n; i ++) {
			
			if (isAccount.contains(i) && !isDuplicateAccount.contains(i)) {
			
				int level = getLevel(i);
				matches[i][0] = level;
				
				if (isAccount.contains(i) && !isDuplicateAccount.contains(i)) {
					matches[i][1] = 1;
				}
			
				// Only top-level accounts carry a standard id. Their sign becomes 1 for balance
				// sheet or revenue accounts and -1 for any other matched account.
				if (level == 0 && stdAccountMatching.containsKey(i)) {
					
					AccountName accnt = stdAccountMatching.get(i);
					matches[i][2] = accnt.getId();
					
					matches[i][1] = (AccountName.isBalanceSheetAccount(accnt) || AccountName.isRevenueAccount(accnt)) ? 1 : -1; 
				
				}
			
			} else if (totalAccountMatching.containsKey(i)) {
			
				matches[i][0] = "m";
				matches[i][1] = 1;
				matches[i][2] = totalAccountMatching.get(i).getId();
		
			} else if (isDuplicateAccount.contains(i)) {
			
				matches[i][0] = "d";
			
			}
		
		}

		return matches;
	
	}
	
	public Map<String, Map<AccountName, List<List<String>>>> getMatches() {
		
		return matchKeys;
		
	}
	
	/**
	 * Handles rows from i0 up to the next total row, then recurses from that total row. A total
	 * row is never an account, so it never joins the segment it starts.
	 */
	private void setChilds(Object[] names, Double[][] values, int i0) {

		int n = names.length;
		
		int i1 = nextAccountTotal(names, i0);
		
		setChilds(names, values, i0, i1);
		
		if (i1 < n) {
			setChilds(names, values, i1);
		}
	
	}
	
	private void setChilds(Object[] names, Double[][] values, int i0, int i1) {
		
		List<Integer> accounts = new ArrayList<Integer>();
		
		// Collected bottom-up, so a lower row is tried as a parent before any row above it and can
		// claim those rows first.
		for (int i = i1 - 1; i >= i0; i--) {
			if (isAccount.contains(i) && !isDuplicateAccount.contains(i)) {
				accounts.add(i);
			}
		}
		
		setChilds(accounts, i0, values);
	
	}
	
	/**
	 * Each pass tries every listed row as a parent. Rows that became children are dropped before
	 * the next pass, which happens only if at least one was dropped.
	 */
	private void setChilds(List<Integer> indices, int i0, Double[][] values) {
		
		for (int index : indices) {
			setChilds(index, i0, values);
		}
		
		Set<Integer> _childs = childs.keySet();
		
		List<Integer> _accounts = new ArrayList<Integer>();
 		
		for (int i : indices) {
			if (!_childs.contains(i)) {
				_accounts.add(i);
			}
		}
		
		// repeat for the remaining accounts while new children are found
		if (_accounts.size() < indices.size()) {
			setChilds(_accounts, i0, values);
		}
		
	}
	
	/**
	 * In each column, the account rows directly above must sum to this row within eps. The child
	 * range is the intersection over columns, widened upward through zero-valued accounts; a
	 * failing column or an empty intersection leaves the row childless. Example, eps 1, one
	 * column, rows 0:3, 1:4, 2:7: for row 2 the remainder goes 7, 3, 0, imax and imin are 0, and
	 * rows 0 and 1 become children.
	 */
	private void setChilds(int index, int i0, Double[][] values) {
		
		int m = values[index].length;
		int imin = -1;
		int imax = values.length;
		
		for (int j = 0; j < m; j++) {
			
			int _imax = getChildIndexMax(index, i0, j, values);
			
			if (_imax < 0) return;
			
			imax = Math.min(imax, _imax);
			
			int _imin = getChildIndexMin(_imax, i0, j, values);
			
			imin = Math.max(imin, _imin);
			
			if (imin > imax) return;
		
		}
		
		for (int _i = imin; _i < index; _i++) {
			
			if (isAccount.contains(_i) && 
				!isDuplicateAccount.contains(_i) &&
				!childs.containsKey(_i)) {
				
				// On a later pass this row is already a parent, so accounts that now fall in its
				// range are marked duplicate rather than added as further children.
				if (!parents.contains(index)) {

					childs.put(_i, index);
					
					// Zeroing the children stops them from being counted again when a row further
					// up is tested as a parent, since this row now stands for their total.
					for (int j = 0; j < m; j++) {
						values[_i][j] = 0d;
					}
				
				} else {
					
					isDuplicateAccount.add(_i);
				
				} 
			
			}
				
		} 
		
		parents.add(index);
		
	}
	
	/**
	 * Walks upward, subtracting each account value from this row's value until the remainder is
	 * within eps, and returns the topmost row used. It returns -1 if the segment start is passed
	 * first. Rows already zeroed as children subtract nothing.
	 */
	private int getChildIndexMax(int index, int i0, int j, Double[][] values) {
		
		Double v = values[index][j];
		boolean isChild = false;
		
		int i = index - 1;
		while (!isChild && i >= i0) {
			if (isAccount.contains(i) && !isDuplicateAccount.contains(i)) {
				v -= values[i][j];
				isChild = Math.abs(v) <= eps;
			}
			i--;
		}
				
		return (isChild) ? i + 1 : -1; 
		
	}
	
	/**
	 * Extends upward from imax while the account rows above are within eps of zero. It returns the
	 * highest row of that run, or i0 when the run reaches the segment start.
	 */
	private int getChildIndexMin(int imax, int i0, int j, Double[][] values) {
		
		boolean isChild = true;
		
		int i = imax;
		while (isChild && i >= i0 + 1) {
			i--;
			if (isAccount.contains(i) && !isDuplicateAccount.contains(i)) {
				isChild = Math.abs(values[i][j]) <= eps;
			}
		}
		
		return (isChild) ? i : i + 1;
		
	}
	
	private void setMatches(Object[] names, int i0) {
	
		int n = names.length;
		
		int i1 = nextAccountTotal(names, i0);
		
		setMatches(names, i0,i1);
		
		if (i1 < n) {
			// The total row bounding this segment is recorded as a metric, and the next segment
			// starts at it.
			MetricName accntTotal = getAccountTotal(names[i1].toString().trim());
			totalAccountMatching.put(i1, accntTotal);
			setMatches(names, i1);
		}

	}
	
	private void setMatches(Object[] names, int i0, int i1) {
		
		int n = names.length;
		// The first segment has no previous total and the last has no closing one, both passed as
		// null.
		String prevAggAccnt = (i0 == 0) ? null : names[i0].toString().trim();
		String crntAggAccnt = (i1 == n) ? null : names[i1].toString().trim();
		
		Map<AccountName, List<List<String>>> matches = getMatchKeys(prevAggAccnt, crntAggAccnt);
		
		for (int i = i0; i < i1; i++) {
			
			if (isAccount.contains(i) && !isDuplicateAccount.contains(i)) {
				
				String name = names[i].toString().trim().toLowerCase();
				AccountName match = getMatch(name, matches);
				
				stdAccountMatching.put(i, match);
				
			}
		
		}
		
	}
	
	/**
	 * Collects the groups after the one named prevTotAccnt through the one named crntTotAccnt
	 * inclusive, in matchKeys iteration order. A null previous starts at once, and a null current
	 * never stops. Example: groups Total Current Assets, Total Non-Current Assets and Total
	 * Assets, bounded by the first and last, use only the last two. A later group's entry replaces
	 * an earlier one for the same account.
	 */
	private Map<AccountName, List<List<String>>> getMatchKeys(String prevTotAccnt, String crntTotAccnt) {
		
		Map<AccountName, List<List<String>>> _matches = new LinkedHashMap<AccountName, List<List<String>>>();
		
		boolean addAccnts = (prevTotAccnt == null) ? true : false;

		for (String totAccnt : matchKeys.keySet()) {
			
			if (addAccnts) {
				Map<AccountName, List<List<String>>> imatches = matchKeys.get(totAccnt);
				for (AccountName accnt : imatches.keySet()) {
					_matches.put(accnt, imatches.get(accnt));
				}
			}
			
			if (prevTotAccnt != null && totAccnt.equalsIgnoreCase(prevTotAccnt)) {
				addAccnts = true;
			}
			
			if (crntTotAccnt != null && totAccnt.equalsIgnoreCase(crntTotAccnt)) {
				addAccnts = false;
			}
			
		}
		
		return _matches;
		
	}
	
	/**
	 * Tries accounts in map order and, for each, its alternatives in order; the first alternative
	 * whose substrings all occur wins. contains is case-sensitive on a lowercased label, so
	 * substrings with capitals never match, and an empty alternative matches any label.
	 */
	private AccountName getMatch(String account, Map<AccountName, List<List<String>>> matches) {
		
		account = account.toLowerCase();
		
		for (AccountName key : matches.keySet()) {
			
			List<List<String>> orAndmatches = matches.get(key);
			
			for (List<String> andMatches : orAndmatches) {
				
				boolean isMatch = true;
			
				for (String match : andMatches) {
					isMatch = isMatch && account.contains(match);
				}
				
				if (isMatch) {
					return key;
				}
				
			
			}
		
		}
		
		return AccountName.UNDEF;
		
	}
	
	/**
	 * The search starts after i0, so when i0 is itself a total row the following one is found. n
	 * means there is no further total.
	 */
	private int nextAccountTotal(Object[] names, int i0) {
		
		int n = names.length;
		
		if (i0 >= n - 1) return n; 
		
		for (int i = i0 + 1; i < n; i++) {
			
			Object name = names[i];
			
			if (name != null && name instanceof String) {
				
				String _name = ((String) name).trim();
				
				if (hasAccount(_name, accountsTotal)) {
					return i;
				}
			
			}
			
		}
		
		return n;
		
	}
	
	private boolean hasAccount(String name, List<String> names) {
		
		for (String _name : names) {
			if (_name.equalsIgnoreCase(name)) {
				return true;
			}
		}
		
		return false;
		
	}
	
	private MetricName getAccountTotal(String name) {
		
		for (String accntTotal : accountsTotal) {
			if (accntTotal.equalsIgnoreCase(name)) {
				if (accntTotal.equals("Total Current Assets")) {
					return MetricName.TOTAL_CURRENT_ASSETS;
				} else if (accntTotal.equals("Total Non-Current Assets")) {
					return MetricName.TOTAL_LT_ASSETS;
				} else if (accntTotal.equals("Total Assets")) {
					return MetricName.TOTAL_ASSETS;
				} else if (accntTotal.equals("Total Current Liabilities")) {
					return MetricName.TOTAL_CURRENT_LIAB;
				} else if (accntTotal.equals("Total Non-Current Liabilities")) {
					return MetricName.TOTAL_LT_LIAB;
				} else if (accntTotal.equals("Total Liabilities")) {
					return MetricName.TOTAL_LIAB;
				} else if (accntTotal.equals("Total Equity")) {
					return MetricName.TOTAL_EQTY;
				} else {
					return MetricName.UNDEF;
				}
			}
		}
		
		return MetricName.UNDEF;
		
	}
	
	/**
	 * Rows with a non-String, blank, skipped or total label are not accounts. Rows whose values
	 * sum to exactly zero are not accounts either, including rows that cancel out, such as 5 and
	 * -5.
	 */
	private void setAccounts(Object[] names, Double[][] values) {
		
		int n = names.length;
	
		for (int i = 0; i < n; i++) {
			
			if (names[i] != null && names[i] instanceof String) { 
				
				String name = ((String) names[i]).trim();
				
				if (name.equals("") || 
				    hasAccount(name, accountsSkip) ||
				    hasAccount(name, accountsTotal)) { continue; }
				
				Double v = 0d;
				for (Double vi : values[i]) { v += vi; }
				
				if (!v.equals(0d)) {
					isAccount.add(i);
				}
			
			}
		
		}
		
	}
	
	/**
	 * Compares adjacent accounts only on the non-zero cells of the upper row, so with eps 1, [5,
	 * 0] against [5.5, 3] is a duplicate. Failing that, the row is compared with the row above
	 * unless that row is already a duplicate. m comes from the first row, so every row needs at
	 * least that many cells.
	 */
	private void setDuplicateAccounts(Object[] names, Double[][] values) {
		
		int n = names.length;
		int m = values[0].length;
		
		boolean isDuplicate;
		for (int i = 0; i < n - 1; i++) {
			
			if (!isAccount.contains(i) || !isAccount.contains(i+1)) {
				continue;
			}
			
			isDuplicate = true;
			for (int j = 0; j < m; j++) {
				if (!values[i][j].equals(0d)) {
					if (Math.abs(values[i][j] - values[i + 1][j]) > eps) {
						isDuplicate = false;
						break;
					}
				}
			}
			
			if (isDuplicate) {
				
				isDuplicateAccount.add(i);
				
			} else if (i >= 1 && !isDuplicateAccount.contains(i-1)) {
				
				isDuplicate = true;
				for (int j = 0; j < m; j++){
					if (!values[i][j].equals(0d)) {
						if (Math.abs(values[i][j] - values[i - 1][j]) > eps) {
							isDuplicate = false;
							break;
						}
					}
				}
				
				if (isDuplicate) {
					isDuplicateAccount.add(i);
				}
				
			}
			
		}
		
	}
	
	private int getLevel(int index) {
		return getLevel(index, 0);
	}
	
	/**
	 * Counts steps up the child-to-parent chain as negative numbers: a top-level account is 0, a
	 * child -1, a grandchild -2.
	 */
	private int getLevel(int index, int level) {
		if (childs.containsKey(index)) {
			return getLevel(childs.get(index), level - 1);
		} else {
			return level;
		}
		
	}
	

}
