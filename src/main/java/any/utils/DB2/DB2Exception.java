package any.utils.DB2;

import com.ibm.jac.LocalizedException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is the exception thrown when a DB2 command fails. It keeps the
 * command's return code and the SQLCODE and SQLSTATE that its output reports.
 */
public class DB2Exception extends LocalizedException
{
    // a DB2 message ID such as SQL1032N: its number and its severity letter
    private static final Pattern SQL_MESSAGE =
        Pattern.compile("\\bSQL(\\d{4,5})([A-Z])\\b");

    // the SQLSTATE a DB2 message ends with
    private static final Pattern SQL_STATE = Pattern.compile("SQLSTATE=(\\w{5})");

    // return code of the failed command
    private int cmdReturnCode = 0;

    // sqlcode and sqlstate, null when the output holds none
    private String sqlCode = null;
    private String sqlState = null;

    /**
     * Constructor for DB2Exception
     * Purpose:     Instantiates the exception for a failed DB2 command.
     * Input:       the command line, its return code and its output.
     */
    public DB2Exception(String command, int cmdReturnCode, String output)
    {
        super("HCVHC0204E", "com.ibm.jac.msg.CollectorMessages",
            "An error occurred while executing the {0} command. " +
            "Return code: {1}. Output: {2}",
            new Object[] { command, String.valueOf(cmdReturnCode), output.trim() });
        this.cmdReturnCode = cmdReturnCode;

        Matcher message = SQL_MESSAGE.matcher(output);
        if (message.find())
        {
            // warnings (W) have a positive SQLCODE, errors a negative one
            int code = Integer.parseInt(message.group(1));
            sqlCode = String.valueOf("W".equals(message.group(2)) ? code : -code);
        }
        Matcher state = SQL_STATE.matcher(output);
        if (state.find())
        {
            sqlState = state.group(1);
        }
    }

    /**
     * getSQLCode()
     * Purpose:     returns the SQLCODE of the DB2 message in the output.
     * Input:       None.
     * Output:      SQLCODE such as "-1032", or null when the output has none.
     */
    public String getSQLCode()
    {
        return sqlCode;
    }

    /**
     * getSQLState()
     * Purpose:     returns the SQLSTATE in the output.
     * Input:       None.
     * Output:      SQLSTATE such as "57019", or null when the output has none.
     */
    public String getSQLState()
    {
        return sqlState;
    }

    /**
     * getCmdReturnCode()
     * Purpose:     returns the return code of the failed command.
     * Input:       None.
     * Output:      the command's exit code, -1 when it could not be run.
     */
    public int getCmdReturnCode()
    {
        return cmdReturnCode;
    }
}
