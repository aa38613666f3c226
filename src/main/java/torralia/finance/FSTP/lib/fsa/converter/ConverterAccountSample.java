/*
 * Writes each requested metric sample as a block of rows: a header row with the metric id,
 * "Company Name" and the period labels, then, for each entity, its id, name and per-period values.
 * Blocks follow the order of metricIds, and rows follow the sample map's key order.
 */
package torralia.finance.FSTP.lib.fsa.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.converter.IConverterAccountSample;

public class ConverterAccountSample implements IConverterAccountSample{
		

	@Override
	public List<List<Object>> accountsToArray(
			Map<String, IAccountSample> metrics, 
			List<String> metricIds){
		
		List<List<Object>> out = new ArrayList<List<Object>>();
		
		for (String metricId: metricIds){
			
			// Each id in metricIds must exist in metrics, since the result is dereferenced at
			// once.
			IAccountSample metric = metrics.get(metricId);
			Map<String, IAccount> sample = metric.getSample();
			Map<String, String> entityNames = metric.getEntityNames();
			
			List<String> periods = metric.getPeriods();			
			List<Object> header = new ArrayList<Object>();
			header.add(metricId);
			header.add("Company Name");
			for (String period: periods){
				header.add(period);
			}
			out.add(header);	
			
			for (String entity: sample.keySet()){
				List<Object> row = new ArrayList<Object>();
				row.add(entity);
				row.add(entityNames.get(entity));
				// The row is added before its values; cells appended afterwards still show up,
				// because out holds the same list object.
				out.add(row);
				IAccount child = sample.get(entity);
				for (Double vi: child.getValues()){
					// Null and NaN values become empty strings, matching the other converters.
					row.add( (vi == null) || (vi.equals(Double.NaN)) ?
							"" : 
								vi);
				}
			}
		}		
		return out;		
	}
	
}
