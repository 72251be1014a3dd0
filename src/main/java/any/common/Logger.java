package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

/**
 * This class writes the log lines of a collector: its entry information, its
 * debug lines and the messages it returns. The lines are written to standard
 * output once setAppendToStdout(true) is called, and dropped before that.
 */
public class Logger
{
    // the collector whose lines are logged
    private CollectorV2 collector = null;

    // whether the lines are appended to standard output
    private boolean appendToStdout = false;

    /**
     * Constructor for Logger
     * Purpose:     Instantiates a logger for the given collector.
     * Input:       the collector whose lines are logged.
     */
    public Logger(CollectorV2 collector)
    {
        this.collector = collector;
    }

    /**
     * setAppendToStdout()
     * Purpose:     turns the output of the log lines to standard output on or off.
     * Input:       true to write the lines to standard output.
     * Output:      None.
     */
    public void setAppendToStdout(boolean appendToStdout)
    {
        this.appendToStdout = appendToStdout;
    }

    /**
     * logCollectorEntryInformation()
     * Purpose:     logs the collector's class name, its release and the values it
     *              was given for each of its parameters.
     * Input:       None.
     * Output:      None.
     */
    public void logCollectorEntryInformation()
    {
        log("INFO Collector " + collector.getClass().getName() + ", release "
            + collector.getReleaseNumber());
        for (Object name : collector.getParameters())
        {
            log("INFO Parameter " + name + " = "
                + collector.getParameterValues((String) name));
        }
    }

    /**
     * debug()
     * Purpose:     logs a debug line.
     * Input:       the text of the line.
     * Output:      None.
     */
    public void debug(String text)
    {
        log("DEBUG " + text);
    }

    /**
     * logResultMessages()
     * Purpose:     logs each message the collector returns: its table and rows, or
     *              the error.
     * Input:       the messages returned by the collector.
     * Output:      None.
     */
    public void logResultMessages(Message[] messages)
    {
        for (int i = 0; i < messages.length; i++)
        {
            log("RESULT " + messages[i]);
        }
    }

    // writes one line where the logger is set to write it
    private void log(String line)
    {
        if (appendToStdout)
        {
            System.out.println(line);
        }
    }
}
