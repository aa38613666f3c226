/*
 * Models a normally distributed process that reverts to a mean, dX = (θ - kX)dt + σdW. The drift
 * callback reads the state at index 1 of its input, and the volatility callback returns the
 * constant sigma; both report xdim 3 when isControlled is set and 2 otherwise. getPdf and getCdf
 * evaluate N at xt after loading it with the mean x0·e^(-kt)+Θ and the standard deviation from
 * getSigmaSum_1. Θ comes from the shared function ftheta, which setThetaFunction replaces and
 * setting mu resets to a constant.
 */
package dalnero.lib.stats.markov.factory.diffusion.R1.model;

import java.util.Arrays;
import java.util.List;

import jkr.core.utils.converter.Converter;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFn;

import dalnero.iLib.stats.markov.diffusion.DiffusionParameter;

public class DiffusionMRN extends DiffusionModel{
	
	private double mu;
	
	private double sigma;

	private double k;
	
	private IFunctionX<List<Double>,Double> ftheta;
		
	public DiffusionMRN() {
		
		super();
		
		this.name = "MRN";
		
		// This runs before any parameter is set, so θ is the constant 0 until mu is given.
		this.ftheta = FactoryFunctionFn.getConst(null,mu,1,null);
		
		this.muFunction = new IFunctionX<List<Double>,Double>(){
			
			@Override
			public Double value(List<Double> x) {
				
				//dX(t)=(θ(x,t)-k*X(t))dt
				return DiffusionMRN.this.ftheta.value(x)-k*x.get(1);
			}
			
			@Override
			public void setParameter(String paramName, Object value) throws ClassCastException {}
			
			@Override
			public Object getParameter(String paramName) {
				if(paramName.equals("xdim")) {
					return isControlled? 3 : 2 ;
				} else return null;
			}
		};
		
		this.sigmaFunction = new IFunctionX<List<Double>,Double>(){
			
			@Override
			public Double value(List<Double> x) {
				
				//dX(t)=σ*dW
				return DiffusionMRN.this.sigma;
			}
			
			@Override
			public void setParameter(String paramName, Object value) throws ClassCastException {}
			
			@Override
			public Object getParameter(String paramName) {
				if(paramName.equals("xdim")) {
					return isControlled? 3 : 2 ;
				} else return null;
			}
		};
	}
	
	/**
	 * Set the function θ(x,t) for μ(x,t) = θ(x,t)-k*x
	 * @param theta
	 */
	public void setThetaFunction(IFunctionX<List<Double>,Double> theta) {
		
		this.ftheta = theta;
	}

	@Override
	public void setParameter(String paramName, Object value) {

		if(paramName.equals(DiffusionParameter.mu.getLabel())) {
			this.mu = ((Number) value).doubleValue();
			// This replaces a θ installed by setThetaFunction, so set mu first when both are used.
			this.ftheta = FactoryFunctionFn.getConst(null,mu,1,null);
		} else if(paramName.equals(DiffusionParameter.sigma.getLabel())) {
			this.sigma = ((Number) value).doubleValue();
		} else if(paramName.equals(DiffusionParameter.k.getLabel())) {
			this.k = ((Number) value).doubleValue();
		} else super.setParameter(paramName, value);
		
	}
		
	public double getPdf(double x0, double xt, double t) {
		
		// The floor keeps the standard deviation above zero at t=0 whenever dt exceeds 1E-7.
		t = Math.max(t, 1E-7);
		double Theta = getThetaSum_1(x0,t);
		// X(t) is normal here. With x0=2, k=1 and t=1 the start term is 2*e^-1 ≈ 0.736, to
		// which Θ is added.
		N.setParameter(PdfParamName.MEAN, x0*Math.exp(-k*t)+Theta);
		N.setParameter(PdfParamName.STDEV, getSigmaSum_1(t));
		
		// xt is passed straight to N with no cut at zero, because X itself is normal and can be
		// negative.
		return N.pdf(xt);
	}
	
	public double getCdf(double x0, double xt, double t) {
		
		t = Math.max(t, 1E-7);
		double Theta = getThetaSum_1(x0,t);
		N.setParameter(PdfParamName.MEAN, x0*Math.exp(-k*t)+Theta);
		N.setParameter(PdfParamName.STDEV, getSigmaSum_1(t));
		
		return N.cdf(xt);
	}
		
	@Override
	public double getParameter(String paramName) {

		if(paramName.equals(DiffusionParameter.mu.getLabel())) {
			return this.mu;
		} else if(paramName.equals(DiffusionParameter.sigma.getLabel())) {
			return this.sigma;
		} else if(paramName.equals(DiffusionParameter.k.getLabel())) {
			return this.k;
		}
		
		return super.getParameter(paramName);
	}
	
	@Override
	public String toString() {
		
        StringBuilder sb = new StringBuilder();
        // mu is printed as the θ term, so a θ installed by setThetaFunction is not shown.
        sb.append("dx = (")
        .append("-")
        .append(Converter.dblToString(k, 4, false))
        .append("*x + ")
        .append(Converter.dblToString(mu, 4, false))
        .append(")*dt + ")
        .append(Converter.dblToString(sigma, 4, false))
        .append("*dW")
        ;
        
		return sb.toString();
	}

	
	/**
	 * Return the sum Θ = ∫ exp(-k*(T-τ))*θ(τ)dτ, evaluated at the midpoints of the dt steps
	 * @param r, the starting point
	 * @param T, the ending time
	 */
	private double getThetaSum_1(double r, double T) {
		
		//Theta is the integral of theta(s)*exp(-k*(T-t))
		double Theta = 0;
		// Index 0 carries the time and index 1 carries the start point r, and the time is
		// overwritten on each step.
		List<Double> x = Arrays.asList(0.0, r);
		double tPrev = 0;
		double t = this.dt;
		if(T < this.dt) {
			
			// A horizon shorter than dt is treated as one undiscounted step of length T.
			Theta = this.ftheta.value(x)*T;
			
		} else { 
			
			// No σ²/2 term is subtracted here, because X is normal rather than log-normal. The
			// small slack keeps the final step despite rounding in t, and only whole dt steps are
			// summed.
			while(t<=T+this.dt*1E-9) {
				double sMiddle = (t+tPrev)/2;
				x.set(0, sMiddle);
				// θ is read at the midpoint (t+tPrev)/2, while the discount uses the right end t.
				Theta += Math.exp(-this.k*(T-t))*this.ftheta.value(x)*this.dt;
				tPrev = t;
				t += this.dt;
			}
		}
		
		return Theta;
	}
	
	/**
	 * Return the standard deviation √(σ²*∫ exp(-2*k*(T-τ))dτ)
	 * @param T, the ending time
	 */
	private double getSigmaSum_1(double T) {
		
		double Sigma2=0;
		double s2 = this.sigma*this.sigma;
		double t=this.dt;
		
		if(T < this.dt) {
			
			Sigma2 = s2*T;
			
		} else {
			
			while(t<=T+this.dt*1E-9) {
				// With k=1, σ=1, dt=0.5 and T=1, the terms e^(-1)*0.5 ≈ 0.184 and 1*0.5 give
				// Sigma2 ≈ 0.684, so the standard deviation is about 0.827.
				Sigma2 += Math.exp(-2*this.k*(T-t))*s2*this.dt;
				t += this.dt;
			}
		}
		
		return Math.sqrt(Sigma2);
	}
}
