package torralia.finance.FSTP.lib.model.apm.state;

import java.util.Map;

/**
 * Distribution of the asset value V1 at a horizon T from V0 under a log-normal law with drift mu
 * and volatility sigma: the values by state and their cumulative and density values.
 */
public class StateDistribution {

	private double V0;
	private double mu;
	private double sigma;
	private double T;
	private Map<State, Double> V1;
	private Map<State, Double> cdf;
	private Map<State, Double> pdf;

	public void setV0(double V0) { this.V0 = V0; }
	public void setMu(double mu) { this.mu = mu; }
	public void setSigma(double sigma) { this.sigma = sigma; }
	public void setT(double T) { this.T = T; }
	public void setV1(Map<State, Double> V1) { this.V1 = V1; }
	public void setCdf(Map<State, Double> cdf) { this.cdf = cdf; }
	public void setPdf(Map<State, Double> pdf) { this.pdf = pdf; }

	public double getV0() { return V0; }
	public double getMu() { return mu; }
	public double getSigma() { return sigma; }
	public Map<State, Double> getV1() { return V1; }
}
