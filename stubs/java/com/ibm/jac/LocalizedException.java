/*
 * Stand-in for the collector host framework, which can't be had here: an exception that
 * carries a message ID, its catalog, a default text and the text's parameters.
 */
package com.ibm.jac;

/**
 * An exception whose message is looked up by ID in a catalog, like the host's log messages.
 */
public class LocalizedException extends Exception
{
    private final String messageID;
    private final String catalog;
    private final String defaultText;
    private final Object[] parameters;

    public LocalizedException(String messageID, String catalog, String defaultText,
        Object[] parameters)
    {
        super(messageID + ": " + CollectorV2.text(messageID, catalog, defaultText, parameters));
        this.messageID = messageID;
        this.catalog = catalog;
        this.defaultText = defaultText;
        this.parameters = parameters;
    }

    public String getMessageID()
    {
        return messageID;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getDefaultText()
    {
        return defaultText;
    }

    public Object[] getParameters()
    {
        return parameters;
    }
}
