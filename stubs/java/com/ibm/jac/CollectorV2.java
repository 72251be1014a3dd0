/*
 * Stand-in for the collector host framework, which can't be had here: the base class of
 * the collectors the host loads. The host calls the abstract methods; the collector calls
 * the rest. Trace lines go to standard error, logged messages to standard output.
 */
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A collector: it describes itself and returns its data as messages.
 */
public abstract class CollectorV2 implements Collector
{
    // parameter name to the Vector of values the host was given for it
    private final Hashtable parameterValues = new Hashtable();

    public abstract String getDescription();

    public abstract int getReleaseNumber();

    public abstract String[] getCompatibleOS();

    public abstract Vector getParameters();

    public abstract CollectorTable[] getTables();

    public abstract Message[] executeV2();

    /**
     * The host's setter: the values given for one parameter.
     */
    public void setParameterValues(String name, Vector values)
    {
        parameterValues.put(name, values);
    }

    /**
     * A copy of the values the host was given for the parameter, empty when none.
     */
    public Vector getParameterValues(String name)
    {
        Vector values = (Vector) parameterValues.get(name);
        return values == null ? new Vector() : new Vector(values);
    }

    public void entry(Object caller, String method)
    {
        trace("entry", caller, method);
    }

    public void exit(Object caller, String method)
    {
        trace("exit", caller, method);
    }

    public void stackTrace(Throwable throwable, Object caller, String method)
    {
        trace(throwable.toString() + " in", caller, method);
    }

    private static void trace(String what, Object caller, String method)
    {
        System.err.println("TRACE " + what + " " + caller.getClass().getName() + "." + method);
    }

    public void logMessage(String id, String catalog, String defaultText)
    {
        logMessage(id, catalog, defaultText, null);
    }

    public void logMessage(String id, String catalog, String defaultText, Object[] params)
    {
        System.out.println("LOG " + id + ": " + text(id, catalog, defaultText, params));
    }

    public Message errorMessage(String id, String catalog, String defaultText, Object[] params)
    {
        return new Message(null, id, text(id, catalog, defaultText, params));
    }

    public Message errorMessage(LocalizedException exception)
    {
        return errorMessage(exception.getMessageID(), exception.getCatalog(),
            exception.getDefaultText(), exception.getParameters());
    }

    /**
     * The text of message id: from the catalog's ResourceBundle when it holds the id, else
     * the default text; its placeholders filled with params.
     */
    static String text(String id, String catalog, String defaultText, Object[] params)
    {
        String pattern = defaultText;
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(catalog);
            if (bundle.containsKey(id))
            {
                pattern = bundle.getString(id);
            }
        }
        catch (MissingResourceException noCatalog)
        {
            // the default text stands
        }
        return MessageFormat.format(pattern, params);
    }

    /**
     * A table the collector's messages fill: its name and columns.
     */
    public static class CollectorTable
    {
        private final String name;
        private final Vector columns = new Vector();

        public CollectorTable(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public void addColumn(Column column)
        {
            columns.addElement(column);
        }

        public Vector getColumns()
        {
            return columns;
        }

        /**
         * A column: its name, java.sql.Types type and size.
         */
        public static class Column
        {
            private final String name;
            final int sqlType;
            final int size;

            public Column(String name, int sqlType, int size)
            {
                this.name = name;
                this.sqlType = sqlType;
                this.size = size;
            }

            public String getName()
            {
                return name;
            }
        }
    }
}
