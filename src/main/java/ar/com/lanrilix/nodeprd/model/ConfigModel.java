/*
 * Settings for one report run: report bundle path, output file path and format, optional HTML
 * folder, typed parameters, and which data source to use, with optional static-table or SQL data
 * attached. Output format and data factory are kept as plain strings and compared
 * case-insensitively against the class constants, both by the static validators and by the output
 * and data-factory predicates. getOutputFilePath adds the extension tied to the output format, and
 * getParams turns the collected ParameterModel list into a name-to-value map on every call.
 */
package ar.com.lanrilix.nodeprd.model;

import ar.com.lanrilix.nodeprd.factory.SqlDataFactory;
import ar.com.lanrilix.nodeprd.factory.StaticTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigModel {
    private String reportBundlePath;
    private String outputFilePath;
    private String outputType;
    private String htmlFolder;
    private Map<String, Object> params;
    private List<ParameterModel> jsonParams;
    private StaticTableModel staticTableModel;
    private SqlDataFactory sqlDataFactory;
    private String dataFactory;
    public final static String TYPE_PDF = "pdf";
    public final static String TYPE_RTF = "rtf";
    public final static String TYPE_EXCEL = "excel";
    public final static String TYPE_EXCEL_XLSX = "excelXLSX";
    public final static String TYPE_HTML = "html";

    public String getReportBundlePath() {
	return reportBundlePath;
    }

    public void setReportBundlePath(String reportBundlePath) {
	this.reportBundlePath = reportBundlePath;
    }

    /**
     * Looks up the extension for the output type and appends it unless already present, comparing
     * in lower case: "out/report" with type "excel" gives "out/report.xls", while "out/Report.XLS"
     * is returned unchanged. Expects outputFilePath to be set and outputType to be one of the five
     * mapped types.
     */
    public String getOutputFilePath() {
	String ext = getExtensionByOutputType(getOutputType());

	if (!outputFilePath.toLowerCase().endsWith("." + ext.toLowerCase()))
	    return outputFilePath + "." + ext.toLowerCase();
	else
	    return outputFilePath;
    }

    public void setOutputFilePath(String outputFilePath) {
	this.outputFilePath = outputFilePath;
    };

    public String getOutputType() {
	return outputType;
    }

    public void setOutputType(String outputType) {
	this.outputType = outputType;
    }

    public String getHtmlFolder() {
	return htmlFolder;
    }

    public void setHtmlFolder(String htmlFolder) {
	this.htmlFolder = htmlFolder;
    }

    /**
     * Builds its text through getOutputFilePath, so the same preconditions on output path and type
     * apply here.
     */
    public String toString() {
	String params = "";
	if (jsonParams != null)
	    for (ParameterModel pm : jsonParams) {
		params += "\t" + pm.toString() + "\n";
	    }
	String dataF = "";
	if (getDataFactory() != null)
	    dataF = "Data Factory=" + getDataFactory();
	return "\nConfiguration\n" + "-------------\n" + "reportBundlePath="
		+ getReportBundlePath() + "\n" + "outputFilePath="
		+ getOutputFilePath() + "\n" + "outputType=" + getOutputType()
		+ "\n" + "htmlFolder="
		+ ((getHtmlFolder() == null) ? "Not set (not needed)"
			: getHtmlFolder()) + "\n" + "Parameters\n" + params + dataF;
    }

    public SqlDataFactory getSqlDataFactory() {
	return sqlDataFactory;
    }

    public void setSqlDataFactory(SqlDataFactory sqlDataFactory) {
	this.sqlDataFactory = sqlDataFactory;
    };

    public StaticTableModel getStaticTableModel() {
	return staticTableModel;
    }

    public void setStaticTableModel(StaticTableModel staticTableModel) {
	this.staticTableModel = staticTableModel;
    }

    public String getDataFactory() {
	return dataFactory;
    }

    public void setDataFactory(String dataFactory) {
	this.dataFactory = dataFactory;
    }

    /**
     * Linear, case-insensitive scan of typeExtensionMap; returns null when the type is not listed.
     */
    private String getExtensionByOutputType(String outputType) {
	for (int i = 0; i < typeExtensionMap.length; i++)
	    if (typeExtensionMap[i][0].equalsIgnoreCase(outputType))
		return typeExtensionMap[i][1];
	return null;
    }

    /**
     * Rebuilds a fresh HashMap from jsonParams each time and stores it in params, so that field is
     * only current after this call; with duplicate names the later entry wins, e.g. a=1 then a=2
     * gives {a=2}. Returns null when no parameter was ever added.
     */
    public Map<String, Object> getParams() {
	if (jsonParams != null) {
	    params = new HashMap<String, Object>();
	    for (ParameterModel pm : jsonParams) {
		params.put(pm.getName(), pm.getValue());
	    }
	} else
	    params = null;

	return params;
    }

    /**
     * Creates the list on first use; entries keep insertion order and duplicates are not rejected.
     */
    public void addJSONParam(ParameterModel pm) {
	if (jsonParams == null)
	    jsonParams = new ArrayList<ParameterModel>();
	jsonParams.add(pm);
    }

    /**
     * Requires outputType to be set, since it is the receiver of equalsIgnoreCase.
     */
    public boolean isPdfOutput() {
	return getOutputType().equalsIgnoreCase(TYPE_PDF);
    }

    public boolean isRtfOutput() {
	return getOutputType().equalsIgnoreCase(TYPE_RTF);
    }

    public boolean isExcelOutput() {
	return getOutputType().equalsIgnoreCase(TYPE_EXCEL);
    }
    
    public boolean isExcelXlsxOutput() {
	return getOutputType().equalsIgnoreCase(TYPE_EXCEL_XLSX);
    }

    public boolean isHtmlOutput() {
	return getOutputType().equalsIgnoreCase(TYPE_HTML);
    }

    /**
     * Null-safe: with no data factory set, this and the other data-factory predicates return
     * false.
     */
    public boolean isNamedStaticDataFactory() {
	if ((getDataFactory() != null)
		&& (getDataFactory()
			.equalsIgnoreCase(DATA_FACTORY_NAMED_STATIC)))
	    return true;
	else
	    return false;
    }

    public boolean isSqlDataFactory() {
	if ((getDataFactory() != null)
		&& (getDataFactory().equalsIgnoreCase(DATA_FACTORY_SQL)))
	    return true;
	else
	    return false;
    }

    public boolean isXPathDataFactory() {
	if ((getDataFactory() != null)
		&& (getDataFactory().equalsIgnoreCase(DATA_FACTORY_XPATH)))
	    return true;
	else
	    return false;
    }

    public boolean isKettleDataFactory() {
	if ((getDataFactory() != null)
		&& (getDataFactory().equalsIgnoreCase(DATA_FACTORY_KETTLE)))
	    return true;
	else
	    return false;
    }

    public boolean isBandedMdxDataFactory() {
	if ((getDataFactory() != null)
		&& (getDataFactory().equalsIgnoreCase(DATA_FACTORY_BANDED_MDX)))
	    return true;
	else
	    return false;
    }

    /**
     * The argument must be non-null; matching ignores case, so "PDF" and "excelxlsx" are accepted.
     */
    public static boolean outputTypeOK(String type) {
	if ((type.equalsIgnoreCase(TYPE_PDF)) || (type.equalsIgnoreCase(TYPE_RTF))
		|| (type.equalsIgnoreCase(TYPE_EXCEL)) || (type.equalsIgnoreCase(TYPE_EXCEL_XLSX)) 
		|| (type.equalsIgnoreCase(TYPE_HTML)))
	    return true;
	else
	    return false;
    }

    public static boolean dataFactoryOK(String type) {
	if ((type.equalsIgnoreCase(DATA_FACTORY_NAMED_STATIC))
		|| (type.equalsIgnoreCase(DATA_FACTORY_SQL))
		|| (type.equalsIgnoreCase(DATA_FACTORY_XPATH))
		|| (type.equalsIgnoreCase(DATA_FACTORY_KETTLE))
		|| (type.equalsIgnoreCase(DATA_FACTORY_BANDED_MDX)))
	    return true;
	else
	    return false;
    }

    /**
     * Pairs each output type with its file extension; only the two Excel types differ, excel
     * giving xls and excelXLSX giving xlsx.
     */
    private final String[][] typeExtensionMap = { { TYPE_PDF, "pdf" },
	    { TYPE_RTF, "rtf" }, { TYPE_EXCEL, "xls" }, { TYPE_EXCEL_XLSX, "xlsx" },
	    { TYPE_HTML, "html" } };
    public final static String DATA_FACTORY_NAMED_STATIC = "NamedStatic";
    public final static String DATA_FACTORY_SQL = "Sql";
    public final static String DATA_FACTORY_XPATH = "XPath";
    public final static String DATA_FACTORY_KETTLE = "Kettle";
    public final static String DATA_FACTORY_BANDED_MDX = "BandedMDX";

}
