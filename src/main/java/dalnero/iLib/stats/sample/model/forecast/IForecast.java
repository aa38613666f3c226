package dalnero.iLib.stats.sample.model.forecast;

import java.util.Date;

import dalnero.iLib.stats.sample.ISampleValue;

/**
 * One forecast: who made it, when it was issued and published, what it matures at and its value.
 */
public interface IForecast extends ISampleValue {

	void setForecasterId(String forecasterId);
	void setIssueDate(Date issueDate);
	void setMaturityDate(Date maturityDate);
	void setPublishDate(Date publishDate);
	void setMaturity(Double maturity);
	void setValue(Double value);

	String getForecasterId();
	Date getIssueDate();
	Date getMaturityDate();
	Date getPublishDate();
	Double getMaturity();
}
