/*
 * Read-only Swing TableModel over in-memory arrays supplied through the setters, plus helpers that
 * check a type name, convert a raw cell value to that type, and map the name to its Java class.
 * The arrays start null, so setColumnNames, setColumnTypes and setData must be called before the
 * model is queried. Column count comes from the names array, row count from the outer data array,
 * and each cell is read straight from data[row][column]. Listeners are not kept and setValueAt
 * does nothing, so no change is ever signalled.
 */
package ar.com.lanrilix.nodeprd.factory;

import ar.com.lanrilix.nodeprd.exception.ParameterException;
import ar.com.lanrilix.nodeprd.model.ParameterModel;

import java.util.Date;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * {@link StaticTableModel} implements TableModel (Swing) as a read-only table.
 * 
 */
public class StaticTableModel implements TableModel {
    static final long serialVersionUID = 23648520710187047L;
    /**
     * Indexed [row][column]; each row is expected to hold at least as many entries as there are
     * column names.
     */
    private Object[][] data;
    private Object[] columnNames;
    private Class[] columnTypes;
    
    public void setColumnTypes(Class[] columnTypes) {
	this.columnTypes = columnTypes;
    }
    
    public void setData(Object[][] data) {
	this.data = data;
    }
    
    public void setColumnNames(Object[] columnNames) {
	this.columnNames = columnNames;
    }
            
    public StaticTableModel() {
                
    }
    
    
    /**
     * Accepts exactly the six ParameterModel type names, ignoring case, so "Date" passes and
     * "boolean" fails.
     */
    public boolean dataTypeOK(String type) {
        if (   type.equalsIgnoreCase(ParameterModel.TYPE_INTEGER)
            || type.equalsIgnoreCase(ParameterModel.TYPE_LONG)
            || type.equalsIgnoreCase(ParameterModel.TYPE_DOUBLE)
            || type.equalsIgnoreCase(ParameterModel.TYPE_FLOAT)
            || type.equalsIgnoreCase(ParameterModel.TYPE_STRING)
            || type.equalsIgnoreCase(ParameterModel.TYPE_DATE))    
            return true;
        return false;
    }
    
    /**
     * Converts through value.toString(), so "12" with type "integer" gives Integer 12, while
     * "12.5" with "integer" or a null value throws inside the try and is rethrown as a
     * ParameterException naming the cell, e.g. [3,1]. A type name outside the six returns null.
     */
    public Object parseValue(String type,Object value,int row,int column) throws ParameterException {
        Object result=null;
        try {
        if (type.equalsIgnoreCase(ParameterModel.TYPE_INTEGER)) {
                result=new Integer(value.toString());
            }            
            if (type.equalsIgnoreCase(ParameterModel.TYPE_LONG)) {
                result=new Long(value.toString());
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_FLOAT)) {
                result=new Float(value.toString());
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_DOUBLE)) {
                result=new Double(value.toString());
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_STRING)) {
                result=value.toString();
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_DATE)) {
                // The text must be a whole number of milliseconds since the epoch.
                result= new Date(Long.parseLong(value.toString()));
            }
            return result;
        }
        catch (Exception e) {
            throw new ParameterException("Wrong value for cell ["+row+","+column+"], type:'"+type+"'");
        }
    }
    
    /**
     * Same matching as parseValue but returns the class, e.g. "double" gives Double.class; an
     * unknown name gives null, and the catch is reached only for a null type.
     */
    public Class getType(String type,int columnIndex) throws ParameterException {
        Class result=null;
        try {
        if (type.equalsIgnoreCase(ParameterModel.TYPE_INTEGER)) {
                result=Integer.class;
            }            
            if (type.equalsIgnoreCase(ParameterModel.TYPE_LONG)) {
                result=Long.class;
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_FLOAT)) {
                result=Float.class;
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_DOUBLE)) {
                result=Double.class;
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_STRING)) {
                result=String.class;
            }
            if (type.equalsIgnoreCase(ParameterModel.TYPE_DATE)) {
                result=Date.class;
            }
            return result;
        }
        catch (Exception e) {
            throw new ParameterException("Wrong value type for column ["+columnIndex+"], type:'"+type+"'");
        }
    }
    
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnTypes[columnIndex];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int columnIndex) {        
        return columnNames[columnIndex].toString();
    }

    @Override
    public int getRowCount() {
        return data.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {     
        return data[rowIndex][columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {        
        
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        
    }

}
