/*
 * Mutable holder pairing a JDBCConfig with a query string; the setters store whatever they are
 * given, with no validation.
 */
package ar.com.lanrilix.nodeprd.factory;

public class SqlDataFactory {
    private JDBCConfig jdbcConfig;
    private String query;

    public JDBCConfig getJdbcConfig() {
        return jdbcConfig;
    }

    public void setJdbcConfig(JDBCConfig jdbcConfig) {
        this.jdbcConfig = jdbcConfig;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

}
