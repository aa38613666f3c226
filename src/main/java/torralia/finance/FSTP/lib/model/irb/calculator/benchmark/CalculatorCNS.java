package torralia.finance.FSTP.lib.model.irb.calculator.benchmark;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

/**
 * CNS benchmark: the comparable notes' yields adjusted step by step to the covered-transaction
 * (CT) note. Initial swap: each note into the currency (and coupon frequency) of the CT rating's
 * yield curve; rating: + curve(CT rating) - curve(note rating), both at the note's tenor; tenor:
 * + curve(CT rating) at the CT tenor - at the note's tenor; final swap: from the curves' currency
 * into the CT currency (and its CPN_FREQ field, if set). The fully adjusted sample is the one
 * after the final swap. Each adjustment is a sample of the differences.
 */
public class CalculatorCNS extends CalculatorBenchmark {
	protected Sample sample;
	protected Sample sampleInitialSwapAdjusted, sampleRatingAdjusted, sampleTenorAdjusted, sampleFinalSwapAdjusted;
	protected Sample initialSwapAdjustment, ratingAdjustment, tenorAdjustment, finalSwapAdjustment;

	public void irb(Sample sample, Note noteCT, Series yldsRf) throws Exception {
		CurveYields curveCT = getCurve(noteCT.getRating(null));
		Object freq = noteCT.getField(ConstantsIRB.KEY_CPN_FREQ);
		Double freqCT = freq instanceof Double && !((Double) freq).isNaN() ? (Double) freq : null;
		Sample swapped = sample.copy(), rating = sample.copy(), tenor = sample.copy(), swappedBack = sample.copy();
		for (Note note: sample.getNotes().values()) {
			Note _note = swap(note, currency(note), curveCT.getCurrency(), curveCT.getFrequency(), yldsRf);
			Map<Date, Double> rtg = new LinkedHashMap<>(), tnr = new LinkedHashMap<>();
			for (Date date: _note.getDates()) {
				double t = tenor(note, date);
				Double y = curveYield(curveCT, t, date), yNote = curveYield(getCurve(note.getRating(date)), t, date);
				Double yCT = curveYield(curveCT, tenor(noteCT, date), date);
				if (y != null && yNote != null && yCT != null) {
					rtg.put(date, y - yNote);
					tnr.put(date, yCT - y);
				}
			}
			swapped.getNotes().put(note.getId(), _note);
			rating.getNotes().put(note.getId(), note.copy(rtg));
			tenor.getNotes().put(note.getId(), note.copy(tnr));
		}
		Sample ratingAdjusted = calculatorTransform.linSum(1, swapped, 1, rating);
		Sample tenorAdjusted = calculatorTransform.linSum(1, ratingAdjusted, 1, tenor);
		for (Note note: tenorAdjusted.getNotes().values()) {
			Map<Date, Double> tenors = new LinkedHashMap<>();
			for (Date date: note.getDates())
				tenors.put(date, tenor(noteCT, date));
			note.setTenors(tenors);
			swappedBack.getNotes().put(note.getId(), swap(note, curveCT.getCurrency(), currency(noteCT), freqCT, yldsRf));
		}
		this.sample = sample;
		sampleInitialSwapAdjusted = swapped;
		sampleRatingAdjusted = ratingAdjusted;
		sampleTenorAdjusted = tenorAdjusted;
		sampleFinalSwapAdjusted = swappedBack;
		initialSwapAdjustment = calculatorTransform.linSum(1, swapped, -1, sample);
		ratingAdjustment = rating;
		tenorAdjustment = tenor;
		finalSwapAdjustment = calculatorTransform.linSum(1, swappedBack, -1, tenorAdjusted);
	}

	public Sample getSample() {
		return sample;
	}

	public Sample getSampleInitialSwapAdjusted() {
		return sampleInitialSwapAdjusted;
	}

	public Sample getSampleRatingAdjusted() {
		return sampleRatingAdjusted;
	}

	public Sample getSampleTenorAdjusted() {
		return sampleTenorAdjusted;
	}

	public Sample getSampleFinalSwapAdjusted() {
		return sampleFinalSwapAdjusted;
	}

	public Sample getSampleFullyAdjusted() {
		return sampleFinalSwapAdjusted;
	}

	public Sample getInitialSwapAdjustment() {
		return initialSwapAdjustment;
	}

	public Sample getRatingAdjustment() {
		return ratingAdjustment;
	}

	public Sample getTenorAdjustment() {
		return tenorAdjustment;
	}

	public Sample getFinalSwapAdjustment() {
		return finalSwapAdjustment;
	}
}
