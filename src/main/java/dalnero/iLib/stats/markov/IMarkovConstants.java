package dalnero.iLib.stats.markov;

/**
 * Constants for Markov processes used in calculation, data I/O and other processes
 */
public interface IMarkovConstants {
	
	/* LITERALS - basic */
	
	/** key = dt period */
	public static final String KEY_DT_PERIOD = "dt";
	/** key = maturity */
	public static final String KEY_MATURITY = "maturity";
	
	/** key = is-static model */
	public static final String KEY_IS_STATIC = "IS_STATIC";
	/** key = probability min threshold */
	public static final String KEY_PROBABILITY_MIN = "PROBABILITY_MIN";
	
	/* LITERALS - initial setting */
	
	/** key = X-min */
	public static final String KEY_XMIN = "X-min";
	/** key = X-max */
	public static final String KEY_XMAX = "X-max";
	/** key = X-count */
	public static final String KEY_XN = "X-count";
	/** key = X-type */
	public static final String KEY_XTYPE = "X-type";
	/** X-type = uniform */
	public static final String TYPE_UNIFORM = "uniform";
	/** X-type = log-uniform */
	public static final String TYPE_LOG_UNIFORM = "log-uniform";
	/** key = iter-count */
	public static final String KEY_ITER_COUNT = "iter-count";
	/** key = state-initial */
	public static final String KEY_STATE_INITIAL = "state-initial";
	/** key = dx-down */
	public static final String KEY_DX_DOWN = "dx-down";
	/** key = dx-up */
	public static final String KEY_DX_UP = "dx-up";
	/** key = Q-adjustment */
	public static final String KEY_Q_ADJUSTED = "Q-adjustment";
	/** key = method */
	public static final String KEY_METHOD = "method";
	
	/* LITERALS - node structure */
	
	/** node coordinate = left */
	static final String KEY_NODE_LEFT = "node-left";
	/** node coordinate = right */
	static final String KEY_NODE_RIGHT = "node-right";
	/** node weight of right with respect to left (weight to left = 1-weight) */
	static final String KEY_NODE_WEIGHT = "node-weight";
	
	/* LITERALS - calculator */
	
	/** key = objective */
	static final String PARAM_OBJECTIVE = "objective";
	/** key = discount */
	static final String PARAM_DISCOUNT = "discount";
	/** key = apply-smoothing */
	static final String PARAM_APPLY_SMOOTH = "apply-smoothing";
	
	/* LITERALS - outputs */
	
	/** key = value-function */
	public static final String METHOD_VALUE_FUNCTION = "value-function";
	/** key = state-distribution */
	public static final String METHOD_STATE_DISTRIBUTION = "state-distribution";
	/** key = value-distribution */
	public static final String METHOD_VALUE_DISTRIBUTION = "value-distribution";
	/** key = state */
	public static final String KEY_STATE = "state";
	/** key = value */
	public static final String KEY_VALUE = "value";
	/** key = value-bullet */
	public static final String KEY_VALUE_BULLET = "value-bullet";
	
	/* LITERALS - controlled processes */
	
	/** key = action control constraints mapping */
	static final String PARAM_CONTROL = "control";
	/** key = objective-ctrl */
	public static final String PARAM_OBJECTIVE_CTRL = "objective-ctrl";
	/** key = value-bullet-function */
	public static final String METHOD_VALUE_BULLET_FUNCTION = "value-bullet-function";
	/** key = is-maximization */
	public static final String KEY_IS_MAXIMIZATION = "is-maximization";
	
	/* LITERALS - tree state characteristics */
	
	/** state index */
	static final String KEY_STATE_INDEX = "state-index";
	/** state value */
	static final String KEY_STATE_VALUE = "state-value";
	/** tree states */
	static final String KEY_TREE_STATES = "tree-states";
	/** tree structure */
	static final String KEY_TREE_STRUCT = "tree-structure";
	/** key - child nodes IDs/indices */
	static final String KEY_CHILDS = "childs";
	/** key - parent nodes IDs/indices */
	static final String KEY_PARENTS = "parents";
	/** key - transition probabilities matrix */
	static final String KEY_P = "P";
	/** key - transition controls probabilities mapping (from action available to each state to probability mapping) */
	static final String KEY_Q = "Q";
	/** key = state-params */
	static final String KEY_STATE_PARAMS = "state-params";
	/** key = model-params */
	static final String KEY_MODEL_PARAMS = "model-params";
	/** key = summary-table */
	static final String KEY_SUMMARY_TABLE = "summary-table";
	
	/** key = process-state-count */
	static final String SUMMARY_STATE_COUNT = "process-state-count";
	/** key = process-value */
	static final String SUMMARY_VALUE = "process-value";
	/** key = mean-terminal */
	static final String SUMMARY_MEAN = "mean-terminal";
	/** key = stdev-terminal */
	static final String SUMMARY_STDEV = "stdev-terminal";
	
	/** key = mode-action */
	static final String KEY_MODE_ACTION = "mode-action";
	/** key = state-action */
	static final String KEY_STATE_ACTION = "state-action";
	/** key = action-switch-node */
	static final String KEY_ACTION_SWITCH_NODE = "action-switch-node";
	/** key = Q0 */
	static final String KEY_Q0 = "Q0";
	/** key = stats-min */
	static final String STATS_MIN = "stats-min";
	/** key = stats-max */
	static final String STATS_MAX = "stats-max";
	/** key = stats-pct */
	static final String STATS_PCT = "stats-pct";
	/** key = stats-avg */
	static final String STATS_AVG = "stats-avg";
	/** key = stats-stdev */
	static final String STATS_STDEV = "stats-stdev";
	/** key = stats-drift */
	static final String STATS_DRIFT = "stats-drift";
	/** key = stats-sigma */
	static final String STATS_SIGMA = "stats-sigma";
	/** key = stats-distribution */
	static final String STATS_DISTRIBUTION = "stats-distribution";
	/** key = stats-tree-bounds */
	static final String STATS_TREE_BOUNDS = "stats-tree-bounds";
	
	/* LITERALS / KEYS - others */
	
	/** parameter key = alpha */
	static final String PARAM_ALPHA = "alpha";
	/** parameter key = t */
	public static final String PARAM_PERIOD = "t";
}
