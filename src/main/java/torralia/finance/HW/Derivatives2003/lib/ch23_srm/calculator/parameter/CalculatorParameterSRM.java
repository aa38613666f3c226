package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.NameSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

import jkr.core.utils.data.CollectionUtils;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovR1;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;
import dalnero.lib.stats.distribution.R1.standard.p2.DistributionNormalR1Ihaka;

/**
 * <p> REFERENCES
 * <p> &emsp; [1] Hull, J. (2003), Options, Futures, and Other
 * Derivative Securities, 5th Edition, Prentice Hall.
 * 
 * <p>金利期間構造モデルの基底クラス
 */
public abstract class CalculatorParameterSRM<N extends IStateShortRate>
implements ICalculatorParameterSRM<N> {

	/**
	 * Shared, non-final days-per-year value used in every square-root annualization, so changing
	 * it affects all instances.
	 */
	public static double BUSINESS_DAY_COUNT = 250.d;
	
	/**
	 * 金利モデル名 <br>
	 * <br>&emsp; {@link NameSRM}
	 */
	protected String model;
	
	protected Double volatility; // 金利変動
	protected Double drift; // 推移変動 
	protected Double meanReversion; // 平均値回帰
	protected Double yieldInitial;
	
	protected List<Double> volatilityFunction;
	protected Map<Double,Double> driftFunction;
	protected Map<Double,Double> termStructureFunction;
	
	protected Double tenorTermStructure; // 期間構造
	protected Integer sampleSize = 250; // 標本サイズ
	protected Integer sampleSizeMin = 20; // 標本サイズ最小値
	
	protected IMatrixCalculator mtrxCalculator;
	protected IMatrixStatsCalculator statsCalculator;
	
	/**
	 * イールドの時系列
	 */
	protected IOutputMarkovR1<N> outputMarkovR1;
	
	/**
	 * 有意度
	 */
	protected Double pAlpha = 1.e-5;
	
	protected int maxOutlierCount = 10;

	/**
	 * 金利モデル名を所与として、インスタンスを作成します。
	 */
	public CalculatorParameterSRM(String model) {
		this.model = model;
		volatilityFunction = new ArrayList<>();
		driftFunction = new LinkedHashMap<>();
		termStructureFunction = new LinkedHashMap<>();
		meanReversion = 0.d;
		mtrxCalculator = new MatrixCalculator();
		statsCalculator = new MatrixStatsCalculator();
	}
	
	/**
	 * 金利モデル名を所与として、金利モデルのインタンスを返す。
	 * 
	 * @param <N>
	 * @param model 金利モデル名 <br>
	 * <br>&emsp; {@link NameSRM}
	 * @return
	 */
	public static <N extends IStateShortRate> ICalculatorParameterSRM<N> getInstance(String model) {
		NameSRM _model = NameSRM.getNameSRM(model);
		switch(_model) {
		case Vasicek:
			return new CalculatorParameterVasicek<N>(model);
		case CIR:
			return new CalculatorParameterCIR<N>(model);
		case HW_Vasicek:
			return new CalculatorParameterHullWhiteVasicek<N>(model);
		case HW_CIR:
			return new CalculatorParameterHullWhiteCIR<N>(model);
		default:
			// Names outside the four cases return null.
			return null;
		}
	}

	@Override
	public void setParameters(Map<String,Object> params) {
		// Null params leave every field unchanged. A non-Number value is skipped for volatility,
		// mean-reversion and drift, but throws ClassCastException for the sample sizes and the
		// tenor. drift-function keeps the caller's map object itself.
		if (params!=null) {
			for (String key:params.keySet()) {
				Object value = params.get(key);
				if (key.equals("volatility")) {
					if (value instanceof Number) 
						this.volatility = ((Number)value).doubleValue();
				} else if (key.equals("mean-reversion")) {
					if (value instanceof Number)
						this.meanReversion = ((Number)value).doubleValue();
				} else if (key.equals("drift")) {
					if (value instanceof Number)
						this.drift = ((Number)value).doubleValue();
				} else if (key.equals("drift-function")) {
					this.driftFunction = (Map<Double,Double>)value;
				} else if (key.equals("sample-size-min")) { 
					this.sampleSizeMin = ((Number)value).intValue();
				} else if (key.equals("sample-size")) {
					this.sampleSize = ((Number)value).intValue();
				} else if (key.equals("tenor-term-structure")) {
					this.tenorTermStructure = ((Number)value).doubleValue();
				}
			}
		}
	}
	
	@Override
	public void estimate(List<Double> sample, Map<Double,Double> termStructure) {
		// The first key in the map's iteration order is the start tenor, so the caller's map must
		// be ordered by tenor. An empty map throws IndexOutOfBoundsException.
		Double t0 = new ArrayList<Double>(termStructure.keySet()).get(0);
		yieldInitial = termStructure.get(t0);
		
		// Volatility is set before drift because the Vasicek drift uses it. termStructureFunction
		// runs last because it reads the driftFunction keys and prices with the new drift and
		// volatility. meanReversion runs after drift, so drift sees the value held before
		// estimate.
		volatility(sample,termStructure);
		volatilityFunction(sample,termStructure);
		drift(sample,termStructure);
		meanReversion(sample,termStructure);
		termStructureFunction(termStructure,yieldInitial);
	}
	
	@Override
	public ICalculatorParameterSRM<N> override(
			List<Double> sample, Map<Double,Double> termStructure,
			Map<String,Object> params) {
		// The base override ignores sample and termStructure, so only the copied scalars and
		// params take effect.
		ICalculatorParameterSRM<N> calc = copy();
		calc.setParameters(params);
		return calc;
	}
	
	/**
	 * ボラティリティを返す。
	 * <p> &emsp; &sigma;<sub>t</sub><p>
	 * [1], (23.16), &emsp; CIR (1985) <br>
	 * [1], (23.17), &emsp; Vasicek (1977) <br>
	 * 
	 * @return ボラティリティ
	 */
	@Override
	public Double getVolatility() {
		return this.volatility;
	}
	
	/**
	 * ボラティリティ日次リストを返す。
	 * <p>{@link #volatilityFunction(List, Map)}
	 * 
	 * @return ボラティリティ日次リスト
	 */
	@Override
	public List<Double> getVolatilityFunction() {
		return volatilityFunction;
	}
	
	/**
	 * 平均値回帰係数を返す。
	 * <p> &emsp; &phi;<p>
	 * [1], (23.16), &emsp; CIR (1985) <br>
	 * [1], (23.17), &emsp; Vasicek (1977) <br>
	 * 
	 * @return 平均値回帰係数
	 */
	@Override
	public Double getMeanReversion() {
		return this.meanReversion;
	}
	
	/**
	 * ドリフト推移を返す
	 * <p> [1], (23.16), &emsp; CIR (1985)<br>
	 * [1], (23.17), &emsp; Vasicek (1977)
	 * 
	 * @return ドリフト推移
	 */
	@Override
	public Double getDrift() {
		return this.drift;
	}
	
	/**
	 * ドリフト時系列を返す。
	 * 
	 * @return ドリフト時系列
	 */
	@Override
	public Map<Double,Double> getDriftFunction() {
		return driftFunction;
	}
	
	/**
	 * 利回り時系列を返す。
	 * 
	 * @return 利回り時系列
	 */
	@Override
	public Map<Double,Double> getTermStructureFunction() {
		return termStructureFunction;
	}
	
	/**
	 * クーポン割引期間を所与として、<br>
	 * 現在日仮定年利を適用して、現在日の割引係数を計算する。
	 * <p>[1], (23.16) (23.22), &emsp; CIR (1985)<br>
	 * [1], (23.17) (23.23), &emsp; Vasicek (1977)
	 * 
	 * @param T クーポン割引期間（年）
	 * @param y0 現在日仮定年利
	 * @return
	 */
	@Override
	public Double getDiscount(Double T, Double y0) {
		Double A = functionA(T);
		Double B = functionB(T);
		Double P = A*Math.exp(-B*y0);
		return P;
	}
	
	/**
	 * 起算期間、割引期間を所与として、<br>
	 * 現在日仮定利回りを所与として、割引係数を計算する。
	 * <p>[1], (23.16) (23.22), &emsp; CIR (1985)<br>
	 * [1], (23.17) (23.23), &emsp; Vasicek (1977)
	 * 
	 * @param t 起算期間（年）
	 * @param dt 割引期間（年）
	 * @param y0 初期利回り
	 * @return
	 */
	@Override
	public Double getDiscount(Double t, Double dt, Double y0) {
		Double A = functionA(t, t+dt);
		Double B = functionB(t, t+dt);
		Double P = A*Math.exp(-B*y0);
		return P;
	}
	
	/**
	 * 仮定現在日年利を返す。
	 * 
	 * @param T
	 * @param y0
	 * @return
	 */
	@Override
	public Double getYield(Double T, Double y0) {
		Double P = getDiscount(T,y0);
		// The yield is -ln P / T, so a T of zero divides by zero.
		Double y = -Math.log(P)/T;
		return y;
	}
	
	/**
	 * ドリフトが一定値であるか否かを表示する。
	 * 
	 * @return
	 */
	@Override
	public abstract boolean isConstantDrift();

	/**
	 * 自分自身のコピーインスタンスを作成する。
	 * 
	 * @return 自分自身のコピーインスタンス
	 */
	public ICalculatorParameterSRM<N> copy() {
		// getInstance must return a CalculatorParameterSRM for this cast, and an unrecognized
		// model yields null and a NullPointerException below. The function lists and maps are not
		// copied, so the copy starts with the empty ones from its constructor.
		CalculatorParameterSRM<N> calc = 
				(CalculatorParameterSRM<N>)CalculatorParameterSRM.getInstance(this.model);
		calc.drift = this.drift;
		calc.volatility = this.volatility;
		calc.meanReversion = this.meanReversion;
		calc.yieldInitial = this.yieldInitial;
		calc.tenorTermStructure = this.tenorTermStructure;
		calc.sampleSize = this.sampleSize;
		calc.sampleSizeMin = this.sampleSizeMin;
		return calc;
	}
	
	/**
	 * 利回り推移を所与として、ボラティリティを推定する。
	 * <p>&sigma;<sub>t</sub><p>
	 * 
	 * @param y 利回り推移
	 */
	protected void volatility(List<Double> y, Map<Double,Double> termStructure) {
		/**
		 * 差分を計算する。
		 */
		List<Double> dy = diff(y);
		
		/**
		 * 対象標本サイズ以下のリストを取得する。
		 */
		dy = dy.subList(0, Math.min(dy.size(),sampleSize));
		
		/**
		 * フィルタリングする。
		 */
		dy = filter(dy,0);
		
		/**
		 * ボラティリティを計算する。　
		 */
		this.volatility = statsCalculator.stdev_x(dy);
		// Annualizes the daily standard deviation: 0.001 per day times sqrt(250), about 15.81,
		// gives about 0.0158.
		this.volatility = this.volatility*Math.sqrt(CalculatorParameterSRM.BUSINESS_DAY_COUNT);
	}
	
	/**
	 * ボラティリティ関数を推定する。
	 * 
	 * @param y 利回り推移
	 * @param termStructure 初期イールドカーブ 
	 */
	protected void volatilityFunction(List<Double> y, Map<Double,Double> termStructure) {
		/**
		 * 差分を計算する。
		 */
		List<Double> dy = diff(y);
		
		/**
		 * ボラティリティを計算する。
		 */
		this.volatilityFunction = sigma(dy,this.sampleSizeMin);
	}
	
	/**
	 * ドリフト関数を推定する。<br>
	 * &emsp; ドリフト関数には、以下の通り、恒常|一定|ドリフト関数・時間|満期依存|ドリフトなどが
	 * なる。<br>
	 * 
	 * <ul>
	 * <li>恒常|一定|ドリフト関数 - ドリフトがイールドカーブを所与として推定する。
	 * Ho-Lee, Vasicek, CIR などのドリフト関数がこれに含まれる。 
	 * <li> ドリフト時間依存 - ドリフト関数が時系列で時代変化の影響を取り込むことから、<br>
	 * 時系列が時代を次の状態に推移することを所与として推定する。 
	 * </ul>
	 * 
	 * <p>以上の定義を所与として、当該メソッドは、恒常|一定|ドリフトを推定する。
	 * 
	 * @param sample 状態変数（金利など）の時系列
	 * @param termStructure 初期イールドカーブ
	 */
	protected void drift(List<Double> sample, Map<Double,Double> termStructure) {
		// Every tenor of the curve gets the same constant drift. Existing keys are overwritten and
		// other keys remain.
		for (Double t:termStructure.keySet()) {
			this.driftFunction.put(t, this.drift);
		}
	}
	
	/**
	 * 平均値回帰（の過程）を推定する。<br>
	 * &emsp; ここでの平均値回帰は、金利モデルに含まれる金利（のポイント）の平均値回帰パラメータを
	 * 指す。このため、例えば、平均値回帰が恒常的な変動を取るモデルと、例えば、平均値回帰が変動する
	 * モデルがある。前者は、ドリフト関数として、例えば、Vasicek モデルやCIR モデルを用いるケースが
	 * 考えられる。これらのモデルは、金利ポイントを一定の平均値回帰に向かう（その過程を取ることも
	 * 含めて）。他方、後者は、Ho-Lee モデルや、Hull-White モデルを用いて、時系列的な金利ポイントの
	 * 方向性を捕えるような利点がある。これらのモデルは、時間依存関数（または、ターム依存関数）を
	 * 活用して、時系列的な金利の変動を捕えるようにする（正確には、そのような利点）。
	 * 
	 * <p>[1], (23.26), 17 章, &emsp; Vasicek and CIR Model
	 * <p>[1], (23.30), 17 章, &emsp; Extended Vasicek and CIR Model
	 * 
	 * @param sample
	 * @param termStructure
	 */
	protected void meanReversion(List<Double> sample, Map<Double,Double> termStructure) {
		this.meanReversion = 0.d;
	}

	/**
	 * クーポン割引期間を所与として、<br>
	 * 現在日仮定年利を適用して、現在日の割引係数を計算する関数。
	 * <p>割引係数
	 * <p>[1], (23.16) (23.22), &emsp; CIR (1985)<br>
	 * [1], (23.17) (23.23), &emsp; Vasicek (1977)
	 * 
	 * @param T
	 * @return
	 */
	protected abstract Double functionA(Double T);
	
	/**
	 * 起算期間、割引期間を所与として、<br>
	 * 現在日仮定利回りを所与として、割引係数を計算する。
	 * <p>[1], (23.16) (23.22), &emsp; CIR (1985)<br>
	 * [1], (23.17) (23.23), &emsp; Vasicek (1977)
	 * 
	 * @param T
	 * @return
	 */
	protected abstract Double functionA(Double t, Double T);
	
	/**
	 * クーポン割引期間を所与として、<br>
	 * 現在日仮定年利を適用して、現在日の割引係数を計算する関数。
	 * <p>[1], (23.16) (23.22), &emsp; CIR (1985)<br>
	 * [1], (23.17) (23.23), &emsp; Vasicek (1977)
	 * 
	 * @param T
	 * @return
	 */
	protected abstract Double functionB(Double T);
	
	/**
	 * [1], (23.26), &emsp; Vasicek and CIR Model
	 * <p>[1], (23.30), &emsp; Extended Vasicek
	 * 
	 * @param T
	 * @param yT
	 * @return
	 */
	protected abstract Double functionG(Double T, Double yT);

	/**
	 * 起算期間、割引期間を所与として、<br>
	 * 現在日仮定利回りを所与として、割引係数を計算する。
	 * <p>[1], (23.16) (23.22), &emsp; CIR (1985)<br>
	 * [1], (23.17) (23.23), &emsp; Vasicek (1977)
	 * 
	 * @param t
	 * @param T
	 * @return
	 */
	protected Double functionB(Double t, Double T) {
		// B depends only on the length T - t.
		return functionB(T-t);
	}
	
	
	/**
	 * 利回り推移の差分を計算する。
	 * <p>[1], (23.19)-(23.20), &emsp; CIR (1985)<br>
	 * [1], (23.27)-(23.28), &emsp; Vasicek (1977)
	 * 
	 * @param y 利回り推移
	 */
	protected abstract List<Double> diff(List<Double> y);

	/**
	 * ターム構造を再計算する。先頭の期間には初期利回りを、
	 * ドリフト関数に含まれる期間にはモデル利回りを設定する。
	 * 
	 * @param termStructure
	 * @param y0
	 */
	protected void termStructureFunction(Map<Double,Double> termStructure, Double y0) {
		termStructureFunction.clear();
		
		Double _ti = Double.NaN;
		for (Double ti:termStructure.keySet()) {
			// Double.equals compares bit patterns, so NaN equals NaN here, unlike ==. The test is
			// true only on the first key, which gets yieldInitial.
			if (_ti.equals(Double.NaN)) {
				termStructureFunction.put(ti, yieldInitial);
			} else {
				if (driftFunction.containsKey(ti)) {
					Double yield = getYield(ti,y0);
					termStructureFunction.put(ti, yield);
				}
			}
			_ti = ti;
		}
	}
	
	/**
	 * Returns a running annualized standard deviation after centring and filtering. Entries start
	 * at the nmin-th value, so n values with nmin 20 give n-19 entries, and fewer than nmin give
	 * an empty list. The divisor is the count so far, not the count minus one.
	 */
	protected List<Double> sigma(List<Double> dy, int nmin) {
		
		Double avdy = statsCalculator.mean_x(dy);
		dy = mtrxCalculator.linsum_x(1.d, dy, -avdy);
		
		// lower and upper
		dy = filter(dy,0);
		
		// re-averaging
		avdy = statsCalculator.mean_x(dy);
		
		List<Double> std = new ArrayList<>();
		Double vari = 0.d;
		int ni = 0;
		for (Double dyi:dy) {
			ni++;
			vari = vari + (dyi-avdy)*(dyi-avdy);
			Double stdi = Math.sqrt(vari/ni)*Math.sqrt(BUSINESS_DAY_COUNT);
			if (ni>=nmin) std.add(stdi);
		}
		
		return std;
	}
	
	/**
	 * Repeats the cut until a pass removes nothing or maxOutlierCount further passes have run, so
	 * there are at most 11 passes with the default of 10.
	 */
	protected List<Double> filter(List<Double> dy, int iCount) {
		List<Double> _dy = filter(dy);
		if (_dy.size()!=dy.size() && iCount<this.maxOutlierCount) {
			return filter(_dy,iCount+1);
		} else {
			return _dy;
		}
	}
	
	/**
	 * Keeps values with |dy| strictly below -quantile(pAlpha) of a normal fitted to the list. With
	 * zero mean and pAlpha 1e-5 the cut is about 4.26 standard deviations. The absolute test
	 * assumes the values are centred near zero.
	 */
	protected List<Double> filter(List<Double> dy) { 
		
		Double mean = statsCalculator.mean_x(dy);
		Double sigma = statsCalculator.stdev_x(dy);
		
		IDistributionNormalR1 N = new DistributionNormalR1Ihaka(mean,sigma);
		Double alpha = -N.quantile(pAlpha);
		
		List<Double> _dy = new ArrayList<>();
		for (Double dyi:dy) if (Math.abs(dyi)<alpha) _dy.add(dyi);
		return _dy;
	}
	
	/**
	 * Left-rectangle sum from t=0, using the previous value over each interval and the first value
	 * for the first interval. Example: {1:2, 2:3} gives {1:2, 2:4}.
	 */
	protected Map<Double,Double> cumulative(Map<Double,Double> x) {
		Map<Double,Double> y = new LinkedHashMap<>();
		Double _ti =0.d, yi=0.d, _xi=Double.NaN;
		int i = 0;
		for (Double ti:x.keySet()) {
			Double xi = x.get(ti);
			if (i==0) _xi = xi;
			
			Double dy = _xi*(ti-_ti);
			yi = yi+dy;
			y.put(ti, yi);
			
			_xi = xi;
			_ti = ti;
			i++;
		}
		return y;
	}
	
	/**
	 * An exact tenor returns its stored value. Otherwise the neighbours are blended by the weights
	 * from searchNumericNeighborWeight, and a missing neighbour value makes the result NaN.
	 */
	protected Double interpolate(Map<Double,Double> values, Double t) {
		List<Double> tenors = new ArrayList<>(values.keySet());
		Double yield = values.get(t);
		if (yield==null) {
			Map<Integer,Double> match = CollectionUtils.searchNumericNeighborWeight(t, tenors);
			yield = 0.d;
			for (int i:match.keySet()) {
				Double wi = match.get(i);
				Double yi = values.get(tenors.get(i));
				yield += wi*(yi==null?Double.NaN:yi);
			}
			return yield;
		} else {
			return yield;
		}
	}
}
