/*
 * Parses balance sheet matches from nested string maps into the nested form that getMatches
 * returns.
 */
package torralia.finance.FSTP.iLib.fsa.factory.matching;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;

public interface IFactoryMatching {
	
	public void parseMatches(Map<String, Map<String, String>> balanceSheetMatches);

	public Map<String, Map<AccountName, List<List<String>>>> getMatches();

}
