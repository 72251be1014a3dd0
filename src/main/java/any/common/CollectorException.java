package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.LocalizedException;
import com.ibm.jac.Message;

/**
 * This class is the exception a collector throws from its internalExecute()
 * method. It carries the error that the collector returns in place of its data.
 */
public class CollectorException extends LocalizedException
{
    // common message catalog
    private static final String COMMON_MESSAGE_CATALOG =
        "com.ibm.jac.msg.CollectorMessages";

    /**
     * Constructor for CollectorException
     * Purpose:     Instantiates the exception for an error message.
     * Input:       message ID, message catalog, default text and the text's
     *              parameters.
     */
    public CollectorException(String messageID, String catalog, String defaultText,
        Object[] params)
    {
        super(messageID, catalog, defaultText, params);
    }

    /**
     * getErrorMessages()
     * Purpose:     returns the error of this exception as the collector's messages.
     * Input:       the collector that returns them.
     * Output:      array holding the error message.
     */
    public Message[] getErrorMessages(CollectorV2 collector)
    {
        return new Message[] { collector.errorMessage(this) };
    }

    /**
     * createErrorMessagesFromException()
     * Purpose:     returns the HCVHC0000E error for an exception the collector did
     *              not handle.
     * Input:       the collector and the exception.
     * Output:      array holding the error message.
     */
    public static Message[] createErrorMessagesFromException(CollectorV2 collector,
        Exception ex)
    {
        return new CollectorException("HCVHC0000E", COMMON_MESSAGE_CATALOG,
            "The {0} collector encountered an exception in the {1} " +
            "method. The following exception was not handled: {2}.",
            new Object[] {
                collector.getClass().getName(),
                "executeV2()",
                ex.getClass().getName()
            }).getErrorMessages(collector);
    }
}
