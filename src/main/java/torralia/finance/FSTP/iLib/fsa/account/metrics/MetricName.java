/*
 * Defines the catalogue of financial-statement metrics, and each constant carries a readable
 * description and a short id string. A static block indexes the constants returned by
 * getMetricNames in two lower-cased maps, one keyed by id and one by description. getMetricName
 * uses them to turn free-form text into a constant: it tries the id first, then the description,
 * and falls back to UNDEF. getMetricNames(List) applies that lookup to each string in turn.
 */
package torralia.finance.FSTP.iLib.fsa.account.metrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum MetricName {
	TOTAL_ASSETS ("total assets", "TOT_ASSETS"),
	TOTAL_CURRENT_ASSETS ("total current assets", "TOT_CURR_ASSETS"),
	TOTAL_CASH ("total cash and marketable securities", "TOT_CASH"),	
	TOTAL_AR ("total accounts receivable", "TOT_AR"),	
	TOTAL_CASH_AR ("total cash and accounts receivable", "TOT_CASH_AR"),
	TOTAL_LT_ASSETS ("total non-current assets", "TOT_LT_ASSETS"),
	
	TOTAL_LIAB ("total liabilities", "TOT_LIAB"),
	TOTAL_CURRENT_LIAB ("total current liabilities", "TOT_CURR_LIAB"),	
	TOTAL_AP ("total account payables", "TOT_AP"),
	TOTAL_LT_LIAB ("total non-current liabilities", "TOT_LT_LIAB"),
	
	TOTAL_ST_DEBT ("total short-tem debt", "TOT_ST_DEBT"),
	TOTAL_LT_DEBT ("total long-tem debt", "TOT_LT_DEBT"),
	TOTAL_DEBT ("total debt", "TOT_DEBT"),
	NET_DEBT ("net debt", "NET_DEBT"),

	TOTAL_OCI ("total other comprehensive income", "TOT_OCI"),
	TOTAL_EQTY ("total equity", "TOT_EQTY"),
	COMMON_EQTY ("common equity", "COMMON_EQTY"),
	TOTAL_BOOK_CAPITAL ("total book capitalization", "TOT_BOOK_CAPITAL"),
	
	TOTAL_LIAB_EQTY ("total liabilities and equity", "TOT_LIAB_EQTY"),
	
	TOTAL_REV ("total revenue", "TOT_REV"),
	TOTAL_COGS ("total COGS", "TOT_COGS"),
	GROSS_PROFIT ("gross profits", "GROSS_PROFITS"),
	OPEX ("total operating expense", "OPEX"),
	TOTAL_INTX ("total interest expense", "TOT_INTX"),
	TOTAL_INTI ("total interest income", "TOT_INTI"),
	TOTAL_DA ("total amortization and depreciation expense", "D&A"),
	TOTAL_DEPR ("total depreciation expense", "DEPRECIATION"),
	TOTAL_AMORT ("total amortization expense", "AMORTIZATION"),	
	TOTAL_NON_OPEX ("total non-operating expense", "TOT_NON_OPEX"), //prepaid expenses, discontinued operations etc.
	TAX_ADJ_INT ("tax-adjusted interest expense", "TAX_ADJ_INT"),
	OPER_PROFIT ("operating profits", "OPER_PROFITS"),	
	PRETAX_INCOME ("pre-tax income", "PRETAX_INCOME"),
	TOTAL_FX ("total FX adjustment", "TOT_FX"), //FX impact on cash
	EBT ("earnings before tax (EBT)", "EBT"),
	EBIT ("earnings before interest and tax (EBIT)", "EBIT"),
	EBITA ("earnings before interest, tax and amortization (EBITA)", "EBITA"),
	EBITDA ("earnings before interest, tax and D&A (EBITDA)", "EBITDA"),
	NI ("net income", "NI"),
	INC_TAX("total income tax", "INC_TAX"),
	
	CFO ("cash flows from operations", "CFO"), 
	CFI ("cash flows from investing activities", "CFI"), 
	CFF ("cash flows from financing activities", "CFF"),
	FFO ("funds from operations", "FFO"), //after cash paid for interest
	FFO_PLUS_INTX ("funds from operations before interest expense", "FFO+INT_EXP"), //before cash paid for interest
	RCF ("retained cash flows", "RCF"), //after common dividends
	FCF ("free cash flows", "FCF"), // CFO - capex 
	WC ("working capital", "WC"), 
	D_WC ("change in working capital", "D_WC"), 
	TOTAL_DIV ("total dividends", "TOT_DIV"), 
	TOTAL_CAPEX ("capital expenditures", "TOT_CAPEX"), 

	D_CASH("Decrease (increase) in cash", "D_CASH"), //including marketable securities
	D_AR("Decrease (increase) in A/R", "D_AR"), //excluding allowances 
	D_INV("Decrease (increase) in inventory", "D_INV"), 
	D_ASSETS_OTHER_WC_ST("Decrease (increase) in other current assets (part of WC)", "D_OTHER_ASSETS_WC_ST"), 
	/*** 
	Other WC  = other current assets + current liabilities - 
	- AP/ST debt/LT debt due within 1yr/other liabilities due within 1yr/marketable securities 
	Sharing various proxies with excluded other current assets/liabilities and CFI/CFF/CFO (see below) 
	***/
	D_ASSETS_OTHER_OCI_ST("Decrease (increase) in other current assets (part of OCI)", "D_OTHER_ASSETS_OCI_ST"), //excluding all reported changes
	D_ASSETS_OTHER_CFO_LT("Decrease (increase) in other long-term assets (part of CFO)", "D_OTHER_ASSETS_CFO_LT"), //plus all reported attributes 
	D_ASSETS_OTHER_OCI_LT("Decrease (increase) in other long-term assets (part of OCI)", "D_OTHER_ASSETS_OCI_LT"), 
	D_AP("Increase (decrease) in A/P", "D_AP"), //including payroll/taxes/accruals etc.
	D_LIAB_OTHER_WC_ST("Increase (decrease) in other short-term liabilities (part of WC)", "D_OTHER_LIAB_WC_ST"), 
	D_LIAB_OTHER_OCI_ST("Increase (decrease) in other short-term liabilities (part of OCI)", "D_OTHER_LIAB_OCI_ST"), //excluding all listed changes + acquired/sold from assets 
	D_LIAB_OTHER_CFO_LT("Increase (decrease) in other long-term liabilities (part of CFO)", "D_OTHER_LIAB_CFO_LT"), //plus all listed changes  
	D_LIAB_OTHER_OCI_LT ("Increase (decrease) in other long-term liabilities (part of OCI)", "D_OTHER_LIAB_OCI_LT"), //excluding all listed changes + acquired/sold from assets & everything changes adjusted due to FX 
	
	D_ACQUISITION ("Increase in asset value due to acquisitions", "D_ACQUISITION"), 
	D_INVEST ("increase in investments", "D_INVEST"),
	D_INVEST_IC ("increase in I/C investments", "D_INVEST_IC"),


	D_DEBT_ST("Increase (decrease) in debt - short term", "D_DEBT_ST"), 
	D_DEBT_LT("Increase (decrease) in debt - long term", "D_DEBT_LT"), 
	D_OCI("Increase (decrease) in other comprehensive income", "D_OCI"),
	D_EQTY("Issuance of common stock and adjustment to equity", "D_EQTY"),
	D_RE("Increase (decrease) in retained earnings", "D_RE"),
	D_ASSETS_FIXED("Decrease (increase) in fixed assets", "D_ASSETS_FIXED"),
	
	SHARES("Total number of market shares", "SHARES"),
	P ("Market price per share", "P"), 

	TEST_BS("balance sheet balancing test", "TEST_BS"), 
	TEST_PL("income statement balancing test", "TEST_IS"), 
	TEST_CF("cash flow statement balancing test", "TEST_CF"),
	TEST_CAPEX("capex account test", "TEST_CAPEX"), 
	TEST_OCI ("other comprehensive income test", "TEST_OCI"),
	/**
	 * RatioName uses this constant as the denominator of its *_BLN ratios.
	 */
	CONST_BLN("constant", "CONST"),
	
	UNDEF ("undefined", "UNDEF");

	/**
	 * getName returns this description, while the inherited Enum.name() still returns the constant
	 * identifier, such as TOTAL_ASSETS, so the two must not be confused.
	 */
	final String name;
	/**
	 * Several ids differ from the constant identifier. For example, GROSS_PROFIT has id
	 * GROSS_PROFITS and TOTAL_DA has D&A. A lookup of "TOTAL_ASSETS" lower-cases to
	 * "total_assets", which matches neither the id "tot_assets" nor the description, so it yields
	 * UNDEF.
	 */
	final String id;
	
	MetricName(String name, String id) {
		this.name = name;
		this.id = id;
	}
	
	public String getName() {
		return this.name;
	}
	public String getId() {
		return this.id;
	}

	/**
	 * Arrays.asList returns a fixed-size list, so add and remove throw
	 * UnsupportedOperationException. The static block indexes only the constants listed here, so a
	 * new constant must also be added to this list before getMetricName can find it.
	 */
	public static List<MetricName> getMetricNames() {
		return Arrays.asList(TOTAL_ASSETS, TOTAL_CURRENT_ASSETS, TOTAL_CASH, TOTAL_AR, TOTAL_CASH_AR, TOTAL_LT_ASSETS,
				TOTAL_LIAB, TOTAL_CURRENT_LIAB, TOTAL_AP, TOTAL_LT_LIAB, TOTAL_ST_DEBT, TOTAL_LT_DEBT, TOTAL_DEBT, 
				NET_DEBT, TOTAL_EQTY, COMMON_EQTY, TOTAL_BOOK_CAPITAL, TOTAL_LIAB_EQTY,
				TOTAL_REV, TOTAL_COGS, GROSS_PROFIT, OPER_PROFIT, OPEX, TOTAL_INTX, TOTAL_INTI, TOTAL_DA,
				EBT, EBIT, EBITA, EBITDA, NI, PRETAX_INCOME, INC_TAX, TOTAL_FX,
				TOTAL_DEPR, TOTAL_AMORT, CFO, CFI, CFF, FFO, RCF, FCF, WC, D_WC, TOTAL_CAPEX,
				D_AR, D_INV, D_ASSETS_OTHER_WC_ST, D_ASSETS_OTHER_CFO_LT,
				D_AP, D_LIAB_OTHER_WC_ST, D_LIAB_OTHER_CFO_LT,
				D_ACQUISITION, D_INVEST, D_INVEST_IC, D_DEBT_ST, D_DEBT_LT, D_OCI, D_EQTY, D_RE,
				TEST_BS, TEST_PL, TEST_CF, TEST_CAPEX, CONST_BLN, UNDEF);
	}
	
	/**
	 * Static initializers run in textual order after the enum constants, so these maps must be
	 * created here, above the static block that fills them. LinkedHashMap keeps the insertion
	 * order of getMetricNames.
	 */
	private static Map<String, MetricName> metricsById = new LinkedHashMap<String, MetricName>();
	private static Map<String, MetricName> metricsByName = new LinkedHashMap<String, MetricName>();

	static {
		// Keys are lower-cased here and the query is lower-cased in getMetricName, which makes
		// matching case-insensitive. A later entry overwrites an earlier one with the same key, so
		// names and ids must stay distinct across the indexed constants.
		for (MetricName metric : MetricName.getMetricNames()) {
			metricsById.put(metric.getId().toLowerCase(), metric);
			metricsByName.put(metric.getName().toLowerCase(), metric);
		}
	}
	
	/**
	 * The id map is checked before the description map, so text matching both resolves by id. For
	 * example, " Tot_Assets " becomes "tot_assets" and returns TOTAL_ASSETS, while "Total Assets"
	 * matches only the description and returns the same constant. An unknown string returns UNDEF,
	 * never null, and a null argument throws NullPointerException at trim.
	 */
	public static MetricName getMetricName(String id) {
		id = id.trim().toLowerCase();
		if (metricsById.containsKey(id)) {
			return metricsById.get(id);
		} else if (metricsByName.containsKey(id)) {
			return metricsByName.get(id);
		} else {
			return UNDEF;
		}
	}
	
	/**
	 * Returns a new ArrayList with the same length and order as ids. Duplicates are kept, and
	 * UNDEF sits in the place of each string that does not resolve. An empty input gives an empty
	 * list.
	 */
	public static List<MetricName> getMetricNames(List<String> ids) {
		List<MetricName> names = new ArrayList<MetricName>();
		for (String id : ids) {
			MetricName name = MetricName.getMetricName(id);
			names.add(name);
		}
		
		return names;
	}
}
