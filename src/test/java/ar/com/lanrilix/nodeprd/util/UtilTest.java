/*
 * Exercises Util end to end with examples/sales.json and an in-memory H2 database. The example is
 * rendered in every output type. Altered copies of its text must be refused with the matching
 * exception. An SQL config must render its query rows, or fail at parsing, driver loading,
 * connecting or querying. The engine is booted once for the class before any test renders.
 */
package ar.com.lanrilix.nodeprd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ar.com.lanrilix.nodeprd.exception.ParameterException;
import ar.com.lanrilix.nodeprd.model.ConfigModel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.json.simple.parser.ParseException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pentaho.reporting.engine.classic.core.ClassicEngineBoot;
import org.pentaho.reporting.engine.classic.core.ReportProcessingException;
import org.pentaho.reporting.libraries.resourceloader.ResourceException;

public class UtilTest {
    static final String EXAMPLE = "examples/sales.json";

    @BeforeClass
    public static void boot() {
	ClassicEngineBoot.getInstance().start();
    }

    /**
     * Plain text replacement on the raw JSON; every occurrence of from is replaced.
     */
    static String example(String from, String to) throws Exception {
	return Files.readString(Path.of(EXAMPLE)).replace(from, to);
    }

    /**
     * Renders the model and returns the written file read back as text.
     */
    static String render(ConfigModel cm) throws Exception {
	Util.doReport(cm);
	return Files.readString(Path.of(cm.getOutputFilePath()));
    }

    @Test
    public void rendersTheExampleInEveryOutputType() throws Exception {
	// true makes parseConfigJSON read EXAMPLE as a file path.
	ConfigModel cm = Util.parseConfigJSON(EXAMPLE, true);
	assertEquals("PDF\ntitle=Sales\nyear=2026\nproduct\tunits\nPen\t10\nInk\t4\n", render(cm));
	String[][] types = { { "rtf", "RTF" }, { "excel", "XLS" }, { "excelXLSX", "XLSX" }, { "html", "HTML" } };
	// The loop reuses one parsed model and switches only outputType, so parseConfigJSON's html
	// check never runs. The folder is therefore set by hand for the html pass.
	cm.setHtmlFolder("target/test-sales-files");
	for (String[] type : types) {
	    cm.setOutputType(type[0]);
	    String output = render(cm);
	    assertTrue(output, output.startsWith(type[1] + "\ntitle=Sales\nyear=2026\n"));
	    assertTrue(output, output.endsWith("Pen\t10\nInk\t4\n"));
	}
	assertTrue(new File("target/test-sales-files").isDirectory());
    }

    @Test
    public void refusesConfigFaults() throws Exception {
	// Each pair is a replacement that plants one fault. The faults are: the unknown output type
	// "word", html output without htmlFolder, the unknown type "decimal", a non-numeric "four" in
	// a data row, and the unknown data factory "Csv".
	String[][] faults = { { "\"pdf\"", "\"word\"" }, { "\"pdf\"", "\"html\"" },
		{ "\"string\", \"value\"", "\"decimal\", \"value\"" }, { "[\"Ink\", 4]", "[\"Ink\", \"four\"]" },
		{ "\"NamedStatic\"", "\"Csv\"" } };
	for (String[] fault : faults) {
	    // Renaming the htmlFolder key to "y" removes that attribute, which the html fault needs;
	    // the other faults do not depend on htmlFolder.
	    String config = example(fault[0], fault[1]).replace("\"htmlFolder\"", "\"y\"");
	    assertThrows(config, ParameterException.class, () -> Util.parseConfigJSON(config, false));
	}
	// Dropping the closing braces ends the JSON early, so parsing throws ParseException.
	assertThrows(ParseException.class, () -> Util.parseConfigJSON(example("]]}}", "]]"), false));
	// A missing bundle file fails at loading.
	assertThrows(ResourceException.class, () -> Util.doReport(Util.parseConfigJSON(example("sales.prpt", "none.prpt"), false)));
	// An existing file that is not a report bundle also fails at loading.
	assertThrows(ResourceException.class, () -> Util.doReport(Util.parseConfigJSON(example("sales.prpt", "sales.json"), false)));
    }

    /**
     * The query is inserted raw into a JSON string, so it must contain no double quotes.
     */
    static String sql(String driver, String url, String query) {
	return "{\"reportBundlePath\": \"examples/sales.prpt\", \"outputFilePath\": \"target/test-sql\", \"outputType\": \"rtf\","
		+ "\"dataFactory\": {\"type\": \"Sql\", \"jdbcConfig\": {\"driver\": \"" + driver + "\", \"url\": \"" + url
		+ "\", \"user\": \"sa\", \"password\": \"\"}, \"query\": \"" + query + "\"}}";
    }

    @Test
    public void rendersRowsOfAnSqlQuery() throws Exception {
	// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	// doReport's own connection still sees the table.
	String url = "jdbc:h2:mem:sales;DB_CLOSE_DELAY=-1";
	try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
	    connection.createStatement().execute("CREATE TABLE sales(product VARCHAR(9), units INT);"
		    + "INSERT INTO sales VALUES ('Pencil', 7), ('Eraser', 3)");
	}
	String output = render(Util.parseConfigJSON(sql("org.h2.Driver", url, "SELECT * FROM sales ORDER BY units"), false));
	// H2 upper-cases unquoted identifiers, hence the PRODUCT and UNITS headers. No params are
	// given, so no name=value lines appear.
	assertEquals("RTF\nPRODUCT\tUNITS\nEraser\t3\nPencil\t7\n", output);

	// An empty query fails the mandatory check while parsing.
	assertThrows(ParameterException.class, () -> Util.parseConfigJSON(sql("org.h2.Driver", url, ""), false));
	assertThrows(ClassNotFoundException.class, () -> Util.doReport(Util.parseConfigJSON(sql("org.no.Driver", url, "SELECT 1"), false)));
	// IFEXISTS=TRUE forbids creating the new database x, so opening the connection throws
	// SQLException.
	assertThrows(SQLException.class, () -> Util.doReport(Util.parseConfigJSON(sql("org.h2.Driver", "jdbc:h2:mem:x;IFEXISTS=TRUE", "SELECT 1"), false)));
	// The unknown column fails only when the query runs during rendering, and it surfaces as
	// ReportProcessingException.
	assertThrows(ReportProcessingException.class, () -> Util.doReport(Util.parseConfigJSON(sql("org.h2.Driver", url, "SELECT no FROM sales"), false)));
    }
}
