package jkr.core.utils.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Dates in text and as spreadsheet serial numbers (days since 1899-12-30, the day's time as a
 * fraction), in the local time zone.
 */
public class DateUtils {

	private static final LocalDateTime EXCEL_EPOCH = LocalDate.of(1899, 12, 30).atStartOfDay();

	/** Formats tried when none is given. */
	private static final String[] CSV_FORMATS = {"yyyy-MM-dd", "dd.MM.yyyy", "dd/MM/yyyy"};

	/** null when the text does not match the format. */
	public static Date convertDateCsvToJava(String date, String format) {
		for (String _format: format == null ? CSV_FORMATS : new String[] {format}) {
			SimpleDateFormat parser = new SimpleDateFormat(_format);
			parser.setLenient(false);
			try {
				return parser.parse(date.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/** The date standing for a missing one: the spreadsheet's day 0, 1899-12-30. */
	public static Date getDateDefault() {
		return convertNumberExcelToDateJava(0);
	}

	public static Double convertDateJavaToNumberExcel(Date date) {
		LocalDateTime time = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
		return ChronoUnit.MILLIS.between(EXCEL_EPOCH, time) / 86400000.0;
	}

	public static Date convertNumberExcelToDateJava(double date) {
		LocalDateTime time = EXCEL_EPOCH.plus(Math.round(date * 86400000.0), ChronoUnit.MILLIS);
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static String convertDateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** days from date to date1 (negative when date1 is earlier) */
	public static int getDayDifference(Date date, Date date1) {
		return (int) ChronoUnit.DAYS.between(toLocalDate(date), toLocalDate(date1));
	}

	/** calendar months from date to date1, the days of the month left aside: 31 Mar to 30 Jun is 3 */
	public static int getMonthDifference(Date date, Date date1) {
		LocalDate d = toLocalDate(date), d1 = toLocalDate(date1);
		return 12 * (d1.getYear() - d.getYear()) + d1.getMonthValue() - d.getMonthValue();
	}

	/** the same day n months later, or the month's last day if it is shorter */
	public static Date addMonths(Date date, int n) {
		LocalDateTime time = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).plusMonths(n);
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static Date addDays(Date date, int n) {
		LocalDateTime time = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).plusDays(n);
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}

	private static LocalDate toLocalDate(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).toLocalDate();
	}
}
