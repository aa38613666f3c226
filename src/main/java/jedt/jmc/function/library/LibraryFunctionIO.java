/*
 * Registers the formula functions that read, write, search and export files (plain files, PDF,
 * CSV, SVG, XML, docx and xlsx), plus a folder listing, in the inherited function library map.
 * Each entry is keyed by an upper-case name and holds a new function instance. The constructor
 * fills the map at creation, so lookups work as soon as the library exists.
 */
package jedt.jmc.function.library;

import jedt.jmc.function.io.docx4j.excel.FunctionClearXlsx;
import jedt.jmc.function.io.docx4j.excel.FunctionLoadXlsx;
import jedt.jmc.function.io.docx4j.excel.FunctionSaveXlsx;
import jedt.jmc.function.io.docx4j.msword.FunctionDocxNode;
import jedt.jmc.function.io.docx4j.msword.FunctionLoadDocx;
import jedt.jmc.function.io.docx4j.msword.FunctionSaveDocx;
import jedt.jmc.function.io.docx4j.msword.FunctionSrchDocx;
import jedt.jmc.function.io.file.FunctionExportCsv;
import jedt.jmc.function.io.file.FunctionListFiles;
import jedt.jmc.function.io.file.FunctionLoadCsv;
import jedt.jmc.function.io.file.FunctionLoadFile;
import jedt.jmc.function.io.file.FunctionLoadPdf;
import jedt.jmc.function.io.file.FunctionLoadSvg;
import jedt.jmc.function.io.file.FunctionLoadXml;
import jedt.jmc.function.io.file.FunctionSaveFile;
import jedt.jmc.function.io.xml.FunctionDisplayXml;
import jedt.jmc.function.io.xml.FunctionParseXml;
import jedt.jmc.function.io.xml.FunctionSearchXml;
import jedt.jmc.function.io.xml.FunctionValidateXml;

import jkr.parser.lib.jmc.formula.function.library.LibraryFunction;

/**
 * 
 * <p> Description: functions for reading and writing files </p>
 *
 */

public class LibraryFunctionIO extends LibraryFunction{
	
	public LibraryFunctionIO() {
		
		// Registration runs inside the constructor, so every entry is in place before any caller
		// can look up a function name.
		registerFunctions();
		
	}
	
	@Override
	protected void registerFunctions() {
		
		// toUpperCase leaves these already upper-case literals unchanged; the keys are stored in
		// upper case, so lookups must also use upper-case names to find them.
		functionLibrary.put("LOADFILE". toUpperCase(), new FunctionLoadFile());
		functionLibrary.put("LOADPDF". toUpperCase(), new FunctionLoadPdf());
		functionLibrary.put("LOADCSV". toUpperCase(), new FunctionLoadCsv());
		functionLibrary.put("LOADSVG". toUpperCase(), new FunctionLoadSvg());
		functionLibrary.put("LOADXML". toUpperCase(), new FunctionLoadXml());

		// The docx and xlsx load, save and clear functions come from the docx4j packages, while
		// the first group reads through the file package.
		functionLibrary.put("LOADDOCX". toUpperCase(), new FunctionLoadDocx());
		functionLibrary.put("LOADXLSX". toUpperCase(), new FunctionLoadXlsx());
		functionLibrary.put("SAVEFILE". toUpperCase(), new FunctionSaveFile());
		functionLibrary.put("SAVEDOCX". toUpperCase(), new FunctionSaveDocx());
		functionLibrary.put("SAVEXLSX". toUpperCase(), new FunctionSaveXlsx());
		functionLibrary.put("CLEARXLSX". toUpperCase(), new FunctionClearXlsx());

		// Node access and search on docx content sit next to display and search on XML, keyed by
		// their own names.
		functionLibrary.put("DOCXNODE". toUpperCase(), new FunctionDocxNode());
		functionLibrary.put("SRCHDOCX". toUpperCase(), new FunctionSrchDocx());
		functionLibrary.put("DISPLAYXML". toUpperCase(), new FunctionDisplayXml());
		functionLibrary.put("SEARCHXML". toUpperCase(), new FunctionSearchXml());
		
		functionLibrary.put("PARSEXML". toUpperCase(), new FunctionParseXml());
		functionLibrary.put("VALIDATEXML". toUpperCase(), new FunctionValidateXml());
		functionLibrary.put("EXPORTCSV". toUpperCase(), new FunctionExportCsv());

		// LISTFILES is the only entry that lists files rather than reading or writing one.
		functionLibrary.put("LISTFILES". toUpperCase(), new FunctionListFiles());
		
	}

}
