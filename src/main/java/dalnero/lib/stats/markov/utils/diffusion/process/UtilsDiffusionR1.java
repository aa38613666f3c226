/*
 * Reweights the branch probabilities of a one-dimensional diffusion tree so that, from each state,
 * the mean and standard deviation of the increment match mu*dt and sigma*sqrt(dt). The public
 * method walks the tree's table per time step and stores each adjusted row with
 * setChildProbabilities. A row is changed only when isDefined accepts it, either by an iterative
 * normal-density fit (A) or by a one-shot moment-matching correction (B).
 */
package dalnero.lib.stats.markov.utils.diffusion.process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;

public class UtilsDiffusionR1 extends UtilsDiffusion {

	/**
	 * One static calculator shared by every call of adjustTransitionProbabilitiesB.
	 */
	private static IMatrixCalculator matrixCalculator = new MatrixCalculator();
	
	public static <N extends IStateDiffusionR1> void adjustTransitionProbabilities(ITreeDiffusionR1<N> tree, int adjustmentQ, Map<String, Object> params){
		Map<Integer, Map<N, Map<N, Double>>> Q = tree.getTransitionProbabilities();
		
		for(int t : Q.keySet()){
			Map<N, Map<N, Double>> Qt = Q.get(t);
			Map<N, Map<N, Double>> _Qt = adjustTransitionProbabilities(tree, Qt, t, adjustmentQ, params);
			
			// Set adjusted Q-matrix 
			for(N i : _Qt.keySet()){
				Map<N, Double> _Qti = _Qt.get(i);
				i.setChildProbabilities(_Qti);
			}
		}
	}
	
	protected static <N extends IStateDiffusionR1> Map<N, Map<N, Double>> adjustTransitionProbabilities(ITreeDiffusionR1<N> tree, Map<N, Map<N, Double>> Q, int t, int adjustmentQ, Map<String, Object> params){
		Map<N, Map<N, Double>> _Q = new LinkedHashMap<N, Map<N, Double>>();
		
		double dt = tree.getDt();
		IFunctionX<List<Double>, Double> mu = tree.getMu();
		IFunctionX<List<Double>, Double> sigma = tree.getSigma();
		// Arguments for mu and sigma are time t*dt and state; slot 1 is overwritten for each
		// state.
		List<Double> args = new ArrayList<Double>();
		args.add(t*dt);
		args.add(0.);
		
		for(N i : Q.keySet()){
			Double xi = i.getState();
			args.set(1, xi);
			Double _mu = mu.value(args)*dt;
			Double _sigma = sigma.value(args)*Math.sqrt(dt);
			Map<N, Double> Qi = Q.get(i);
			Map<N, Double> _Qi = Qi;
			if(isDefined(Qi)){
				switch(adjustmentQ){
				case IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_CONTRACTION: {
					_Qi = adjustTransitionProbabilitiesA(Qi, xi, _mu, _sigma, params);
					break;
				}
				case IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_MIN_DQ: {
					_Qi = adjustTransitionProbabilitiesB(Qi, xi, _mu, _sigma, params, true);
					break;
				}
				case IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_MIN_DQ_NEG: {
					_Qi = adjustTransitionProbabilitiesB(Qi, xi, _mu, _sigma, params, false);
					break;
				}
				}
			}
			_Q.put(i, _Qi);
		}
		return _Q;
	}

	/**
	 * Weights each state by a normal density centred at rt plus a working mean, then moves the
	 * working mean and standard deviation by a1 and a2 times the gap to the moments actually
	 * achieved, until both gaps are within delta or niter passes are done; for example target
	 * 0.10, achieved 0.08 and a1 of 1 move the working mean from 0.10 to 0.12. Q must be
	 * non-empty, since boundaryState returns null otherwise.
	 */
	protected static <N extends IStateDiffusionR1> Map<N, Double> adjustTransitionProbabilitiesA(Map<N, Double> Q, Double rt, Double mu, Double sigma, Map<String, Object> params){
		Map<N, Double> _Q = new LinkedHashMap<N, Double>();
		
		// Check interior vs. at boundary
		boolean isMax = mu > 0; 
		N nbound = boundaryState(Q, isMax);
		Double rbound = nbound.getState();
		if((isMax && rt+mu >= rbound) 
		|| (!isMax && rt+mu <= rbound)){
			_Q.put(nbound, 1.);
		} else{
			// Initially
			for(N i : Q.keySet()){
				_Q.put(i, Q.get(i));
			}
			
			// Iterate
			Double a1 = params.containsKey("Q-lambda-mean") ? ((Number)params.get("Q-lambda-mean")).doubleValue() : 1.;
			Double a2 = params.containsKey("Q-lambda-stdev") ? ((Number)params.get("Q-lambda-stdev")).doubleValue() : 1.;
			Double delta = params.containsKey("Q-delta") ? ((Number)params.get("Q-delta")).doubleValue() : 0.00001;
			int niter = params.containsKey("Q-iter-count") ? ((Number)params.get("Q-iter-count")).intValue() : 10;
			boolean isRunning = true;
			int iCount = 0;
			Double _mui = mu;
			Double _sigmai = sigma;
			// The body runs at least once, so the copied values are always replaced by density
			// weights.
			while(isRunning){
				iCount++;
				
				// Adjust probabilities
				Double P = 0.;
				for(N i : Q.keySet()){
					Double ri = i.getState();
					Double dr = ri - rt - _mui;
					// The density's constant factor cancels in the normalization below.
					Double pi = 1. / (Math.sqrt(2*Math.PI)*_sigmai) * Math.exp(-dr*dr / (2*_sigmai*_sigmai));
					P += pi;
					_Q.put(i, pi);
				} 
				_Q = normalize(_Q, P);

				// Check stop conditions
				Double mui = 0.;
				Double s2i = 0.;
				for(N i : _Q.keySet()){
					Double ri = i.getState();
					Double pi = _Q.get(i);
					Double dr = ri - rt;
					mui += pi*dr;
					s2i += pi*dr*dr;
				}
				Double sigmai = Math.sqrt(s2i - mui*mui);
				isRunning = iCount < niter 
						&& (Math.abs(mui-mu) > delta || Math.abs(sigmai-sigma) > delta);
				
				// Adjust mean and standard deviation
				_mui = _mui + a1*(mu-mui);
				_sigmai = _sigmai + a2*(sigma-sigmai);
			}
		}
		return _Q;
	}
	
	/**
	 * Adds to q the correction D X a, where X has columns 1, ri-rt and (ri-rt)^2, D holds the
	 * weights q_i^rho, and a = (X^T D X)^-1 (b - X^T q), so the corrected weights sum to 1 with
	 * mean increment mu and second moment sigma^2+mu^2. Each branch's change is its weight d_i
	 * times a quadratic in its increment; rho 0 makes all weights equal.
	 */
	protected static <N extends IStateDiffusionR1> Map<N, Double> adjustTransitionProbabilitiesB(Map<N, Double> Q, Double rt, Double mu, Double sigma, Map<String, Object> params, boolean negAdjusted){
		Map<N, Double> _Q = new LinkedHashMap<N, Double>();
		
		// b vector
		List<Double> b = Arrays.asList(1., mu, sigma*sigma+mu*mu);
		
		// Other algebra vectors and matrices
		List<Double> ones = new ArrayList<>();
		List<Double> x = new ArrayList<>(); 
		List<Double> xx = new ArrayList<>(); 
		List<Double> q = new ArrayList<>(); 
		List<Double> d = new ArrayList<>(); 
		List<Double> dx = new ArrayList<>(); 
		List<Double> dxx = new ArrayList<>(); 
		
		// Parameters
		Double rho = params.containsKey("Q-rho") ? ((Number)params.get("Q-rho")).doubleValue() : 1.;

		// Setup
		for(N i : Q.keySet()){
			Double ri = i.getState();
			Double qi = Q.get(i);
			ones.add(1.);
			x.add(ri-rt);
			xx.add((ri-rt)*(ri-rt));
			q.add(qi);
			Double di = Math.pow(qi, rho);
			d.add(di);
			dx.add(di*(ri-rt));
			dxx.add(di*(ri-rt)*(ri-rt));
		}
		
		// Matrices
		List<List<Double>> DXT = new ArrayList<List<Double>>();
		DXT.add(d);
		DXT.add(dx);
		DXT.add(dxx);
		List<List<Double>> DX = matrixCalculator.transpose_A(DXT);
		List<List<Double>> XT = new ArrayList<List<Double>>();
		XT.add(ones);
		XT.add(x);
		XT.add(xx);
		List<List<Double>> XTDX = matrixCalculator.times_ABc(XT, DX, 1.);
		List<List<Double>> XXinv = matrixCalculator.inverse_A(XTDX);
		List<Double> XTq = matrixCalculator.times_cAx(1., XT, q);
		List<Double> dq = matrixCalculator.linsum_xy(1., b, -1., XTq);
		List<Double> a = matrixCalculator.times_cAx(1., XXinv, dq);
		List<Double> DXa = matrixCalculator.times_cAx(1., DX, a);
		List<Double> _q = matrixCalculator.linsum_xy(1., q, 1., DXa);
		
		// Create adjusted probabilities 
		Iterator<Double> _qIter = _q.iterator();
		Double _Qi = 0.;
		for(N i : Q.keySet()){
			Double _qi = _qIter.next();
			// When negAdjusted is true, negative results are cut to zero before renormalizing,
			// which can move the moments off their targets; otherwise negative weights are kept.
			Double _pi = negAdjusted ? Math.max(0., _qi) : _qi;
					
			_Q.put(i, _pi);
			_Qi += _pi;
		} 
		
		// Normalize probabilities
		_Q = normalize(_Q, _Qi);
		return _Q;
	}

	/**
	 * Requires at least two branches, no NaN state and every probability between 0.000001 and
	 * 0.999999; a row with a near-zero or near-certain branch stays as it is.
	 */
	protected static <N extends IStateDiffusionR1> boolean isDefined(Map<N, Double> Q){
		if(Q.size() <= 1) return false;
		
	    for(N i : Q.keySet()){
	      Double xi = i.getState();
	      Double pi = Q.get(i);
	      boolean isStateDefined = !xi.equals(Double.NaN);
	      boolean isProbabilityDefined = !(pi < 0.000001) && !(pi > 0.999999);
	      if(!isStateDefined || !isProbabilityDefined) return false;
	    } 
	    return true;
	}
	
	/**
	 * Keeps the order of Q; a P of zero gives infinite or NaN entries.
	 */
	protected static <N extends IStateDiffusionR1> Map<N, Double> normalize(Map<N, Double> Q, Double P){
		Map<N, Double> _Q = new LinkedHashMap<N, Double>();
		
		// Normalize
		for(N i : Q.keySet()){
			double pi = Q.get(i);
			_Q.put(i, pi/P);
		}
		
		return _Q;
	}
	
	/**
	 * Because of >= and <=, ties go to the last such state in iteration order; an empty map gives
	 * null.
	 */
	protected static <N extends IStateDiffusionR1> N boundaryState(Map<N, Double> Q, boolean isMax) { 
		// Get boundary node
		N nbound = null;
		Double rbound = isMax ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		for(N i : Q.keySet()){
			Double ri = i.getState();
			if((isMax && ri >= rbound) 
			|| (!isMax && ri <= rbound)){
				rbound = ri;
				nbound = i;
			}
		} 
		return nbound;
	}
}
