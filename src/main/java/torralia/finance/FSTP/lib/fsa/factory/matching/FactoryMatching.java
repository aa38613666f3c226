/*
 * Turns grouped match rules into a lookup from account name to lists of OR alternatives, each a
 * list of AND terms. parseMatches clears and rebuilds the shared matches map, creating one inner
 * map per outer key and filling it from that group's expression-to-account-name pairs. getMatches
 * returns that same map, so its contents change on the next parseMatches call.
 */
package torralia.finance.FSTP.lib.fsa.factory.matching;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.factory.matching.IFactoryMatching;

public class FactoryMatching 

	implements IFactoryMatching {

	private Map<String, Map<AccountName, List<List<String>>>> matches = 
			new LinkedHashMap<String, Map<AccountName, List<List<String>>>>();
	
	@Override
	public void parseMatches(Map<String, Map<String, String>> _matches) {
		
		matches.clear();
		
		for (String key : _matches.keySet()) {
			
			matches.put(key, new LinkedHashMap<AccountName, List<List<String>>>());
			Map<String, String> value = _matches.get(key);
			parseMatches(matches.get(key), value);
		}
	}

	@Override
	public Map<String, Map<AccountName, List<List<String>>>> getMatches() {
	
		return matches;
	}
	
	private void parseMatches(Map<AccountName, List<List<String>>> orAndMatches, 
											Map<String, String> _matches) {
	
		for (String match0 : _matches.keySet()) { // match0 = [term AND term ... OR term ...]
			
			String match = _matches.get(match0);	// match: account name
			AccountName accnt = AccountName.getAccountName(match);
			
			// Several expressions that name the same account add their alternatives to one shared
			// list.
			if (!orAndMatches.containsKey(accnt))
				orAndMatches.put(accnt, new ArrayList<List<String>>());
			
			parseMatch(orAndMatches.get(accnt), match0, match);
		}
	}
	
	// Splits the key into OR alternatives, each a list of lower-case AND terms
	private void parseMatch(List<List<String>> orAndMatches, 
													String key, String match) {
	
		// Splitting is case-sensitive and on whole words only, so "cash AND bank OR deposits"
		// gives [[cash, bank], [deposits]], while lower-case "or" stays inside a term.
		String[] orMatches = key.split("\\bOR\\b");
		
		for (String orMatch : orMatches) {
			
			List<String> _andMatches = new ArrayList<String>();
			String[] andMatches = orMatch.trim().split("\\bAND\\b");
			
			for (String andMatch : andMatches)
				_andMatches.add(andMatch.trim().toLowerCase());
			
			orAndMatches.add(_andMatches);
		}
	}
}
