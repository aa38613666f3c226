/*
 * Turns results returned through the JRI bridge to R into plain Java values. convertREXP maps each
 * REXP type code to the matching JRI accessor. convertValue then reshapes that result: RVector
 * values become name-keyed maps and arrays become lists, with nested content handled recursively
 * through convertRVector and convertList. convertEvalCode runs both stages over every entry of a
 * name-to-REXP map. The class has no fields, so calls share no state.
 */
package dalnero.lib.stats.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jkr.core.utils.converter.ArrayConverter;

import dalnero.iLib.stats.R.IRConverter;

import org.rosuda.JRI.REXP;
import org.rosuda.JRI.RVector;

public class RConverter  implements IRConverter {
  
  // ==============================================================================================
  // REXP CONVERSION
  // ==============================================================================================

  /**
   * @see IRConverter#convertREXP(REXP)
   */
  public Object convertREXP(REXP value) {
    
    Object _value = null;

    if (value == null) {
      return null;
    }
    
    int type = value.getType();
    
    // The case labels are REXP type codes as named by the comments beside them, and each branch
    // calls the accessor for that code; an unlisted code falls to default, is printed to standard
    // output and yields null.
    switch (type) {
    
    /*- null and boolean array: no conversion */
    case 0:
    // Codes 0 and 36 break out with _value still null, so the caller gets null just as for a null
    // REXP.
    case 36:
      
      break;

    /*- integer */
    case 1:

      _value = value.asInt();
      break;
          
    /*- double */
    case 2:
      
      _value = value.asDouble();
      break;
      
    /*- string */
    case 3:
      
      _value = value.asString();
      break;
      
    /*- boolean */
    case 6:
      
      _value = value.asBool();
      break;
      
    /*- vector */
    case 16:
      
      _value = value.asVector();
      break;
      
    /*- list */
    case 17:
      
      _value = value.asList();
      break;
      
    /*- integer array */
    case 32:

      _value = value.asIntArray();
      break;

    /*- double array or matrix */
    case 33:
      
      // Code 33 is returned as double[][] when asDoubleMatrix yields a matrix and as a flat
      // double[] otherwise, which decides whether convertValue later builds a nested or a flat
      // list.
      if (value.asDoubleMatrix() != null) {
        _value = value.asDoubleMatrix();
      } else {
        _value = value.asDoubleArray();
      }
      
      break;
      
    /*- string array */
    case 34:
      
      _value = value.asStringArray();
      break;
      
    /*- boolean array stored as integers */
    case 37:

      _value = value.asIntArray();
      break;

    /*- factor */
    case 127:
      
      _value = value.asFactor();
      break;
      
    default:
      System.out.println(value);
      break;
      
    }

    return _value;
  }

  /**
   * @see IRConverter#convertREXP(Map)
   */
  public Map<String, Object> convertREXP(Map<String, REXP> outR) {

    Map<String, Object> out = new LinkedHashMap<String, Object>();

    // Entries are copied in the iteration order of outR into a LinkedHashMap, so that order is
    // kept; a null REXP is stored as a null value under its key rather than dropped.
    for (String key : outR.keySet()) {

      REXP value = outR.get(key);
      Object _value = convertREXP(value);

      out.put(key, _value);
    }

    return out;
  }

  // ==============================================================================================
  // VALUE CONVERSION
  // ==============================================================================================
  
  /**
   * @see IRConverter#convertValue(Object)
   */
  @SuppressWarnings("unchecked")
  public <X> Object convertValue(Object value) {

    Object _value;
    
    /*- REXP */
    
    if (value instanceof REXP) {
      // A raw REXP is first turned into its Java form and then reshaped below, so callers may pass
      // either a REXP or a value already returned by convertREXP.
      _value = convertREXP((REXP)value);
    } else {
      _value = value;
    }

    /*- REXP vector */
    
    if (_value instanceof RVector) {

      _value = convertRVector((RVector)_value);

    } else if ( (_value != null) && _value.getClass().isArray() ) {
      /*- ARRAY */

      if (_value instanceof int[]) {

        // Primitive and String arrays become lists and return at once, e.g. a 2 by 3 double[][]
        // becomes a list of 2 lists of 3; only other arrays reach convertList, and values that are
        // neither vectors nor arrays pass through unchanged.
        _value = ArrayConverter.arrayToList((int[])_value);
        return _value;

      } else if (_value instanceof int[][]) {

        _value = ArrayConverter.arrayToList((int[][])_value);
        return _value;

      } else if (_value instanceof double[]) {

        _value = ArrayConverter.arrayToList((double[])_value);
        return _value;

      } else if (_value instanceof double[][]) {

        _value = ArrayConverter.arrayToList((double[][])_value);
        return _value;

      } else if (_value instanceof String[]) {

        _value = ArrayConverter.arrayToList((String[])_value);
        return _value;

      } else if (_value instanceof String[][]) {

        _value = ArrayConverter.arrayToList((String[][])_value);
        return _value;

      } else if (_value instanceof boolean[]) {

        _value = ArrayConverter.arrayToList((boolean[])_value);
        return _value;
      }

      _value = convertList(ArrayConverter.arrayToList((Object[])_value));

    }

    return _value;
  }

  /**
   * @see IRConverter#convertEvalCode(Map)
   */
  public Map<String, Object> convertEvalCode(Map<String,REXP> outR) {

    // The first pass maps every REXP to its Java form and the second reshapes each result, so
    // vectors arrive as maps and arrays as lists under the keys of outR.
    Map<String, Object> out = convertREXP(outR);
    Map<String, Object> _out = new LinkedHashMap<String, Object>();

    for(String key : out.keySet()) {

      Object value = out.get(key);
      Object _value = convertValue(value);

      _out.put(key, _value);
    }   

    return _out;
  }
  
  // ==============================================================================================
  // CONVERSION
  // ==============================================================================================
  
  /**
   * Convert R vector to output map.
   * 
   * @param vec - R vector.
   * @return map.
   */
  @SuppressWarnings("unchecked")
  private Map<String, Object> convertRVector(RVector vec) {

    int n = vec.size();

    Vector<String> names = vec.getNames();
    
    Map<String, Object> out = new LinkedHashMap<String, Object>();

    for (int i=0; i<n; i++) {

      Object value = vec.get(i);
      
      // Recursive conversion
      Object _value = convertValue(value);

      // Unnamed vectors get positional keys _x0, _x1 and so on; because the map is keyed by name,
      // a repeated name keeps only its last element's value.
      String name = (names == null) ? ( "_x" + i) : names.get(i);

      out.put(name, _value);

    }

    return out;
  } 

  /**
   * Convert list of objects to output map.
   * 
   * @param in - input object.
   * @return output map.
   */
  @SuppressWarnings("unchecked")
  private <X> Map<String, Object> convertList(List<Object> in) {

    Map<String, Object> out = new LinkedHashMap<String, Object>();

    for (Object obj : in) {

      if ( (obj != null) && obj.getClass().isArray()) {

        // Nested arrays are flattened: each inner array becomes a list and is converted
        // recursively, and its values are appended under the next free _x key, so [[a, b], [c]]
        // yields _x0=a, _x1=b, _x2=c.
        obj = ArrayConverter.arrayToList((Object[])obj);


        if (obj != in) {
          Map<String, Object> _out = convertList((List<Object>)obj);

          for (String key: _out.keySet()) {
            Object value = _out.get(key);
            out.put("_x" + out.size(), value);
          }
        }
      } else {

        System.out.println(obj == null ? null : obj.getClass());
        // Keys come from the current map size, so numbering stays consecutive across flattened and
        // plain elements.
        out.put("_x" + out.size(), obj);

      }
    }

    return out;
  }
  
}
