package torralia.finance.HW.Derivatives2003.lib.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments.DayCount;

import jkr.core.utils.data.DateUtils;

/**
 * Coupon dates and day count fractions<br>
 */
public class DateCalculator {

	/**
	 * Coupon dates after the settlement date up to maturity, counted back from maturity every
	 * 12/frequency months, in ascending order.
	 */
	public static List<Date> getCouponPaymentDates(Date settlementDate, Date maturityDate, int frequency) {
		List<Date> dates = new ArrayList<Date>();
		for (int k = 0; ; k++) {
			Date date = DateUtils.addMonths(maturityDate, -k*12/frequency);
			if (!date.after(settlementDate)) break;
			dates.add(date);
		}
		Collections.reverse(dates);
		return dates;
	}

	/** Year fraction from date0 to date1 under the day count convention. */
	public static double getDayCountFactor(Date date0, Date date1, DayCount dayCount) {
		if (dayCount == DayCount.THIRTY_360) {
			Calendar c0 = Calendar.getInstance(), c1 = Calendar.getInstance();
			c0.setTime(date0); c1.setTime(date1);
			return (30*DateUtils.getMonthDifference(date0, date1)
					+ Math.min(c1.get(Calendar.DAY_OF_MONTH), 30) - Math.min(c0.get(Calendar.DAY_OF_MONTH), 30))/360.0;
		}
		return DateUtils.getDayDifference(date0, date1)/(dayCount == DayCount.ACT_360 ? 360.0 : 365.0);
	}
}
