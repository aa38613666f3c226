/*
 * Wraps the name-to-REXP map from an R evaluation and answers queries on it. The constructor
 * converts the whole map once with RConverter into nested maps and lists, and lookups then read
 * that converted tree. getOutput follows '$'-separated paths, srchOutput collects values under a
 * key at any depth, and getKeys lists the full paths of all leaves. getTypes instead walks the raw
 * REXP map kept in evalCode, so it can report R type names alongside Java types. Fixed keywords in
 * getOutput(String, Map) return ready-made tables built from these searches.
 */
package dalnero.lib.stats.R.output;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jkr.core.utils.converter.TableConverter;
import jkr.core.utils.data.FormatUtils;

import dalnero.iLib.stats.R.IRConverter;
import dalnero.iLib.stats.R.IROutput;
import dalnero.lib.stats.R.RConverter;

import org.rosuda.JRI.REXP;
import org.rosuda.JRI.RVector;

public class ROutput implements IROutput {

  private Map<String, REXP> evalCode;
 
  private Map<String, Object> output;
  
  private IRConverter converter;
  
  public ROutput(Map<String, REXP> output) {
    
    this.evalCode = output;
    
    this.converter = new RConverter();
    
    // Conversion happens once here, so later lookups return the same converted objects each time,
    // while evalCode keeps the raw REXP map for getTypes.
    this.output = this.converter.convertEvalCode(output);
  }
  
  /**
   * @see IROutput#getOutput(String, Map)
   */
  public Object getOutput(String key, Map<String, Object> params) {
   
    // These keywords take precedence over any output path of the same name, and params is not
    // read; any other key goes to the path lookup.
    if (key.equals("table-standard")) {
      return getTableStd();
    }
    if (key.equals("residuals")) {
      return getResiduals();
    }
    if (key.equals("statistics")) {
      return getStats();
    }
    
    if (key.equals("output-keys")) {
      return getKeys();
    }
    
    if (key.equals("output-types")) {
      return getTypes();
    }
    
    return getOutput(key);
  }

  /**
   * @see IROutput#getEvalCode()
   */
  public Map<String, REXP> getEvalCode() {
      
    return this.evalCode;
  }
  
  /**
   * @see IROutput#getTypes()
   */
  public List<List<String>> getTypes() {
    
    List<List<String>> types = new ArrayList<List<String>>();
        
    for (String key: evalCode.keySet()) {
      
      REXP exp = evalCode.get(key);
      Object value = exp;
      
      getTypes(types, value, key, "");
    }
    
    return types;
  }
  
  /**
   * @see IROutput#getOutput()
   */
  public Map<String, Object> getOutput() {
    
    return this.output;
  }
  
  /**
   *  @see IROutput#getOutput(String)
   */
  @SuppressWarnings("unchecked")
  public Object getOutput(String keyFull) {
  
    // Each '$'-separated part selects the next level, e.g. "fit$coefficients" reads
    // output.get("fit").get("coefficients"); every part but the last must resolve to a map,
    // otherwise the next step throws ClassCastException or NullPointerException.
    String[] keys = keyFull.split("\\$");
    
    Object value = output;
    
    for (String key : keys) {
      
      key = key.trim();
      
      value = ((Map<String, Object>)value).get(key);
    }
    
    return value;
  }
  
  /**
   * @see IROutput#getOutput(String, List)
   */
  public Map<String, Object> getOutput(String key, List<String> subKeys) {
    
    Map<String, Object> out = new LinkedHashMap<String, Object>();
    
    for (String iname : subKeys) {
      
      // Each subkey is looked up as key$subkey and stored under the bare subkey, in the order of
      // subKeys.
      String keyFull = key + '$' + iname; 
      
      Object value = getOutput(keyFull);
      
      out.put(iname, value);
    }
    
    return out;
  }

  /**
   * @see IROutput#srchOutput(String)
   */
  public List<Object> srchOutput(String key) {
    
    List<Object> res = new ArrayList<Object>();
    
    /*- Search output at each level and accumulate result */
    
    srchOutput(key, output, res);
    
    return res;
  }

  /**
   * @see IROutput#getKeys()
   */
  public List<String> getKeys() {
    
    List<String> names = new ArrayList<String>();
    
    getKeys(names, output, null);
    
    return names;
  }

  /**
   * @see IROutput#getKeys(String)
   */
  public List<String> getKeys(String key) {
    
    List<String> names = new ArrayList<String>();
    
    List<String> _names = getKeys();
    
    for (String _name : _names) {
      
      // Matching is a plain string prefix test, so "fit" also selects "fitted.values", not only
      // paths under fit$.
      if (_name.startsWith(key)) {
        names.add(_name);
      }
    }
    
    return names;
  }
  
  /*- --------------------------------------------------------------------------------------- */
  
  /**
   * Get type.
   * 
   * @param out - output array to put type.
   * @param value - object whose type is described.
   * @param key - object name.
   * @param tab - indentation.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private void getTypes(List<List<String>> out, Object value, String key, String tab) {
    
    List<String> rec = new ArrayList<String>();
    
    String typeR = "";
    
    if (value instanceof REXP) {
      
      REXP rexp = (REXP)value;
      // For a REXP, the R type name comes from REXP.xtName before conversion, and value is
      // replaced by the convertREXP result so that a vector continues into the RVector branch
      // below.
      typeR = REXP.xtName(rexp.getType());
      
      value = converter.convertREXP(rexp);
    } else if (value instanceof RVector) {
      typeR = "VECTOR";  
    }
    
    String type = value == null ? "null" : value.getClass().getSimpleName();
    
    // rec is added to out before its last column is appended; since out holds the same list, later
    // adds still land in this row, which ends as key, R type, Java type, then either Map for a
    // vector or the reshaped type with its size.
    rec.add(tab + key);
    rec.add(typeR);
    rec.add(tab + type);
    
    out.add(rec);
    
    if (value instanceof RVector) {
      
      rec.add(tab + Map.class.getSimpleName());
      
      RVector vec = (RVector)value;
      
      int n = vec.size();
      
      Vector<String> names = vec.getNames();
      
      for (int i=0; i<n; i++) {
        Object _value = vec.get(i);
        String _name = names == null ? ( "_x" + i) : names.get(i);
        
        // Child rows follow their parent row, indented three more spaces per level, with keys
        // built as parent$child, or parent$_xi for unnamed elements.
        getTypes(out, _value, key + '$' + _name, tab + "   ");
      }
      
      return;
    }
    
    Object _value = converter.convertValue(value);
    String _type = _value == null ? "null" : _value.getClass().getSimpleName();
    
    if (_value instanceof List) {
      _type += "[" + getSize((List)_value) + "]";
    }
    
    rec.add(tab + _type);
  }
  
  /**
   * Search engine to search output object.
   * 
   * @param key - name of the key
   * @param out - current output object.
   * @param res - final result.
   */
  @SuppressWarnings("unchecked")
  public void srchOutput(String key, Object out, List<Object> res) {
    
    if (out instanceof Map) {
      
      Map<String, Object> _out = (Map<String, Object>) out;
      
      for (String _key : _out.keySet()) {
        
        Object value = _out.get(_key);
        
        // A matching value is collected but not searched further, so a same-named key nested
        // inside it is not reported; values that are not maps end the search, so lists are never
        // entered, and results follow the depth-first order of the maps' keys.
        if (_key.equals(key)) {
          res.add(value);
          
          continue;
        }
        
        srchOutput(key, value, res);
      }
      
      return;
    }
  }

  /**
   * Get standard table.
   * 
   * @return last coefficients table found in the output.
   */
  @SuppressWarnings("unchecked")
  private List<List<String>> getTableStd() {
    
    List<List<String>> tbl = new ArrayList<List<String>>();
    
    // Uses the last coefficients entry in depth-first order; at least one must exist, otherwise
    // res.get(-1) throws IndexOutOfBoundsException.
    List<Object> res = srchOutput("coefficients");
    
    int n = res.size();
    
    tbl = (List<List<String>>)res.get(n -1);
    
    return tbl;
  }

  /**
   * Get all keys.
   * 
   * @param keys - keys list to fill in.
   * @param output - output object (map).
   * @param nameParent - key name of the parent on which previous names are grouped.
   */
  private void getKeys(List<String> keys, Map<String, Object> output, String nameParent) {
    
    for (String key : output.keySet()) {
      
      // Maps are walked into and only their leaves are listed, with paths in the key$subkey form
      // that getOutput(String) accepts.
      String _key = (nameParent == null ? "" : nameParent + '$') + key;
      
      Object value = output.get(key);
      
      if (value instanceof Map) {
        
        @SuppressWarnings("unchecked")
        Map<String, Object> _output = (Map<String, Object>) value;
        
        getKeys(keys, _output, _key);
      } else {
        keys.add(_key);
      }
    }
    
  }
  
  /**
   * Get residuals.
   * 
   * @return residuals.
   */
  @SuppressWarnings("unchecked")
  private List<String> getResiduals() {
    
    // Takes the first residuals entry in depth-first order; the search must find one, or get(0)
    // throws.
    List<String> res = (List<String>)srchOutput("residuals").get(0);
    
    return res;
  }
  
  /**
   * Get basic statistics.
   * 
   * @return basic statistics list.
   */
  @SuppressWarnings("unchecked")
  private List<List<String>> getStats() {
    
    List<List<String>> stats = new ArrayList<List<String>>();
   
    String[] _keys = { "df", "r.squared", "adj.r.squared","sigma", "fstatistic", "rank" };
    
    List<String> keys = new ArrayList<String>();
    List<String> values = new ArrayList<String>();
    
    for (String key : _keys) {
      
      keys.add(key);
      
      // Each statistic is the first match found anywhere in the output and must be a List, such as
      // the lists convertValue builds from arrays.
      List<Object> value = (List<Object>) srchOutput(key).get(0);
      
      // Multi-element values are joined as a bracketed string such as [a, b, c], each entry
      // formatted by FormatUtils; entries that parse as numbers are formatted as Double, others as
      // they are.
      if (value.size() != 1) {
        
        int i = 0;
        
        StringBuilder x = new StringBuilder("[");
       
        for (Object xi : value) {
          
          try {
            xi = Double.parseDouble(xi.toString());
          } catch (NumberFormatException nfe) {
            
          }
          x.append((i == 0 ? "" : ", ") + FormatUtils.format(xi));
          i++;
        }
        
        x.append("]");
        values.add(x.toString());
        
      } else {
        
        Object x = value.get(0);
        
        values.add(FormatUtils.format(x));
      }
    }
    
    // The header pair goes to index 0 of both lists, giving a names row and a values row that
    // TableConverter.transposeList receives together.
    keys.add(0, "statistic");
    values.add(0, "value");
    
    stats.add(keys);
    stats.add(values);
    
    return TableConverter.transposeList(stats, null);
  }

  /**
   * Get list size.
   * 
   * @param lst - list object.
   * @return sizes of the list and of its nested first elements, separated by commas.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private String getSize(List<Object> lst) {
    
    int n = lst.size();
        
    // Sizes follow only the first element at each level, e.g. a list of 3 lists of 5 gives "3, 5",
    // and an empty list gives "0".
    if (n > 0) {
      
      Object value = lst.get(0);
      
      if (value instanceof List) {
        return n + ", " + getSize((List)value);
      } else {
        return String.valueOf(n);
      }
    }
    
    return String.valueOf(n);
  }
}
