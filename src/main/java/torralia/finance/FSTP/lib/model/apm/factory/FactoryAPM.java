/*
 * Base for asset-pricing factories, supplying parameter-key constants and map-copying helpers
 * whose results keep the source's iteration order.
 */
package torralia.finance.FSTP.lib.model.apm.factory;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.lib.model.apm.state.State;

import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

public class FactoryAPM {
	
	public static final String KEY_a = "a";
	public static final String KEY_b = "b";
	public static final String KEY_sigma = "sigma";
	public static final String KEY_Xmin = "X-min";
	public static final String KEY_Xmax = "X-max";
	public static final String KEY_Xn = "X-count";
	
	public static final String KEY_pimean = "pi-mean";
	public static final String KEY_pistdev = "pi-stdev";
	
	protected IDistributionNormalR1 N = new DistributionNormalR1Apache();
	
	/**
	 * Rebuilds the map with each key replaced by its image in stateMap and the value kept; a state
	 * missing from stateMap becomes a null key, and two states mapped to one target leave only the
	 * later value.
	 */
	protected Map<State, Double> copyMap(Map<State, Double> map, Map<State, State> stateMap) {
		
		Map<State, Double> _map = new LinkedHashMap<State, Double>();
		
		for (State state : map.keySet()) {
		
			Double x = map.get(state);
			
			State _state = stateMap.get(state);
			
			_map.put(_state, x);
		}
		
		return _map;
	}
	
	/**
	 * Shallow copy: keys and Double values are shared, only the map is new.
	 */
	protected <X> Map<X, Double> copyMap(Map<X, Double> map) {
		
		Map<X, Double> _map = new LinkedHashMap<X, Double>();
		
		for (X key : map.keySet()) {
		
			Double value = map.get(key);
			
			_map.put(key, value);
		}
		
		return _map;
	}
}
