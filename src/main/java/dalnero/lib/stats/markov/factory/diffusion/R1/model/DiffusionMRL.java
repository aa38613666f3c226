/*
 * Models a positive process whose logarithm reverts to a mean, dX = X(θ - k ln X)dt + XσdW. The
 * drift and volatility callbacks read the state at index 2 of their input when isControlled is set
 * and at index 1 otherwise, and report xdim 3 or 2 to match. getPdf and getCdf treat ln X(t) as
 * having the mean and standard deviation built by getThetaSum_1 and getSigmaSum_1, and load both
 * into N before each evaluation. θ is the shared function ftheta, which setThetaFunction replaces
 * and setting mu rebuilds as a constant.
 */
package dalnero.lib.stats.markov.factory.diffusion.R1.model;

import java.util.Arrays;
import java.util.List;

import jkr.core.utils.converter.Converter;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFn;

import dalnero.iLib.stats.markov.diffusion.DiffusionParameter;

public class DiffusionMRL extends DiffusionModel{
	
	private double mu;
	private double sigma;
	private double k;
	
	private IFunctionX<List<Double>,Double> ftheta;
	
	public DiffusionMRL() {
		
		super();
		
		this.name = "MRL";
		
		// mu has not been set yet and is still 0, so θ starts as the constant 0 until mu is given.
		this.ftheta = FactoryFunctionFn.getConst(null,mu,1,null);
		
		this.muFunction = new IFunctionX<List<Double>,Double>(){
			
			@Override
			public Double value(List<Double> x) {
				
				//dX(t)=X(t)*(-k*ln(X(t))+θ)dt
				double xt = x.get(isControlled? 2:1);
				return (-DiffusionMRL.this.k*Math.log(xt)+ftheta.value(x))*xt;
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
				
				//dX(t)=X(t)*σ*dW
				Double xt = x.get(isControlled? 2:1);
				return DiffusionMRL.this.sigma*xt;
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
	 * Set the function θ(x,t) for μ(x,t) = (θ(x,t)-k*ln(x))*x
	 * @param theta
	 */
	public void setThetaFunction(IFunctionX<List<Double>,Double> theta) {
		
		this.ftheta = theta;
	}

	@Override
	public void setParameter(String paramName, Object value) {

		if(paramName.equals(DiffusionParameter.mu.getLabel())) {
			this.mu = ((Number) value).doubleValue();
			// Setting mu overwrites any θ installed through setThetaFunction, so call
			// setThetaFunction after mu to keep a custom θ.
			this.ftheta = FactoryFunctionFn.getConst(null,mu,1,null);
		} else if(paramName.equals(DiffusionParameter.sigma.getLabel())) {
			this.sigma = ((Number) value).doubleValue();
		} else if(paramName.equals(DiffusionParameter.k.getLabel())) {
			this.k = ((Number) value).doubleValue();
		} else super.setParameter(paramName, value);
		
	}
		
	public double getPdf(double x0, double xt, double t) {
		
		// The floor keeps the spread above zero at t=0: when dt exceeds 1E-7 the standard
		// deviation becomes σ√1E-7.
		t = Math.max(t, 1E-7);
		double Theta = getThetaSum_1(x0,t);
		// Mean of ln X(t): the start term plus Θ. For example, ln(x0)=1, k=1 and t=1 give
		// 1*e^-1 ≈ 0.368 before Θ is added.
		N.setParameter(PdfParamName.MEAN, Math.log(x0)*Math.exp(-k*t)+Theta);
		N.setParameter(PdfParamName.STDEV, getSigmaSum_1(t));
		
		// Dividing by xt is the change of variable from ln X to X; xt <= 0 gets 0 because ln is
		// undefined there.
		return xt<=0? 0 : 1/xt*N.pdf(Math.log(xt));
	}
	
	public double getCdf(double x0, double xt, double t) {
		
		t = Math.max(t, 1E-7);
		double Theta = getThetaSum_1(x0,t);
		N.setParameter(PdfParamName.MEAN, Math.log(x0)*Math.exp(-k*t)+Theta);
		N.setParameter(PdfParamName.STDEV, getSigmaSum_1(t));
		
		// Non-positive xt gets probability 0, since the logarithm is taken and X stays positive in
		// this model.
		return xt<=0? 0 : N.cdf(Math.log(xt));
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
        sb.append("dx = x*(")
        .append("-")
        .append(Converter.dblToString(k, 4, false))
        .append("*ln(x) + ")
        .append(Converter.dblToString(mu, 4, false))
        .append(")*dt + x*")
        .append(Converter.dblToString(sigma, 4, false))
        .append("*dW")
        ;
        
		return sb.toString();
	}

	/**
	 * Return the sum Θ = ∫ exp(-k*(T-τ))*(μ(τ)-σ²/2)dτ, evaluated at the midpoints of the dt steps
	 * @param r, the starting point
	 * @param T, the ending time
	 */
	private double getThetaSum_1(double r, double T) {
		
		IFunctionX<List<Double>,Double> theta = this.ftheta;
		double Theta = 0;
		// Index 0 holds the time and index 1 holds the start point r; the list has a fixed size
		// but set() is allowed, so only the time is updated on each step.
		List<Double> x = Arrays.asList(0.0, r);
		double tPrev = 0;
		double t = this.dt;
		if(T < this.dt) {
			
			// A horizon shorter than one step is taken as a single undiscounted step of length T.
			Theta = (theta.value(x)-0.5*this.sigma*this.sigma)*T;
			
		} else { 
			
			// The 1E-9*dt slack keeps the last step when repeated additions leave t just above T.
			// Only whole steps are summed: with dt=0.5 and T=1, θ is read at 0.25 and 0.75.
			while(t<=T+this.dt*1E-9) {
				double sMiddle = (t+tPrev)/2;
				x.set(0, sMiddle);
				// θ is read at the step midpoint, but the discount uses the step's right end t, so
				// the last step gets weight 1 and the one before it gets e^(-k*dt).
				Theta += Math.exp(-this.k*(T-t))*(theta.value(x)-0.5*this.sigma*this.sigma)*this.dt;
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
				// With k=0, σ=0.2, dt=0.5 and T=1, two terms of 0.04*0.5 give Sigma2=0.04, so the
				// result is 0.2.
				Sigma2 += Math.exp(-2*this.k*(T-t))*s2*this.dt;
				t += this.dt;
			}
		}
		
		return Math.sqrt(Sigma2);
	}
}
