/*
 * Returns a fresh standard normal sample on every call and ignores its input entirely.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.List;
import java.util.Random;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Rng extends FnTemplate {

	/**
	 * The generator persists across calls, so successive values differ.
	 */
	private Random rnd = new Random();
	
	
	@Override
	public Double value(List<Double> x) {
		return rnd.nextGaussian();
	}

	
}
