/*
 * Holds one forecast record: who issued it, its issue, maturity and publish dates, a numeric
 * maturity and the forecast value. The setters and getters store and return the fields directly.
 * getField looks a field up by a string key, and toString renders a one-line summary.
 */
package dalnero.lib.stats.sample.model.forecast;

import java.util.Date;

import jkr.core.utils.data.FormatUtils;

import dalnero.iLib.stats.sample.model.forecast.IForecast;

import org.apache.http.client.utils.DateUtils;

public class Forecast implements IForecast {

	private String forecasterId;
	private Date issueDate;
	private Date maturityDate;
	private Date publishDate;
	private Double maturity;
	private Double value;
		
	@Override
	public void setForecasterId(String forecasterId) {
		this.forecasterId = forecasterId;
	}

	@Override
	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	@Override
	public void setMaturityDate(Date maturityDate) {
		this.maturityDate = maturityDate;
	}

	@Override
	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	@Override
	public void setMaturity(Double maturity) {
		this.maturity = maturity;
	}

	@Override
	public void setValue(Double value) {
		this.value = value;
	}

	/**
	 * Matches the exact keys forecaster-id, maturity, issue-date, publish-date and maturity-date.
	 * A null key or any other string, such as "value" or "Maturity", falls through to the forecast
	 * value.
	 */
	@Override
	public Object getField(String key) {
		if (key == null) {
			return value;
		} else if (key.equals("forecaster-id")) {
			return forecasterId;
		} else if (key.equals("maturity")) {
			return maturity;
		} else if (key.equals("issue-date")) {
			return issueDate;
		} else if (key.equals("publish-date")) {
			return publishDate;
		} else if (key.equals("maturity-date")) {
			return maturityDate;
		}
		return value;
	}
	
	@Override
	public String getForecasterId() {
		return forecasterId;
	}
	
	@Override
	public Date getIssueDate() {
		return issueDate;
	}

	@Override
	public Date getMaturityDate() {
		return maturityDate;
	}

	@Override
	public Date getPublishDate() {
		return publishDate;
	}

	@Override
	public Double getMaturity() {
		return maturity;
	}

	@Override
	public Double getValue() {
		return value;
	}

	/**
	 * Dates are formatted with the dd-MMM-yy pattern through HttpClient's DateUtils, giving a
	 * two-digit day, an abbreviated month and a two-digit year. The publish date is left out of
	 * the summary.
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		out.append("forecaster-id:" + forecasterId + "; ");
		out.append("ED: " + DateUtils.formatDate(issueDate, "dd-MMM-yy") + "; ");
		out.append("MD: " + DateUtils.formatDate(maturityDate, "dd-MMM-yy") + "; ");
		out.append("maturity: " + FormatUtils.format(maturity) + "; ");
		out.append("value: " + FormatUtils.format(value));
		return out.toString();
	}

}
