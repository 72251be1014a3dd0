/*
 * Stand-in for the collector host framework, which can't be had here: what a collector
 * returns, either the rows of one table or an error with its ID and text.
 */
package com.ibm.jac;

import java.util.Arrays;
import java.util.Vector;

/**
 * The rows of one table, the first one the column names, or an error message.
 */
public class Message
{
    private final String tableName;
    private final String messageID;
    private final String text;
    private final Vector dataVector = new Vector();

    public Message(String tableName)
    {
        this(tableName, null, null);
    }

    Message(String tableName, String messageID, String text)
    {
        this.tableName = tableName;
        this.messageID = messageID;
        this.text = text;
    }

    public Vector getDataVector()
    {
        return dataVector;
    }

    /** The error's ID, null for table data. */
    public String getMessageID()
    {
        return messageID;
    }

    public String getText()
    {
        return text;
    }

    /** The error's ID and text, or the table's name and one row a line. */
    public String toString()
    {
        if (messageID != null)
        {
            return "ERROR " + messageID + ": " + text;
        }
        StringBuilder buffer = new StringBuilder("TABLE " + tableName);
        for (Object row : dataVector)
        {
            buffer.append("\n  ").append(Arrays.toString((Object[]) row));
        }
        return buffer.toString();
    }
}
