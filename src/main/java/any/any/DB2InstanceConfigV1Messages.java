package any.any;

import java.util.ListResourceBundle;

/**
 * This class contains static definitions of the messages of the
 * collector itself.
 */
public class DB2InstanceConfigV1Messages extends ListResourceBundle
{
    // copyright string
    private static final String COPYRIGHT = 
        "Confidential Source Materials " +
        "(C) Copyright Example Corp.";

    // the fully qualified class name of this resource bundle
    public static final String CLASS_NAME = 
        "any.any.DB2InstanceConfigV1Messages";

    // collector description
    public static final String description = "description";

    // message IDs
    public static final String HCVNA0070W = "HCVNA0070W";
    /**
     * These IDs must match the IDs passed to logMessage with COLLECTOR_MESSAGE_CATALOG. That
     * catalog name is the collector's class name plus "Messages", which is this class.
     */
    public static final String HCVNA0071W = "HCVNA0071W";

    /**
     * Returns an array containing the messages supported by this
     * resource bundle.
     * @return Object[][] : array containing the messages supported by this
     * resource bundle
     */
    public Object[][] getContents()
    {
        // The placeholders are filled in the order of the Object[] passed by the collector. For
        // HCVNA0070W, {0} is the parameter and {1} is the instance.
        return contents_;
    }

    // the contents of this particular resource bundle
    private static final Object[][] contents_ = 
    {
            { description, "Description: " +
                "Collects database manager configuration parameter values for all " +
                "DB2 instances.\nDefault Parameter: CONFIG_PARAM_NAME\nDefault Value: " +
                "All configuration parameters." },
            
            {HCVNA0070W, "HCVNA0070W  {0} configuration " +
                "parameter is not defined for the instance {1}."},

            {HCVNA0071W, "HCVNA0071W Database manager " +
                "configuration settings are not defined for the instance {0}."}
            
    };    
}
