/*
 * Turns a JSON config into a ConfigModel and renders it, in that order. parseConfigJSON checks the
 * required attributes and allowed values and collects the params. It optionally adds a static
 * table or a JDBC query. doReport loads the report bundle, copies the params into it and attaches
 * the chosen data source under one fixed query name. It then writes the output in the chosen
 * format. Config faults fail early as ParameterException; loading, connection and rendering faults
 * come from doReport.
 */
package ar.com.lanrilix.nodeprd.util;

import ar.com.lanrilix.nodeprd.exception.ParameterException;
import ar.com.lanrilix.nodeprd.factory.JDBCConfig;
import ar.com.lanrilix.nodeprd.factory.SqlDataFactory;
import ar.com.lanrilix.nodeprd.factory.StaticTableModel;
import ar.com.lanrilix.nodeprd.model.ConfigModel;
import ar.com.lanrilix.nodeprd.model.ParameterModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.pentaho.reporting.engine.classic.core.MasterReport;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;
import org.pentaho.reporting.engine.classic.core.TableDataFactory;
import org.pentaho.reporting.engine.classic.core.modules.misc.datafactory.sql.SQLReportDataFactory;
import org.pentaho.reporting.engine.classic.core.modules.output.pageable.pdf.PdfReportUtil;
import org.pentaho.reporting.engine.classic.core.modules.output.table.html.HtmlReportUtil;
import org.pentaho.reporting.engine.classic.core.modules.output.table.rtf.RTFReportUtil;
import org.pentaho.reporting.engine.classic.core.modules.output.table.xls.ExcelReportUtil;
import org.pentaho.reporting.libraries.resourceloader.ResourceException;
import org.pentaho.reporting.libraries.resourceloader.ResourceManager;

public class Util {
    private final static Log log = LogFactory.getLog(Util.class);
    /**
     * Both the static table and the SQL query are registered and selected under this one name, so
     * report.setQuery finds whichever was attached.
     */
    private final static String QUERY_NAME = "nodeprd";

    /**
     * Null, "" and whitespace-only text such as " " all give false.
     */
    public static boolean stringOK(String value) {
	return value != null && !value.isBlank();
    }

    /**
     * Parses a JSON config: the path of a JSON file when isFile is true (command line), else the JSON text itself (RaaS server).
     */
    public static ConfigModel parseConfigJSON(String config, boolean isFile)
	    throws IOException, ParseException, ParameterException {
	JSONParser parser = new JSONParser();
	JSONObject json;
	if (isFile) {
	    try (Reader reader = new InputStreamReader(new FileInputStream(config), StandardCharsets.UTF_8)) {
		// A top-level JSON value that is not an object parses fine but then fails this cast with
		// ClassCastException, not ParseException.
		json = (JSONObject) parser.parse(reader);
	    }
	} else
	    json = (JSONObject) parser.parse(config);

	ConfigModel cm = new ConfigModel();
	cm.setReportBundlePath(mandatory(json, "reportBundlePath"));
	cm.setOutputFilePath(mandatory(json, "outputFilePath"));
	cm.setOutputType(mandatory(json, "outputType"));
	if (!ConfigModel.outputTypeOK(cm.getOutputType()))
	    throw new ParameterException("Wrong attribute 'outputType'. Possible values: pdf, rtf, excel, excelXLSX or html");
	// Read for every output type but required only for html. A non-string value fails this cast.
	cm.setHtmlFolder((String) json.get("htmlFolder"));
	if (cm.isHtmlOutput())
	    mandatory(json, "htmlFolder");

	// Without params nothing is added. Each entry must be a JSON object, and its value is passed
	// on in whatever type the parser produced.
	JSONArray params = (JSONArray) json.get("params");
	if (params != null)
	    for (Object o : params) {
		JSONObject param = (JSONObject) o;
		cm.addJSONParam(new ParameterModel((String) param.get("name"), (String) param.get("type"), param.get("value")));
	    }

	// Without a dataFactory neither branch runs, and doReport leaves the report's data factory as
	// loaded.
	JSONObject dataFactory = (JSONObject) json.get("dataFactory");
	if (dataFactory != null) {
	    String type = mandatory(dataFactory, "type");
	    if (!ConfigModel.dataFactoryOK(type))
		throw new ParameterException("Wrong attribute 'type' in dataFactory. Possible values: NamedStatic, Sql, XPath, Kettle or BandedMDX");
	    cm.setDataFactory(type);
	    if (cm.isNamedStaticDataFactory())
		cm.setStaticTableModel(parseStaticTable(dataFactory));
	    if (cm.isSqlDataFactory()) {
		// An empty object stands in for a missing jdbcConfig, so the error names 'driver' instead
		// of failing on null.
		JSONObject jdbc = (JSONObject) dataFactory.getOrDefault("jdbcConfig", new JSONObject());
		JDBCConfig jdbcConfig = new JDBCConfig();
		jdbcConfig.setDriver(mandatory(jdbc, "driver"));
		jdbcConfig.setUrl(mandatory(jdbc, "url"));
		// user and password are optional and may stay null; they are handed to DriverManager as
		// they are.
		jdbcConfig.setUser((String) jdbc.get("user"));
		jdbcConfig.setPassword((String) jdbc.get("password"));
		SqlDataFactory sqlDataFactory = new SqlDataFactory();
		sqlDataFactory.setJdbcConfig(jdbcConfig);
		sqlDataFactory.setQuery(mandatory(dataFactory, "query"));
		cm.setSqlDataFactory(sqlDataFactory);
	    }
	}
	log.info(cm.toString());
	return cm;
    }

    /**
     * Any JSON type is accepted and turned to text with toString, so 2026 gives "2026". Null, ""
     * and "   " throw; the returned text is not trimmed.
     */
    private static String mandatory(JSONObject json, String attribute) throws ParameterException {
	Object value = json.get(attribute);
	if (value == null || !stringOK(value.toString()))
	    throw new ParameterException("Attribute '" + attribute + "' is mandatory");
	return value.toString();
    }

    private static StaticTableModel parseStaticTable(JSONObject dataFactory) throws ParameterException {
	StaticTableModel table = new StaticTableModel();
	// Missing columns or data become empty arrays, which gives a table with zero columns and zero
	// rows.
	JSONArray columns = (JSONArray) dataFactory.getOrDefault("columns", new JSONArray());
	JSONArray data = (JSONArray) dataFactory.getOrDefault("data", new JSONArray());
	String[] types = new String[columns.size()];
	Object[] names = new Object[columns.size()];
	Class[] classes = new Class[columns.size()];
	for (int i = 0; i < columns.size(); i++) {
	    JSONObject column = (JSONObject) columns.get(i);
	    types[i] = (String) column.get("type");
	    // stringOK runs first, so a missing type gets the message instead of reaching dataTypeOK
	    // as null.
	    if (!stringOK(types[i]) || !table.dataTypeOK(types[i]))
		throw new ParameterException("Wrong attribute 'type' for column [" + i + "]. Possible values: integer, long, double, float, string or date");
	    names[i] = column.get("name");
	    classes[i] = table.getType(types[i], i);
	}
	// Every row gets exactly one cell per column, whatever the length of its data array.
	Object[][] rows = new Object[data.size()][types.length];
	for (int row = 0; row < data.size(); row++) {
	    JSONArray cells = (JSONArray) data.get(row);
	    for (int column = 0; column < types.length; column++)
		rows[row][column] = table.parseValue(types[column], column < cells.size() ? cells.get(column) : null, row, column);
	}
	// The table is filled only after every cell has parsed, so a failure never returns a partial
	// table.
	table.setColumnNames(names);
	table.setColumnTypes(classes);
	table.setData(rows);
	return table;
    }

    public static void doReport(ConfigModel cm) throws IOException, ResourceException,
	    ReportProcessingException, ClassNotFoundException, SQLException {
	ResourceManager manager = new ResourceManager();
	// Registers the default loaders and factories; without them createDirectly cannot turn the
	// file into a MasterReport.
	manager.registerDefaults();
	MasterReport report = (MasterReport) manager
		.createDirectly(new File(cm.getReportBundlePath()), MasterReport.class).getResource();
	Map<String, Object> params = cm.getParams();
	if (params != null)
	    report.getParameterValues().putAll(params);

	// Declared outside the try so the finally block can close it once opened, even when rendering
	// fails.
	Connection connection = null;
	try {
	    if (cm.isNamedStaticDataFactory()) {
		report.setDataFactory(new TableDataFactory(QUERY_NAME, cm.getStaticTableModel()));
		report.setQuery(QUERY_NAME);
	    }
	    if (cm.isSqlDataFactory()) {
		JDBCConfig jdbc = cm.getSqlDataFactory().getJdbcConfig();
		// An unknown driver class throws ClassNotFoundException before any connection is
		// attempted.
		Class.forName(jdbc.getDriver());
		// A bad URL or bad credentials throw SQLException. The query itself runs only during
		// rendering, so this connection must stay open until the output is written.
		connection = DriverManager.getConnection(jdbc.getUrl(), jdbc.getUser(), jdbc.getPassword());
		SQLReportDataFactory sqlReportDataFactory = new SQLReportDataFactory(connection);
		sqlReportDataFactory.setQuery(QUERY_NAME, cm.getSqlDataFactory().getQuery());
		report.setDataFactory(sqlReportDataFactory);
		report.setQuery(QUERY_NAME);
	    }

	    // The html branch writes its own file plus the htmlFolder directory. Every other type
	    // shares the single stream below.
	    if (cm.isHtmlOutput())
		HtmlReportUtil.createDirectoryHTML(report, cm.getOutputFilePath(), cm.getHtmlFolder());
	    else
		try (OutputStream out = new FileOutputStream(cm.getOutputFilePath())) {
		    if (cm.isPdfOutput())
			PdfReportUtil.createPDF(report, out);
		    if (cm.isRtfOutput())
			RTFReportUtil.createRTF(report, out);
		    if (cm.isExcelOutput())
			ExcelReportUtil.createXLS(report, out);
		    if (cm.isExcelXlsxOutput())
			ExcelReportUtil.createXLSX(report, out);
		}
	} finally {
	    if (connection != null)
		connection.close();
	}
	// Logged only when rendering succeeded.
	log.info("Report written to " + cm.getOutputFilePath());
    }
}
