/*
 * Summarises a one-dimensional Markov tree after its node values have been set. getSummaryTable
 * reports the start node's stored value, the terminal node count and the probability-weighted mean
 * and standard deviation of the terminal states, while getMomentsPath computes those two moments
 * for every period. Both read markovProcess, which the constructor and setMarkovProcess set
 * together with the superclass's tree.
 */
package dalnero.lib.stats.markov.discrete.calculator.R1.output;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovR1;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;
import dalnero.lib.stats.markov.discrete.calculator.output.OutputMarkov;

public class OutputMarkovR1<N extends IStateMarkovR1> 
extends OutputMarkov<Double,N>
implements IOutputMarkovR1<N> {
	
	protected ITreeMarkovR1<N> markovProcess;
	protected IDistributionNormalR1 N;

	public OutputMarkovR1(ITreeMarkovR1<N> markovProcess) {
		super.setMarkovProcess(markovProcess);
		this.markovProcess = markovProcess;
		this.N = new DistributionNormalR1Apache();
	}
	
	@Override
	public void setMarkovProcess(ITreeMarkov<Double,N> markovProcess) {
		super.setMarkovProcess(markovProcess);
		// The cast throws ClassCastException unless the tree implements ITreeMarkovR1.
		this.markovProcess = (ITreeMarkovR1<N>) markovProcess;
	}

	@Override
	public Map<String, Double> getSummaryTable() {
		
		Map<String,Double> tbl = new LinkedHashMap<String,Double>();
		
		int t0 = this.markovProcess.getStartPeriod();
		int t1 = this.markovProcess.getLastPeriod();
		Map<Integer,List<N>> nodes = this.markovProcess.getNodes();
		// Reads the first node of the start period, so that level must be non-empty; the result is
		// whatever value was last stored on that node, for example by a backward recursion.
		Double value = nodes.get(t0).get(0).getValue();
		tbl.put("process-value", value);
		tbl.put("process-state-count", nodes.get(t1).size()+0.0);
		
		List<N> _nodes = nodes.get(t1);
		Double m1 = 0.;
		Double m2 = 0.;
		for (N _node : _nodes) {
			Double xi = _node.getState();
			Double pi = _node.getStateProbability();
			m1 += xi*pi;
			m2 += xi*xi*pi;
		}
		// Variance is computed as E[x^2] - E[x]^2: states 1 and 3 with probability 0.5 each give
		// m1 = 2, m2 = 5 and stdev = 1.
		Double stdev = Math.sqrt(m2-m1*m1);
		tbl.put("mean-terminal", m1);
		tbl.put("stdev-terminal", stdev);
		
		return tbl;
	}

	@Override
	public Map<String, Map<Integer, Double>> getMomentsPath() {
		
		Map<String,Map<Integer,Double>> paths = new LinkedHashMap<String,Map<Integer,Double>>();
		Map<Integer,Double> mean = new LinkedHashMap<Integer,Double>();
		Map<Integer,Double> stdev = new LinkedHashMap<Integer,Double>();
		
		Map<Integer,List<N>> nodes = this.markovProcess.getNodes();
		// Periods follow the iteration order of the tree's node map, and the linked result maps
		// keep that order.
		for (Integer t : nodes.keySet()) {
			List<N> _nodes = nodes.get(t);
			Double m1 = 0.;
			Double m2 = 0.;
			for (N _node : _nodes) {
				Double xi = _node.getState();
				Double pi = _node.getStateProbability();
				m1 += xi*pi;
				m2 += xi*xi*pi;
			}
			Double std = Math.sqrt(m2-m1*m1);
			mean.put(t,m1);
			stdev.put(t,std);
		}
		paths.put("mean-path", mean);
		paths.put("stdev-path", stdev);
		
		return paths;
	}
	
}
