package dalnero.iLib.stats.markov.discrete.calculator.R1.output;

import java.util.Map;

import dalnero.iLib.stats.markov.discrete.calculator.output.IOutputMarkov;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;

/**
 * Interface containing output components of execution of a Markov calculator on R1 states
 * @param <N> tree node state type of single and generic dimension (matrix of dim 1xN)
 */
public interface IOutputMarkovR1<N extends IStateMarkovR1> 
	extends IOutputMarkov<Double,N> {
	
	/* LITERALS */
	
	public static final String KEY_SUMMARY_TABLE = "summary-table";
	/**
	 * Same strings as IMarkovConstants SUMMARY_STATE_COUNT, SUMMARY_VALUE, SUMMARY_MEAN and
	 * SUMMARY_STDEV, so summary-table entries match under either name.
	 */
	public static final String KEY_PROCESS_STATE_COUNT = "process-state-count";
	/**
	 * Summary-table entry holding the recursion value V for the given initial state.
	 */
	public static final String KEY_PROCESS_VALUE = "process-value";
	/**
	 * Outer keys of getMomentsPath; each sub-map is keyed by the vertical layer of the process.
	 */
	public static final String KEY_MEAN_PATH = "mean-path";
	public static final String KEY_STDEV_PATH = "stdev-path";
	public static final String KEY_MEAN_TERMINAL = "mean-terminal";
	public static final String KEY_STDEV_TERMINAL = "stdev-terminal";
	
	/**
	 * Summary table column keys for vertical layer process
	 * <ul>
	 * <li> key: process-value, value: output value V of recursion for given initial state
	 * </ul>
	 * @return mapping of report time name as key and value as corresponding report time element value
	 */
	Map<String,Double> getSummaryTable();
	
	/** 
	 * Get moments of all states along path, given each node for terminal has a value
	 * <ul>
	 * <li> key: mean-path or stdev-path; each one has sub-map with key = vertical layer of process, value = moment calculated for terminal-state functional-values over each path
	 * </ul>
	 */
	Map<String,Map<Integer,Double>> getMomentsPath();
}
