package any.utils.DB2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents one DB2 instance and reads its database manager
 * configuration with "db2 get dbm cfg".
 */
public class DB2Instance
{
    // a configuration line: "description (KEYWORD) = value"
    private static final Pattern CONFIG_LINE = Pattern.compile("\\((\\w+)\\)\\s*=(.*)");

    // name of the instance
    private String instanceName = null;

    // the configuration read by the first successful "db2 get dbm cfg", null before
    private Hashtable configParams = null;

    /**
     * Constructor for DB2Instance
     * Purpose:     Instantiates the object of a DB2 instance.
     * Input:       the name of the instance.
     */
    public DB2Instance(String instanceName)
    {
        this.instanceName = instanceName;
    }

    /**
     * getAllInstConfigParams()
     * Purpose:     reads all the database manager configuration parameters of
     *              the instance.
     * Input:       None.
     * Output:      Hashtable of parameter keyword to value; an empty value is "".
     *              The command runs once per object; a failed run is tried again.
     */
    public Hashtable getAllInstConfigParams() throws DB2Exception
    {
        if (configParams == null)
        {
            String output = DB2Server.runCommand(instanceName,
                new String[] { "db2", "get", "dbm", "cfg" });

            // lines without a keyword in parentheses, such as the headings, are skipped
            configParams = new Hashtable();
            for (String line : output.split("\\R"))
            {
                Matcher matcher = CONFIG_LINE.matcher(line);
                if (matcher.find())
                {
                    configParams.put(matcher.group(1), matcher.group(2).trim());
                }
            }
        }
        return configParams;
    }

    /**
     * getInstConfigParam()
     * Purpose:     reads one database manager configuration parameter of the
     *              instance; the name is matched ignoring case, as DB2 does.
     * Input:       the parameter's keyword.
     * Output:      the parameter's value, or null when the instance has no such
     *              parameter.
     */
    public String getInstConfigParam(String paramName) throws DB2Exception
    {
        Hashtable configParams = getAllInstConfigParams();
        for (Enumeration names = configParams.keys(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            if (name.equalsIgnoreCase(paramName))
            {
                return (String) configParams.get(name);
            }
        }
        return null;
    }
}
