/*
 * Adds bond results to the Markov-tree output for a short-rate model. It keeps a typed reference
 * to the model alongside the superclass's, and setMarkovProcess updates both. The summary swaps
 * the generic process value for the full and bullet bond prices at the root node. Per-node field
 * lookups fall back to four bond keys whenever the superclass finds nothing.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.output;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputSRM;

import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.lib.stats.markov.discrete.calculator.R1.output.OutputMarkovCtrlR1;

public class OutputSRM<N extends IStateShortRate>
	extends OutputMarkovCtrlR1<Double, N>
	implements IOutputSRM<N> {

	protected IShortRateModel<N> markovPeocess;
	
	public OutputSRM(IShortRateModel<N> markovProcess) {
		
		super(markovProcess);
		
		this.markovProcess = markovProcess;
	}
	
	@Override
	public void setMarkovProcess(ITreeMarkov<Double, N> markovProcess) {
		super.setMarkovProcess(markovProcess);
		// The cast throws ClassCastException if the tree passed in is not an IShortRateModel.
		this.markovProcess = (IShortRateModel<N>) markovProcess;
	}
	
	@Override
	public Map<String, Double> getSummaryTable() {
		
		Map<String, Double> tbl = super.getSummaryTable();
		
		int t0 = markovProcess.getStartPeriod();
		Map<Integer, List<N>> nodes = markovProcess.getNodes();
		// The root is the first node of the start period. The bond prices reported there are
		// today's values.
		N node = nodes.get(t0).get(0);
		
		Double priceFull = node.getBondPriceFull();
		Double priceBullet = node.getBondPriceFullBullet();
		
		tbl.remove("process-value");
		
		tbl.put("Bond price (dirty/full)", priceFull);
		tbl.put("Bond price bullet (dirty/full)", priceBullet);
		
		return tbl;
	}
	
	@Override
	protected Number getNumericField(N node, String key) {
		
		Number v = super.getNumericField(node, key);
		
		// The superclass value wins when it is not null. The bond keys are only tried otherwise,
		// and any other unknown key gives null.
		if(v == null) {
			if(key.equals("bond-price")) {
				return node.getBondPriceFull();
			} else if(key.equals("bond-price-bullet")) {
				return node.getBondPriceFullBullet();
			} else if(key.equals("bond-ytm")) {
				return node.getBondYTM();
			} else if(key.equals("bond-ytm-bullet")) {
				return node.getBondYTMBullet();
			}
		} else { return v; } 
		
		return null;
	}	
}
