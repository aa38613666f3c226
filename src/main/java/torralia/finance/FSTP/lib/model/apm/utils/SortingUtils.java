/*
 * Sorts a map's states into a new list by their mapped values, smallest first.
 */
package torralia.finance.FSTP.lib.model.apm.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.model.apm.state.State;

public class SortingUtils {

	/**
	 * The states in ascending order of their values.
	 */
	public static List<State> sortMapStates(Map<State, Double> map) {
		List<State> states = new ArrayList<>(map.keySet());
		// A null value throws NullPointerException; equal values keep the map's key order.
		states.sort((a, b) -> map.get(a).compareTo(map.get(b)));
		return states;
	}
}
