package jkr.datalink.iLib.data.math.sets.tree;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.datalink.iLib.data.math.sets.ISetDiscreteX;
import jkr.datalink.iLib.data.math.sets.node.tree.ITreeNode;

/**
 * A discrete tree whose nodes N hold states X and are grouped by integer period.
 */
public interface ITreeDiscreteX<X,N extends ITreeNode<X>> extends ISetDiscreteX<X,N> {
	
	/**
	 * Keys for the period length and the maturity. The period length is also read through getDt.
	 */
	public static final String KEY_DT_PERIOD = "dt";
	public static final String KEY_MATURITY = "maturity";
	
	// Setup / modifyable
	// ---------------------------------------------------------------
	public void setStates( List<X> states );
	
	public void setStartPeriod( int startPeriod );
	
	public void setDt( double dt );
	
	public void setNumberPeriods( int numberPeriods );
	
	/**
	 * Maps each node of the given period to the set of its child nodes.
	 */
	public void setChildNodes( int period , Map<N,Set<N>> childNodes );
	
	/**
	 * @return 
	 * 		- true = numerical states (e.g. interval discretization possible)<br>
	 * 		- false = logical states (e.g. binomial or multinomial)
	 */
	public boolean isNumericState();
	
	// Getter
	// ---------------------------------------------------------------
	public List<X> getStates();
	
	public List<Double> getPeriods();
	
	public int getStartPeriod();
	
	public int getNumberPeriods();
	
	public int getLastPeriod();
	
	public double getDt();
	
	/**
	 * @return node
	 */
	public N getNode( X x , int period );
	
	/**
	 * @return node (given a periodic range of the state space)
	 */
	public List<N> getNodeRange( X x , int period );
	
	/**
	 * @return periodic collection of nodes
	 */
	public Map<Integer,List<N>> getNodes();
	
	/**
	 * @return nodes of the given period
	 */
	public List<N> getNodes( int period );
	
	/**
	 * @return states of the given period
	 */
	public List<X> getStates( int period );
	
	// Factory-pattern
	// ---------------------------------------------------------------
	/**
	 * Creates a new node instance for the given state and period.
	 */
	public N newNodeInstance( X x , int period );
	
	/**
	 * @return iterator of all terminal nodes (node without any child)
	 */
	public Iterator<N> iteratorNodeTerminal();
	
	// Utils
	// ---------------------------------------------------------------
	public<T extends ITreeDiscreteX<X,N>> void copyTo( T targetTree );
	
	/**
	 * Creates a text description of the tree node
	 */
	public String toString( N node , int maxPeriods );
	
}
