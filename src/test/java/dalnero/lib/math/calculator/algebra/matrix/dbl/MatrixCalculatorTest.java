package dalnero.lib.math.calculator.algebra.matrix.dbl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixDecomposition.IEigenVectorZ;
import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;
import dalnero.lib.stats.distribution.R1.standard.p1.DistributionStudent;
import dalnero.lib.stats.distribution.R1.standard.p2.DistributionNormalR1Ihaka;
import jkr.datalink.iLib.data.stats.distribution.PdfParamName;

/** Results the regressions, VAR, line solvers and sample statistics rest on. */
public class MatrixCalculatorTest {

	private final MatrixCalculator mc = new MatrixCalculator();
	private final MatrixStructureCalculator sc = new MatrixStructureCalculator();

	private static void assertList(List<Double> expected, List<Double> actual) {
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++)
			assertEquals(expected.get(i), actual.get(i), 1e-9);
	}

	/** OLS as OLS.java computes it: X one list per regressor, b = (X X'/n)^-1 (X y/n); y = 1 + 2x is fitted exactly. */
	@Test
	public void olsNormalEquationsRecoverCoefficients() {
		List<List<Double>> X = asList(asList(1., 1., 1., 1.), asList(0., 1., 3., 4.));
		List<Double> y = asList(1., 3., 7., 9.);
		List<List<Double>> XT = mc.transpose_A(X);
		assertEquals(asList(1., 3.), XT.get(2));
		List<List<Double>> XXinv = mc.inverse_A(mc.times_ABc(X, XT, 0.25));
		assertList(asList(1., 2.), mc.times_cAx(1.0, XXinv, mc.times_cAx(0.25, X, y)));
		// row vector times matrix, A B A', diag(d) B
		List<List<Double>> A = asList(asList(1., 2.), asList(3., 4.));
		assertList(asList(7., 10.), mc.times_xAc(asList(1., 2.), A, 1));
		assertList(asList(5., 11.), mc.times_ABAT(A, sc.eye(2)).get(0));
		assertList(asList(6., 8.), mc.times_DB(asList(1., 2.), A).get(1));
	}

	/** Vector sums the line solvers and the CIR/Vasicek parameters use. */
	@Test
	public void vectorOperations() {
		List<Double> x = asList(1., 4., 9.);
		assertList(asList(-1., -1.5, -3.), mc.linsum_xy(1., x, -0.5, asList(4., 11., 24.)));
		assertList(asList(3., 5.), mc.diff_x(x));
		// increments over the square root of the starting level, as CalculatorParameterCIR passes them
		assertList(asList(3., 2.5), mc.dotDivision_cxy(1., mc.diff_x(x), mc.dotPower_xc(x, 0.5)));
		assertEquals(8.5, mc.normL1_x(mc.linsum_x(1., x, -4.5)), 1e-12);
	}

	/** VAR stability reads eigenvalues of a non-symmetric companion matrix; a rotation has +-i. */
	@Test
	public void eigenvaluesOfNonSymmetricMatrix() {
		List<IEigenVectorZ> eigs = new MatrixDecomposition().eigZ_A(asList(asList(0., -1.), asList(1., 0.)));
		assertEquals(0., eigs.get(0).getEigenValueRe(), 1e-12);
		assertEquals(1., Math.abs(eigs.get(0).getEigenValueIm()), 1e-12);
		assertEquals(-eigs.get(0).getEigenValueIm(), eigs.get(1).getEigenValueIm(), 1e-12);
	}

	/** VAR's [I I] (m x mp) sums the lag blocks of By. */
	@Test
	public void appendColsRepeatsBlocks() {
		List<List<Double>> Imp = sc.appendCols(sc.eye(2), 2);
		assertEquals(asList(asList(1., 0., 1., 0.), asList(0., 1., 0., 1.)), Imp);
		List<List<Double>> By = asList(asList(1., 2.), asList(3., 4.), asList(5., 6.), asList(7., 8.));
		assertList(asList(6., 8.), mc.times_ABc(Imp, By, 1).get(0));
		assertList(asList(1., 4.), sc.diag_x(asList(asList(1., 2.), asList(3., 4.))));
	}

	/** Sample statistics; quartiles as Excel's QUARTILE.INC and QUARTILE.EXC give them. */
	@Test
	public void statsAndPercentileMethods() {
		MatrixStatsCalculator stats = new MatrixStatsCalculator();
		List<Double> x = asList(7., 1., 10., 2., 9., 3., 8., 4., 6., 5.);
		assertEquals(5.5, stats.mean_x(x), 1e-12);
		assertEquals(3.0276503540974917, stats.stdev_x(x), 1e-12);
		assertEquals(5.5, stats.median_x(x), 1e-12);
		assertEquals(3.25, stats.percentile_x(x, 0.25), 1e-12);
		stats.setMethod(1);
		assertEquals(2.75, stats.percentile_x(x, 0.25), 1e-12);
		assertEquals(8.25, stats.percentile_x(x, 0.75), 1e-12);
	}

	/** Normal cdf/quantile and the Student t the regression p-values use. */
	@Test
	public void distributions() {
		DistributionNormalR1Apache N = new DistributionNormalR1Apache();
		assertEquals(0.9750021048517795, N.cdf(1.96), 1e-12);
		N.setParameter(PdfParamName.MEAN, 1.);
		N.setParameter(PdfParamName.STDEV, 2.);
		assertEquals(0.5, N.cdf(1.), 1e-12);
		assertEquals(-4.264890793922825, new DistributionNormalR1Ihaka(0, 1).quantile(1e-5), 1e-9);
		DistributionStudent T = new DistributionStudent();
		T.setParameter(PdfParamName.DF1, 10);
		assertEquals(0.975, T.cdf(2.228138851986), 1e-9);
		T.setParameter(PdfParamName.DF1, 0);
		assertTrue(Double.isNaN(T.cdf(1.)));
	}
}
