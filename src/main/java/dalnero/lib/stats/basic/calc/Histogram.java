/*
 * Counts a sample into equal bins over set bounds, and gives the normal curve fitted to the sample
 * on the same bins; bounds and sample must be set before any bin method, since width() unboxes
 * xmin and xmax.
 */
package dalnero.lib.stats.basic.calc;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.stat.StatUtils;

import jkr.core.utils.converter.ArrayConverter;

import dalnero.iLib.stats.basic.calc.IHistogram;

/**
 * Values outside the bounds are not counted; a value on the upper bound falls in the last bin.
 */
public class Histogram implements IHistogram {

	private int numBins = 10;
	private Double xmin;
	private Double xmax;
	private double[] x;

	@Override
	public void setNumBins(int numBins) {
		this.numBins = numBins;
	}

	@Override
	public void setBounds(Double xmin, Double xmax) {
		this.xmin = xmin;
		this.xmax = xmax;
	}

	@Override
	public void setSample(List<Double> x) {
		this.x = x.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private double width() {
		return (xmax - xmin) / numBins;
	}

	@Override
	public List<Double> getBinCenters() {
		List<Double> c = new ArrayList<>();
		for (int i = 0; i < numBins; i++) {
			c.add(xmin + (i + 0.5) * width());
		}
		return c;
	}

	@Override
	public List<Double> getBinFrequencies(boolean isRelative) {
		double[] f = new double[numBins];
		for (double xi : x) {
			// With bounds 0 and 10 and 10 bins, 3.7 falls in bin 3 and 10 in bin 9; a value out of
			// range gets an index that the next check discards.
			int i = xi == xmax ? numBins - 1 : (int) Math.floor((xi - xmin) / width());
			if (xi >= xmin && xi <= xmax && i < numBins) {
				// Relative counts divide by the whole sample, out-of-range values included, so
				// they sum below 1 when some values are dropped.
				f[i] += isRelative ? 1d / x.length : 1d;
			}
		}
		return ArrayConverter.arrayToList(f);
	}

	@Override
	public List<Double> getNormFit(boolean isRelative) {
		NormalDistribution N = new NormalDistribution(StatUtils.mean(x), Math.sqrt(StatUtils.variance(x)));
		List<Double> out = new ArrayList<>();
		for (int i = 0; i < numBins; i++) {
			double p = N.probability(xmin + i * width(), xmin + (i + 1) * width());
			out.add(isRelative ? p : p * x.length);
		}
		return out;
	}
}
