package jedt.lib.server.functions.docx4j;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jedt.action.docx4j.msword.edit.EditFields;

import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.utils.ServerConverter;
import jkr.parser.lib.server.utils.ServerParser;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;

/**
 * Server functions to create, update, highlight or search content control fields in docx files
 * 
 * 
 *
 */
public class DocxFldsFunctions extends DocxFunctions{
	
	/**
	 * method to get the fields values
	 * 
	 * @param pkg {@link WordprocessingMLPackage}
	 * @param keys fields keys (to sort the output)
	 * 
	 * @return list of field values
	 * 
	 * @throws {@link ServerException}
	 */
	@XLFunction(
			category = "AC.edit.docx.flds",
			help = "retrieve the list of content control field values from the document",
			argHelp = {"pkg - java object of MS Word document", "keys - ids of the loaded content control fields"})
	public static Object list(Object pkg, String[] keys) throws ServerException {
		
		try {
			
			List<String> _keys = ServerConverter.toList(keys);
			
			if(pkg == null || !(pkg instanceof WordprocessingMLPackage)) {
				return _keys;
			}
			
			EditFields editFields = new EditFields();

			// at first obtain the fields of the {@link WordprocessingMLPackage}
			Map<String, String> flds = editFields.getFields((WordprocessingMLPackage) pkg, _keys);
			
			// define the returned values
			List<String> values = new ArrayList<>();
			
			for(String key : _keys) {
				values.add(flds.containsKey(key) ? flds.get(key) : "");
			}
			
			return values;
			
		}
		catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
		return null;
	}
	
	
	/**
	 * method to update field values
	 * 
	 * @param pkg {@link WordprocessingMLPackage}
	 * 
	 * @param flds map of field keys to field values to be updated
	 * @param fmts map of field values, which are parsed
	 * 
	 * @param controlGlobal 
	 * @param controlLocal
	 * 
	 * @throws {@link ServerException}
	 */
	@XLFunction(
			category = "AC.edit.docx.flds",
			help = "update the values of content control fields for a given list of key",
			argHelp = {"pkg - java object of MS Word document", "keys - ids of the updated content control fields", 
					"flds - values of the updated content control fields",
					"fmts - formats of field values",
					"controlGlobal - if 1, then execute the method",
					"controlLocal - if 1, then execute the method"	})
	public static String update(Object pkg, Map<Object, Object> flds, Map<Object, String> fmts, Number controlGlobal, Number controlLocal) throws ServerException {
		
		try {
			
			if(! (pkg instanceof WordprocessingMLPackage)) {
				
				return "Load the file before updating the fields";
				
			}
			
			if(controlGlobal.intValue() <= 0 && controlLocal.intValue() <= 0) {
				
				return "Set update_control cell to 1 to update the fields";
				
			}
			
			// at first parse the updated fields to get correct formatting
			flds = ServerParser.parse(flds, fmts);
			
			try {
				
				EditFields editFields = new EditFields();
				
				// set the fields of the {@link WordprocessingMLPackage}
				editFields.setFields((WordprocessingMLPackage) pkg, flds);
				
				return "Custom fields are created / updated";
				
			}
			catch(Exception e) {

				e.printStackTrace();
				return "Fields could not be updated: " + e.toString();
			}
			
		}
		catch(Exception e) {
			
			e.printStackTrace();
			return "Field values could not be parsed: " + e.toString();
			
		}
	}
	
	
	/**
	 * method to update field values and save docx file
	 * 
	 * @param folderPath path of the folder with docx files
	 * 
	 * @param flds fields matrix of field keys and field values to be updated
	 * @param saveControl 
	 * 
	 * @throws {@link ServerException}
	 */
	@XLFunction(
			category = "AC.edit.docx.flds",
			help = "Create/update the custom fields and save them to the file",
			argHelp = {"folderPath - path of the folder with docx files which fields are created / updated", 
					"flds - array of fields of the following format: [keys | value 1, ..., value n], where n is the number of files, which fields are updated. The first row in the array contains file names",
					"saveControl - if 1, then the method is executed."	})
	public static String save(String folderPath, Object[][] flds, Number saveControl) throws ServerException {
		
		String fileName = null;
		
		try {
			
			if(saveControl.intValue() > 0) {
				
				EditFields editFields = new EditFields();

				for(int j = 1; j < flds[0].length; j ++) {
					
					fileName = ((String) flds[0][j]).trim();
							
					Map<Object, Object> _flds = new LinkedHashMap<>();
					
					for(int i = 1; i < flds.length; i++) {
						
						_flds.put(flds[i][0].toString(), flds[i][j].toString());
					}
					
					editFields.setFields(folderPath, fileName, _flds);	
				}
				
				return "Fields have been saved";	
			}
			
			return "Click 'SAVE' button to save the fields";
			
		}
		catch(Exception e) {
			
			e.printStackTrace();
			return "Fields could not be saved (last file processed: '" + fileName + "'): " + e.toString();
			
		}
	}
	

	/**
	 * load customs fields from docx files contained in a given folder
	 * 
	 * @param folderPath
	 * @param keys 
	 * @param loadControl
	 * 
	 * @throws {@link ServerException}
	 * @return matrix of field values
	 */
	@XLFunction(
			category = "AC.edit.docx.flds",
			help = "Load custom fields from docx files contained in a given folder and return them as array",
			argHelp = {"folderPath - path to the folder with the librray of docx files", 
					"keys - array of custom field keys, loaded from the file",
					"loadControl - method is executed only if loadControl > 0"})
	public static List<List<String>> load(String folderPath, String[] keys, Number loadControl) throws ServerException {
		
		try {
			
			if(loadControl.intValue() > 0) {
				
				EditFields editFields = new EditFields();
								
				// at first obtain the keys of the fields
				List<List<String>> flds = new ArrayList<>();
				List<String> _keys = ServerConverter.toList(keys);
				
				File folder = new File(folderPath);
				
				if(folder.exists() && folder.isDirectory()) {
					
					for(File file : folder.listFiles()) {
						
						if(file.isFile() && file.getName().endsWith(".docx")) {
							
							Map<String, String> _flds = editFields.getFields(file, _keys);
							
							// add fields to the fields array
							List<String> row = new ArrayList<>();
							for(String key : _keys) {
								
								row.add(_flds.containsKey(key) ? _flds.get(key) : "");
							}
							flds.add(row);
							
						}
					}	
				}
				
				return flds;
				
			}
			
			return new ArrayList<>();
			
		}
		catch(Exception e) {
			
			e.printStackTrace();			
		}
		
		return null;
		
	}

	
	
	/**
	 * main method to add / remove highlight to the content control fields for the given file
	 * 
	 * @param pkg 
	 * @param highlightMode 0 - highlight is removed, otherwise highlight is added
	 * @param keyword id of the highlighted content control fields
	 * @param highlightControl if 1, then execute the method
	 * 
	 * @throws {@link ServerException}
	 * @return message with the number of highlighted fields
	 */
	@XLFunction(
			category = "AC.edit.docx.flds",
			help = "add / remove highlight to the content control fields",
			argHelp = {"pkg - java object of MS Word document", "highlightMode - if 0 then highlight is removed; otherwise highlight is added", "keyword - id of the controlcontrol fields, which are highligted", "highlightControl - if 1, then execute the method"	})
	public static String highlight(Object pkg, Number highlightMode, String keyword, Number highlightControl) throws ServerException {
		
		try {
			
			if(! (pkg instanceof WordprocessingMLPackage)) {
				
				return "Load the file before highlighting the fields";
				
			}
			
			if(highlightControl.intValue() <= 0) {
				
				return "Click 'HIGHLIGHT' button to highlight fields";
				
			}
			
			EditFields editFields = new EditFields();
			
			// get the document main part
			MainDocumentPart part = ((WordprocessingMLPackage) pkg).getMainDocumentPart();


			// at first create the parameters of highlight
			Map<String, Map<String, Object>> params = new LinkedHashMap<>();
			// add font parameters
			Map<String, Object> fonts = new LinkedHashMap<>();
			fonts.put("ascii", "Courier New");

			// add color parameters
			Map<String, Object> color = new LinkedHashMap<>();
			color.put("fill", "A8D08D");
			
			params.put("rFonts", fonts);
			params.put("shd", color);
			
			// add or remove highlight of the fields
			int count = highlightMode.intValue() == 0 ? editFields.removeFieldsStyle(part, keyword) : 
					editFields.setFieldsStyle(part, keyword, params);
			
			return "Fields keyword='" + keyword + "' are " + (highlightMode.intValue() != 0 ? "" : "(un)") + "highlighted (" + count + " in total)";
			
		}
		catch(Exception e) {
			
			e.printStackTrace();
			return null;
			
		}
			
		
	}
	

	/**
	 * main method to sort the content control fields based on the field name => field pid mapping
	 * 
	 * @param pkg 
	 * @param pids field name => field pid mapping
	 * @param sortControl if 1, then execute the method
	 * 
	 * @throws {@link ServerException}
	 * @return status message
	 */
	@XLFunction(
			category = "AC.edit.docx.flds",
			help = "Sort fields based on provided field name => field pid mapping",
			argHelp = {"pkg - java object of MS Word document", "pids - field name => field pid mapping", "sortControl - if 1, then execute the method"	})
	public static String sort(Object pkg, Map<String, Number> pids, Number sortControl) throws ServerException {
		
		try {
			
			if(! (pkg instanceof WordprocessingMLPackage)) {
				
				return "Load the file before sorting the fields";
				
			}
			
			if(sortControl.intValue() <= 0) {
				
				return "Click 'SORT' button to sort fields";
				
			}
			
			EditFields editFields = new EditFields();
			
			// sort the fields
			editFields.sortFields((WordprocessingMLPackage) pkg, pids);
			
			return "Fields have been sort based on provided field name => field pid mapping";
			
		}
		catch(Exception e) {
			
			e.printStackTrace();
			return "Fields could not be sorted: " + e.toString();
			
		}
			
		
	}
	
	
}
