/*
 * Turns spreadsheet-style key arrays and a value grid into a nested ISample tree with one level
 * per key. sample reads the level order and key types through setRankingAndTypes, then collects
 * each cell's key path with getKeys and converts it with convertKeys. It walks or creates child
 * samples down that path and puts the cell value at the last level, and clean finally prunes the
 * tree. nMonthPeriod is the month length of one maturity period used by subclasses.
 */
package dalnero.lib.stats.sample.factory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.core.utils.data.DateUtils;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.factory.IFactorySample;
import dalnero.lib.stats.sample.Sample;

public class FactorySample implements IFactorySample {

	protected Double nMonthPeriod;

	public FactorySample() {
		this.nMonthPeriod = 3.0;
	}

	@Override
	public <K, V> ISample<K, V> sample(Object[][] rowKeys, Object[][] colKeys, Object[][] values, Object[] keyIds,
			boolean isNumeric, Map<String, Object> params) {

		/* sample */
		ISample<K, V> sample = new Sample<>();

		/* #keys/ranking */
		int nrowKeys = rowKeys == null ? 0 : rowKeys[0].length;
		// The row key count is the column count of rowKeys and the column key count is the row
		// count of colKeys, matching the indexing in getKeys.
		int ncolKeys = colKeys == null ? 0 : colKeys.length;
		int nKeys = nrowKeys + ncolKeys;
		boolean[] isRowRanking = new boolean[nKeys];
		int[] rankingIndex = new int[nKeys];
		String[] types = new String[nKeys];
		this.setRankingAndTypes(params, isRowRanking, rankingIndex, types, nrowKeys, ncolKeys);

		/* values */
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values[0].length; j++) {
				Object v = values[i][j];
				// Null cells are skipped, and when isNumeric is set, non-Number cells are skipped
				// too.
				if (v == null || (isNumeric && !(v instanceof Number))) {
					continue;
				}
				ISample<Object, Object> _sample = (ISample<Object, Object>) sample;
				List<Object> keys = this.getKeys(rowKeys, colKeys, i, j, isRowRanking, rankingIndex);
				keys = this.convertKeys(keys, types);
				int n = keys.size();
				int k = 1;
				for (Object key : keys) {
					// Each level's key id is set again on every insertion, taken from keyIds or
					// numbered "1", "2" and so on by depth. A non-null keyIds needs an entry for
					// every level.
					_sample.setKeyId(keyIds == null ? "" + k : keyIds[k - 1].toString().trim());
					// Only the last key holds the value; earlier keys reuse an existing child or
					// create an empty one.
					if (k == n) {
						_sample.add(key, v);
					} else {
						if (_sample.getValue(key) == null) {
							_sample.add(key, new Sample<K, V>());
						}
						_sample = (ISample<Object, Object>) _sample.getValue(key);
					}
					k++;
				}
			}
		}

		/* clean */
		this.clean(sample, isNumeric);

		return sample;
	}

	/* recursive function to clean sample from empty keys */
	@SuppressWarnings("unchecked")
	@Override
	public <K, V> void clean(ISample<K, V> sample, boolean isNumeric) {
		// Removals are collected here and done after the loop, so the value map is not changed
		// while it is being iterated.
		Set<K> removeKeys = new LinkedHashSet<>();
		Map<K, V> obsMap = sample.getValueMap();
		for (K key : obsMap.keySet()) {
			V value = obsMap.get(key);
			if (value == null) {
				removeKeys.add(key);
			} else if (value instanceof ISample) {
				// Children are cleaned first, so a branch whose leaves were all removed is itself
				// empty and gets removed here.
				this.clean((ISample<K, V>) value, isNumeric);
				Map<K, V> _obsMap = ((ISample<K, V>) value).getValueMap();
				if (_obsMap.size() == 0) {
					removeKeys.add(key);
				}
			} else if (isNumeric) {
				/* check if a number */
				try {
					Double.parseDouble(value.toString());
				} catch (NumberFormatException e) {
					removeKeys.add(key);
				}
			}
		}
		for (K key : removeKeys) {
			sample.remove(key);
		}
	}

	private List<Object> getKeys(Object[][] rowKeys, Object[][] colKeys, int i, int j, boolean[] isRowRanking,
			int[] rankingIndex) {
		List<Object> keys = new ArrayList<>();
		for (int k = 0; k < isRowRanking.length; k++) {
			int m = rankingIndex[k];
			// A row key level reads column m of the keys for value row i, and a column key level
			// reads row m of the column keys at value column j.
			Object key = isRowRanking[k] ? rowKeys[i][m] : colKeys[m][j];
			keys.add(key);
		}
		return keys;
	}

	private List<Object> convertKeys(List<Object> keys, String[] types) {

		int i = 0;
		List<Object> _keys = new ArrayList<>();
		for (Object key : keys) {
			Object _key = key.toString().trim();
			Object _type = types[i].trim();

			if (_type.equals("date")) {
				// A date key must arrive as a Double holding an Excel serial day number.
				_key = DateUtils.convertNumberExcelToDateJava(((Double) key).doubleValue());
			} else if (_type.equals("int")) {
				// Strings are parsed as double and truncated, so "2.7" becomes 2.
				_key = key instanceof Number ? ((Number) key).intValue() : (int) Double.parseDouble((String) _key);
			} else if (_type.equals("double")) {
				_key = key instanceof Number ? ((Number) key).doubleValue() : Double.parseDouble((String) _key);
			}
			_keys.add(_key);
			i++;
		}
		return _keys;
	}

	private void setRankingAndTypes(Map<String, Object> params, boolean[] isRowRanking, int[] rankingIndex,
			String[] types, int nrowKeys, int ncolKeys) {

		/* keys ranking */
		List<String> keyRanking = (List<String>) params.get("key-ranking");
		Map<String, Integer> ranking = new LinkedHashMap<>();

		/* default */
		if (keyRanking == null) {
			// The default order puts column keys first, so one column key and two row keys give
			// the levels c0, r0, r1.
			for (int i = 0; i < ncolKeys; i++) {
				isRowRanking[i] = false;
				rankingIndex[i] = i;
				ranking.put("c" + i, i);
			}
			for (int i = 0; i < nrowKeys; i++) {
				isRowRanking[ncolKeys + i] = true;
				rankingIndex[ncolKeys + i] = i;
				ranking.put("r" + i, ncolKeys + i);
			}
		}
		/* specified */
		else {
			int i = 0;
			for (String rank : keyRanking) {
				// An entry such as "r1" names row key 1, and any other first letter means a column
				// key. ranking maps the rebuilt name to its level so the types below can be looked
				// up.
				isRowRanking[i] = rank.charAt(0) == 'r' ? true : false;
				rankingIndex[i] = Integer.parseInt(rank.substring(1).trim());
				ranking.put("" + rank.charAt(0) + rankingIndex[i], i);
				i++;
			}
		}

		/* key types */
		for (int i = 0; i < nrowKeys + ncolKeys; i++) {
			types[i] = "string";
		}
		Map<String, String> keyTypes = (Map<String, String>) params.get("key-types");
		if (keyTypes != null) {
			for (String key : keyTypes.keySet()) {
				String type = keyTypes.get(key).trim();
				// Unknown types, and names that match no level, are reported on standard output
				// and skipped, which leaves that level as string.
				if (!(type.equals("date") || type.equals("int") || type.equals("double") || type.equals("string"))) {
					System.out.println(this.getClass().getCanonicalName()
							+ ": setRanking(...); type=" + type + " is unidentified");
					continue;
				}
				Integer index = ranking.get(key);
				if (index == null) {
					System.out.println(this.getClass().getCanonicalName()
							+ ": setRanking(...); key=" + key + " is unidentified");
					continue;
				}
				types[index] = type;
			}
		}
	}
}
