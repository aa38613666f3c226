package jedt.lib.server.functions.docx4j;

import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jedt.action.docx4j.msword.edit.EditFields;
import jedt.action.docx4j.msword.load.LoadStyles;
import jedt.action.docx4j.msword.stats.GetDocxStats;
import jedt.action.docx4j.msword.traverse.TraverseFields;
import jedt.lib.docx4j.msword.Docx4jStyleManager;
import jedt.lib.server.functions.JEdtFunctions;

import jkr.core.utils.converter.MapConverter;
import jkr.parser.lib.server.exception.ServerException;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;

/**
 * Server functions to parse, search, create, update, highlight or remove the content controls (sdt) elements from the docx file
 * 
 * 
 *
 */
public class DocxFunctions extends JEdtFunctions{
	
	/** stats output key **/
	public static final String KEY_STATS = "stats";
	
	/** search output key **/
	public static final String KEY_SRCH = "search-results";
	
	/** fields output key **/
	public static final String KEY_FLDS = "fields";
	/** size output */
	public static final String KEY_SIZE = "size";
	
	/** styles output */
	public static final String KEY_STYLES = "styles";
	
	/** key for outputting blank sdt **/
	public static final String KEY_SDT_BLANK = "sdt-blank";
	
	/** search ID for pkg */
	protected static final String ID_SEARCH = "id-search";

	
	/**
	 * parameters for searching
	 */	
	protected static int countA = 0;
	protected static int countB = 0;
	
	/**
	 * test method
	 * 
	 * @param pkg {@link WordprocessingMLPackage}
	 * @param key
	 * 
	 * @return lines of the traversed fields
	 */
	@XLFunction(
			category = "AC.edit.docx",
			help = "", argHelp = {})
	public static Object test(WordprocessingMLPackage pkg, String key) {
	
		try {
			
			MainDocumentPart part = pkg.getMainDocumentPart();
			
			EditFields editor = new EditFields();

			editor.addFieldTest(part);
			
			TraverseFields parser = new TraverseFields();
			
			parser.traverseFields(part);
			
			return parser.getLines();
			
		}
		
		catch(Exception e) {
			
			e.printStackTrace();
			
		}
	
		return null;
	
	} 

	
	/**
	 * return the document data using a given key
	 * 
	 * @param obj either (i) {@link WordprocessingMLPackage} or (ii) {@link List<String>}
	 * @param key parameters to be returned from the document
	 * 
	 * @throws {@link ServerException}
	 * @return 2D array with nodes of the relative line 
	 */
	@SuppressWarnings("unchecked")
	@XLFunction(
			category = "AC.edit.docx",
			help = "return the document data using a given key", argHelp = {
					"obj - either (i) WordprocessingMLPackage or (ii) List<String>",
					"key - key to obtain and display the output either from document or search results"})
	
	public static Object get(Object obj, String key) throws ServerException {
		
		try {
	
	
			if(key.equals(KEY_STATS)) {
				
				if(obj instanceof WordprocessingMLPackage) { // return stats
					GetDocxStats docxStats = new GetDocxStats();
					WordprocessingMLPackage pkg = (WordprocessingMLPackage) obj;
					Map<String, Object> stats = docxStats.getDocxStats(pkg);
					return stats;
				}
				
				return "Load the file before calculating the file statistics";
				
			}
			
			// display search results
			else if(key.equals(KEY_SRCH)) {
				
				return (List<String>) obj;
				
			}
			
			// display fields
			else if(key.equals(KEY_FLDS)) {
				
				List<String> flds = (List<String>) obj;

				return flds;
				
			}
			
			else if(key.equals(KEY_SIZE)) {
				
				List<String> xmls = (List<String>) obj;

				return xmls.size();
				
			}

			// return styles
			else if(key.equals(KEY_STYLES)) {
				
				if(!(obj instanceof WordprocessingMLPackage)) {
					
					return "Load the file before retrieving the file styles";
					
				}
		
				WordprocessingMLPackage pkg = (WordprocessingMLPackage) obj;
				
				LoadStyles loadStyles = new LoadStyles();
				
				Docx4jStyleManager manager = loadStyles.loadStyles(pkg);
				
				Map<String, Map<String, Object>> props = manager.getStyleProperties();
				
				List<List<Object>> _props = MapConverter.asList(props);

				return _props;
				
			}

			return null;
			
		}
		
		catch(Exception e) {
			
			e.printStackTrace();
			
		}
	
		return null;
	
	} 
	
	
	/**
	 * return the document data using a given key
	 * 
	 * @param obj either (i) {@link WordprocessingMLPackage} or (ii) {@link List<String>}
	 * @param key parameters to be returned from the document
	 * @param isTransposed
	 * 
	 * @throws {@link ServerException}
	 * @return Object data returned from the method, either 2D array or String
	 */
	@XLFunction(category = "AC.edit.docx")
	public static Object _get(Object obj, String key, Number isTransposed) throws ServerException {
		
		Object _obj = DocxFunctions.get(obj, key);
		
		return _get(_obj, isTransposed);
	}
	
}
