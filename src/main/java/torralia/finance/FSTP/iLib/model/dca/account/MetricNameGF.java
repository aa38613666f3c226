/*
 * Lists named financial metrics, each with a string id equal to its constant name, and maps ids
 * back to constants. A static map keyed by id is filled from getMetricNames, and lookups fall back
 * to UNDEF for any id not in that map.
 */
package torralia.finance.FSTP.iLib.model.dca.account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum MetricNameGF {
	EBIT("EBIT"),
	DPAM("DPAM"),
	EBITDA("EBITDA"),
	INTX("INTX"),
	OPI("OPI"),
	PI("PI"),
	CURIBLIA("CURIBLIA"),
	TOTLTDEBT("TOTLTDEBT"),
	TOTDEBT("TOTDEBT"),
	EQTY("EQTY"),
	OPREV("OPREV"),
	GP("GP"),
	NI("NI"),
	NOPI("NOPI"),
	INTI("INTI"),
	DEPR("DEPR"),
	AMORT("AMORT"),
	FX("FX"),
	TOTAST("TOTAST"),
	CAPITAL("CAPITAL"),
	UNDEF("UNDEF");
	
	final String id;
	/**
	 * LinkedHashMap keeps the order of getMetricNames when iterating.
	 */
	static private Map<String, MetricNameGF> metricsById = new LinkedHashMap<>();
	
	static {
		// getMetricNames omits UNDEF, so UNDEF never enters the map; the enum constants already
		// exist when this block runs.
		for (MetricNameGF metric : MetricNameGF.getMetricNames()) {
			metricsById.put(metric.id, metric);
		}
	}
	
	MetricNameGF(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * An unknown or null id yields UNDEF, since the map holds no such key.
	 */
	public static MetricNameGF getMetricName(String id) {
		 if (metricsById.containsKey(id)) {
			 return metricsById.get(id);
		 }
		 else {
			 return MetricNameGF.UNDEF;
		 }
	 }
	
	/**
	 * Unknown ids are dropped and duplicates kept, so ["EBIT", "X", "EBIT"] gives [EBIT, EBIT].
	 */
	public static List<MetricNameGF> getMetricNames(List<String> ids) {
		List<MetricNameGF> metrics = new ArrayList<>();
		for (String id : ids) {
			MetricNameGF metric = getMetricName(id);
			if (!metric.equals(MetricNameGF.UNDEF)) {
				metrics.add(metric);
			}
		}
		return metrics;
	}
	
	/**
	 * Builds a new fixed-size list on each call, in declaration order, without UNDEF.
	 */
	public static List<MetricNameGF> getMetricNames() {
		return Arrays.asList(
				EBIT, DPAM, EBITDA, INTX, OPI, PI,
				CURIBLIA, TOTLTDEBT, TOTDEBT, 
				EQTY, OPREV, GP, NI, NOPI, INTI, 
				DEPR, AMORT, FX, TOTAST, CAPITAL);
	}
}
