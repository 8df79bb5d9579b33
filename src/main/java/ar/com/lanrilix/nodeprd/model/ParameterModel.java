/*
 * One named, typed report parameter. The constructor validates the name with Util.stringOK,
 * requires a type, checks it against the six type constants ignoring case, then converts the raw
 * value to the matching Java type; any failure is reported as a ParameterException whose message
 * names the parameter. The same type constants are used by StaticTableModel to type table cells.
 */
package ar.com.lanrilix.nodeprd.model;

import ar.com.lanrilix.nodeprd.exception.ParameterException;
import ar.com.lanrilix.nodeprd.util.Util;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParameterModel {
    private final static Log log = LogFactory.getLog(ParameterModel.class);
    
    private String name;
    private String type;
    private Object value;
    public final static String TYPE_INTEGER = "integer";
    public final static String TYPE_LONG = "long";
    public final static String TYPE_DOUBLE = "double";
    public final static String TYPE_FLOAT = "float";
    public final static String TYPE_STRING = "string";
    public final static String TYPE_DATE = "date";
    
    public String getName() {
        return name;
    }
    /**
     * The setters store values as given, without the constructor's checks or conversion.
     */
    public void setName(String name) {
        this.name = name;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
    
    /**
     * Checks run in order: name, type presence, type value, then value conversion; the first
     * failure throws, so its message reports only that problem.
     */
    public ParameterModel(String name,String type,Object value) throws ParameterException {                
        if (!Util.stringOK(name))
            throw new ParameterException("Wrong attribute 'name' in params Array");
        if (!Util.stringOK(type)) 
            throw new ParameterException("Attribute 'type' is mandatory for name:'"+name+"' in params Array");
        else {
            if (!dataTypeOK(type))
                throw new ParameterException("Wrong attribute 'type' for name:'"+name+"' in params Array. Possible values: integer, long, double, float, string or date");
        }
            
        this.name=name;
        this.type=type;
        this.value=parseValue(name,type,value);        
        log.info("Parameter added: "+this.toString());
    }
    
    public String toString() {
        // Assumes a non-null value, which parseValue produces for every accepted type.
        return "Parameter (name:'"+getName()+"',type:'"+getType()+"',value="+getValue().toString()+")";
    }
    
    /**
     * The type is already known to be one of the six, so exactly one branch sets the result. The
     * raw value is read through toString: ("qty","INTEGER","15") gives Integer 15, while a Double
     * 15.0 becomes "15.0", fails Integer parsing and turns into a ParameterException for 'qty'.
     */
    private Object parseValue(String name,String type,Object value) throws ParameterException {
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
                // Dates are given as milliseconds since the epoch, so "86400000" is one day after
                // 0.
                result= new Date(Long.parseLong(value.toString()));
            }
            return result;
        }
        catch (Exception e) {
            throw new ParameterException("Wrong value for parameter name:'"+name+"', type:'"+type+"'");
        }
    }
    
    /**
     * Same case-insensitive check as StaticTableModel.dataTypeOK, kept private here.
     */
    private boolean dataTypeOK(String type) {
        if (   type.equalsIgnoreCase(ParameterModel.TYPE_INTEGER)
            || type.equalsIgnoreCase(ParameterModel.TYPE_LONG)
            || type.equalsIgnoreCase(ParameterModel.TYPE_DOUBLE)
            || type.equalsIgnoreCase(ParameterModel.TYPE_FLOAT)
            || type.equalsIgnoreCase(ParameterModel.TYPE_STRING)
            || type.equalsIgnoreCase(ParameterModel.TYPE_DATE))    
            return true;
        return false;
    }
}
