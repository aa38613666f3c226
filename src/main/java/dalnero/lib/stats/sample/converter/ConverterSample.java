/*
 * Reshapes nested samples into flat forms. These are a map from row key to column key to value, a
 * row-by-column list of cells for a spreadsheet, the key paths to each leaf, and a map from each
 * leaf's key path to its value. The map builder first lays out the full grid of row and column
 * keys with null cells, then fills in the leaf values. The list builders go through that map, and
 * composite keys join the per-level keys with "::". Dates, and strings that parse as dates, become
 * Excel serial numbers for output.
 */
package dalnero.lib.stats.sample.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.core.utils.data.DateUtils;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.ISampleValue;
import dalnero.iLib.stats.sample.converter.IConverterSample;

import org.xlsx4j.org.apache.poi.ss.usermodel.DateUtil;

public class ConverterSample implements IConverterSample {

	public ConverterSample(){
		
	}

	@Override
	public<K,V> Map<String,Map<String,V>> toMap(
			ISample<K,V> sample, 
			List<String> keyIdsRow, 
			List<String> keyIdsCol, 
			Map<String,Object> keyOrder){
		
		// keyIdValueMap holds the key currently chosen for each key id during both passes below.
		Map<String,Map<String,V>> out = new LinkedHashMap<String,Map<String,V>>();
		Map<String,K> keyIdValueMap = new LinkedHashMap<String,K>();
		
		// Levels index into keyIds, so each level's distinct keys are filed under that level's key
		// id and optionally reordered by keyOrder.
		Map<Integer,Set<Object>> keys = sample.getKeys();
		List<String> keyIds = sample.getKeyIds();
		
		Map<String,List<Object>> keysSorted = new LinkedHashMap<String,List<Object>>();
		for (int lvl : keys.keySet()) {
			
			List<Object> keyslvl = new ArrayList<Object>(keys.get(lvl));
			
			String keyId = keyIds.get(lvl);
			if (keyOrder!=null && keyOrder.containsKey(keyId)) {
				
				Object order = keyOrder.get(keyId);
				keyslvl = this.sortKeys((List) keyslvl, order);
			}
			
			keysSorted.put(keyId, keyslvl);
		}
		
		List<String> _keyIds = new ArrayList<String>();
		_keyIds.addAll(keyIdsRow);
		_keyIds.addAll(keyIdsCol);
		
		// The first pass builds every row/column combination with null cells. For example, row ids
		// [r] with keys a,b and column ids [c] with keys 1,2 give a->{1,2} and b->{1,2}. The
		// second pass then overwrites the cells that have a leaf value. The clear keeps first-pass
		// choices out of the second pass.
		this.toMapDefault(out, _keyIds, keysSorted, keyIdValueMap, keyIdsRow, keyIdsCol, 0, _keyIds.size());
		keyIdValueMap.clear();
		
		this.toMap(out, keyIdValueMap, sample, keyIdsRow, keyIdsCol);
		
		return out;
	}
	
	/* Convert a 2D map of V to a m (rows) x n (columns) list */
	@Override
	public <K,V> List<List<Object>> toList(
			Map<String,Map<String,V>> map2D,
			String fieldKey,
			boolean isFieldValue,
			boolean valuesOnly, 
			List<String> keyNames){
		
		List<List<Object>> out = new ArrayList<>();
		
		Set<String> keysA = map2D.keySet();
		// Column keys are the union over all rows, kept in first-seen order so cells line up
		// across rows.
		Set<String> keysB = new LinkedHashSet<String>();
		
		for (Map<String,V> map1 : map2D.values()) {
			
			for (String keyB : map1.keySet()) {
				
				if (!keysB.contains(keyB)) {
					keysB.add(keyB);
				}
			}
		}
		
		// The header has one row per part of the longest column key. Each header row starts with
		// one cell per part of the longest row key, filled from keyNames and then with blanks.
		if (!valuesOnly) {
			
			List<List<Object>> header = new ArrayList<List<Object>>();
			
			int nKeysA = 0;
			int nKeysB = 0;
			for (String keyA : map2D.keySet()) {
				
				nKeysA = Math.max(nKeysA, keyA.split("::").length);
				
				for (String keyB : map2D.get(keyA).keySet()) {
					
					nKeysB = Math.max(nKeysB, keyB.split("::").length);
				}
			}

			for (int j = 0; j < nKeysB; ++j) {
				header.add(new ArrayList<>());
			}
				
			Iterator<String> _keyNames = keyNames==null?new ArrayList<String>().iterator():keyNames.iterator();
			
			// Names are taken with the header row changing fastest: with two row-key parts, two
			// header rows and names p,q,r,s, the first header row gets p,r and the second gets
			// q,s.
			for (int i = 0; i < nKeysA; ++i) {
				
				for (int j = 0; j < nKeysB; ++j) {
					
					header.get(j).add(
							_keyNames.hasNext()?_keyNames.next():"");		
				}
			}
		
			for (String keyB : keysB) {
				
				// Each part of a column key goes into the header row of the same position.
				String _keysB [] = keyB.split("::");
				
				for (int j = 0; j < _keysB.length; ++j) {
					
					header.get(j).add(
							convertType(_keysB[j]));			
				}
			}
			
			for (List<Object> iheader : header) {

				out.add(iheader);
			}
		}
		
		for (String keyA : keysA) {
			
			List<Object> row = new ArrayList<>();

			String _keysA [] = keyA.split("::");
			
			if (!valuesOnly) {
				
				for (String _keyA : _keysA) {
					
					row.add(convertType(_keyA));					
				}
			}

			for (String keyB : keysB) {
				
				V value = map2D.get(keyA).get(keyB);
				// When isFieldValue is set, an ISampleValue cell shows the field named by
				// fieldKey. Otherwise a missing cell becomes an empty string, a list shows its
				// size, and other values go through convertType.
				if (value!=null && value instanceof ISampleValue && isFieldValue) {
					
					Object _value = ((ISampleValue)value).getField(fieldKey);
					row.add(convertType(_value));
				}
				else {
					
					row.add(
							value==null?
									""
									:
									(
											value instanceof List?
											((List)value).size()
											:
											convertType(value)
									));
				}
			}
							
			out.add(row);
		}
		
		return out;
	}

	/* Convert a ISample<K,V> to a m (rows) x n (columns) of V */
	@Override
	public <K,V> List<List<Object>> toList(
			ISample<K,V> sample, 
			String fieldKey, 
			List<String> keyIdsRow, 
			List<String> keyIdsCol,
			boolean isNumeric, 
			boolean valuesOnly, 
			List<String> keyNames, 
			Map<String,Object> keyOrder) {
		
		// isNumeric is passed on as the isFieldValue flag.
		Map<String,Map<String,V>> map2D = this.toMap(sample, keyIdsRow, keyIdsCol, keyOrder);
		
		List<List<Object>> out = this.toList(map2D, fieldKey, isNumeric, valuesOnly, keyNames);
		
		return out;
	}

	/* Convert a ISample<K,V> to a m (rows) x n (columns) of V */
	@Override
	public <K,V> List<List<Object>> toList(
			ISample<K,V> sample, 
			String fieldKey,
			int level,
			boolean isNumeric, 
			boolean valuesOnly, 
			List<String> keyNames, 
			Map<String,Object> keyOrder) {
		
		List<String> keyIds = sample.getKeyIds();
		// The first level key ids become rows and the rest become columns, so level must lie
		// between 0 and the number of key ids; e.g. ids [a,b,c] with level 1 give rows [a] and
		// columns [b,c].
		List<String> keyIdsA = keyIds.subList(0, level);
		List<String> keyIdsB = keyIds.subList(level, keyIds.size());
		
		Map<String,Map<String,V>> map2D = this.toMap(sample, keyIdsA, keyIdsB, keyOrder);
		
		List<List<Object>> out = this.toList(map2D, fieldKey, isNumeric, valuesOnly, keyNames);
		
		return out;
	}

	
	@Override
	public <K,V> List<List<Object>> getKeyPaths(
			ISample<K,V> sample ){
		
		// Uses the sample's depth so paths can reach its deepest level.
		int lvl = sample.getDepth();
		
		List<List<Object>> keys = this.getKeyPaths(sample, lvl);
		
		return keys;
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	@Override
	public <K,V> List<List<Object>> getKeyPaths(
			ISample<K,V> sample,
			int lvl){
		
		List<List<Object>> keys = new ArrayList<List<Object>>();
		
		Map<K,V> obsmap = sample.getValueMap();
		
		for (K key : obsmap.keySet()) {
			
			V value = obsmap.get(key);

			// Descends while the value is a sample and levels remain; at lvl 0 or at a non-sample
			// value the path ends at this key. For example, {x:{p,q}, y:5} gives [x,p], [x,q],
			// [y].
			if (value instanceof ISample && lvl > 0) {
				
				List<List<Object>> _keys =
						getKeyPaths(
								(ISample)value, 
								lvl-1);

				for (List<Object> _keylist : _keys) {
					
					// Child paths are fresh lists, so prepending this key in place is enough.
					_keylist.add(0, key);
					keys.add(_keylist);
				}
			}
			else {

				List<Object> keylist = new ArrayList<Object>();
				keylist.add(key);
				keys.add(keylist);
			}
		}

		return keys;
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	@Override
	public <K,V> Map<Map<String,K>, V> getTreeStructure(
			ISample<K,V> sample){
		
		Map<Map<String,K>,V> map = new LinkedHashMap<>();
		
		// The path map starts empty and is shared across the whole walk.
		getTreeStructure(
				sample, 
				map, 
				new LinkedHashMap());
		
		return map;
	}
	
	/**
	 * Applies convertType to each element and returns a new list in iteration order.
	 */
	@Override
	public List<Object> convertTypes(Collection<Object> x){
		
		List<Object> _x = new ArrayList<Object>();
				
		for (Object xi : x) {
			
			Object _xi = this.convertType(xi);
			_x.add(_xi);
		}
		
		return _x;
	}

	
	/**
	 * Recurses over the joint key ids in order, rows first then columns, setting each level's key
	 * in keyIdValueMap. Every combination of sorted keys therefore reaches the last level once. It
	 * needs at least one key id, and each must be one of the sample's key ids.
	 */
	private <K,V> void toMapDefault(
			Map<String,Map<String,V>> out,
			List<String> keyIds,
			Map<String,List<Object>> keysSorted, 
			Map<String,K> keyIdValueMap, 
			List<String> keyIdsRow,
			List<String> keyIdsCol, 
			int lvl,
			int n){
		
		String keyId = keyIds.get(lvl);
		List<Object> keys = keysSorted.get(keyId);
		
		for (Object key : keys) {
			
			keyIdValueMap.put(keyId, (K)key);
			
			if (lvl==n-1) {
				
				String keyA = getJointKey(keyIdValueMap, keyIdsRow);
				String keyB = getJointKey(keyIdValueMap, keyIdsCol);
				
				if (!out.containsKey(keyA)) {
					
					out.put(keyA, new LinkedHashMap<String,V>());
				}
				
				// Cells start as null so that rows and columns exist even where the sample has no
				// value.
				out.get(keyA).put(keyB, null);
			}
			else {
				
				this.toMapDefault(out, keyIds, keysSorted, keyIdValueMap, keyIdsRow, keyIdsCol, lvl + 1, n);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private <K,V> void toMap(
			Map<String,Map<String,V>> out,
			Map<String,K> keyIdValueMap, 
			ISample<K,V> sample,
			List<String> keyIdsRow,
			List<String> keyIdsCol){
		
		Map<K,V> values = sample.getValueMap();
		String keyId = sample.getKeyId();
		
		for (K key : values.keySet()) {
			
			// This level's entry is overwritten for each key, so at a leaf the map holds the full
			// path from the root.
			keyIdValueMap.put(keyId, key);
			
			V value = values.get(key);
			
			if (value instanceof ISample) {
				
				toMap(out, keyIdValueMap, (ISample)value, keyIdsRow, keyIdsCol);
			}
			else {
				
				String keyA = getJointKey(keyIdValueMap, keyIdsRow);
				String keyB = getJointKey(keyIdValueMap, keyIdsCol);

				// Relies on the first pass having created every row key, since out.get does not
				// create a missing row.
				out.get(keyA).put(keyB, value);
			}
		}
	}
	
	@SuppressWarnings({"unchecked"})
	private <K,V> void getTreeStructure(
			ISample<K,V> sample,
			Map<Map<String,K>, V> map,
			Map<String, K> path){
		
		Map<K,V> obsmap = sample.getValueMap();
		for (K key : obsmap.keySet()) {
			
			// path is shared and changed as the walk goes, so each leaf stores a copy of it.
			path.put(sample.getKeyId(), key);
			
			V value = obsmap.get(key);
			
			if (value instanceof ISample) {
				
				getTreeStructure((ISample)value, map, path);
			}
			else {
				
				map.put(copyMap(path), value);
			}
		}
	}
	
	
	/**
	 * Joins the bound keys of the given ids with "::" and formats dates as dd/MM/yyyy. For
	 * example, ids [x,y] bound to "a" and 3 give "a::3". Every id needs a non-null bound key.
	 */
	private <K> String getJointKey(
			Map<String, K> keyIdValueMap,
			List<String> keyIds){
		
		StringBuilder keyJoint = new StringBuilder("");
		
		int i = 0;
		for (String keyId : keyIds) {
			
			K key = keyIdValueMap.get(keyId);
			
			String skey = (key instanceof Date)?
					DateUtils.convertDateToString((Date)key, "dd/MM/yyyy")
					:
					key.toString();
			
			keyJoint.append((i==0?"":"::") + skey);
			
			++i;
		}
				
		return keyJoint.toString();
	}
	
	/**
	 * Dates become Excel serial numbers, and a string that DateUtils reads as a date becomes that
	 * date's serial number; anything else is returned as is.
	 */
	@SuppressWarnings("deprecation")
	private Object convertType(Object x) {
		
		if (x instanceof Date) {

			return DateUtil.getExcelDate((Date) x);
		}
		else if (x instanceof String) {
			
			Date dx = DateUtils.convertDateCsvToJava(x.toString(), null);
			
			if (dx!=null) {
				
				Double nx = DateUtil.getExcelDate(dx);
				return nx;
			}
			else {
				
				return x;
			}
		}
		else {
			
			return x;
		}
	}
	
	private <K> Map<String,K> copyMap(
			Map<String,K> path){
		
		Map<String,K> _path = new LinkedHashMap<>();
		
		for (String id : path.keySet()) {
			
			K key = path.get(id);
			
			_path.put(id, key);
		}
		
		return _path;
	}

	/**
	 * Sorts the given list in place and returns it. A nonzero numeric order sorts ascending, a
	 * negative one then reverses to descending, and zero leaves the order as found. A list order
	 * sorts by the comparator built from that list. Any other order, or an empty list, leaves the
	 * keys unchanged.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <K extends Comparable> List<K> sortKeys(List<K> keys, Object order) {
		
		if (keys.size() > 0) {
			
			if (order instanceof Number) {
				
				int _order = ((Number) order).intValue();
				
				if (_order!=0) {
					
					Collections.sort(keys);					
				}
				
				if (_order < 0) {
					
					Collections.reverse(keys);
				}
			} 
			else if (order instanceof List) {

				Comparator cmp = jkr.core.utils.data.Comparator.getObjectComparator((List) order);
				Collections.sort(keys, cmp);
			}
		}
		
		return keys;
	}
}
