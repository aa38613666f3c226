package torralia.finance.FSTP.lib.model.irb.calculator.benchmark;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

/**
 * MYCA: the notes' yields in their currencies (unadjusted), swapped into the currency (and coupon
 * frequency) of the yield curve of their rating (adjusted), the swap adjustment between the two,
 * and the adjusted yields' spread over that curve at the note's tenor.
 */
public class CalculatorMYCA extends CalculatorBenchmark {
	protected Sample sampleUnadjusted, sampleAdjusted, sampleSwapAdjustment, sampleSpread;

	public void myca(Sample sample, Series yldsRf) throws Exception {
		Sample adjusted = sample.copy(), spread = sample.copy();
		for (Note note: sample.getNotes().values()) {
			CurveYields curve = getCurve(note.getRating(null));
			Note _note = swap(note, currency(note), curve.getCurrency(), curve.getFrequency(), yldsRf);
			Map<Date, Double> s = new LinkedHashMap<>();
			for (Date date: _note.getDates()) {
				Double y = curveYield(getCurve(note.getRating(date)), tenor(note, date), date);
				if (y != null)
					s.put(date, _note.getValues().get(date) - y);
			}
			adjusted.getNotes().put(note.getId(), _note);
			spread.getNotes().put(note.getId(), note.copy(s));
		}
		sampleUnadjusted = sample;
		sampleAdjusted = adjusted;
		sampleSpread = spread;
		sampleSwapAdjustment = calculatorTransform.linSum(1, adjusted, -1, sample);
	}

	public Sample getSampleUnadjustedMYCA() {
		return sampleUnadjusted;
	}

	public Sample getSampleAdjustedMYCA() {
		return sampleAdjusted;
	}

	public Sample getSampleSwapAdjustment() {
		return sampleSwapAdjustment;
	}

	public Sample getSampleSpread() {
		return sampleSpread;
	}
}
