package any.any;

import any.common.CollectorException;
import any.common.Logger;
import any.utils.DB2.DB2Exception;
import any.utils.DB2.DB2Instance;
import any.utils.DB2.DB2Server;

import com.ibm.jac.Collector;
import com.ibm.jac.CollectorV2;
import com.ibm.jac.LocalizedException;
import com.ibm.jac.Message;

import java.sql.Types;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides a collector object for all the DB2 instances.  It goes 
 * through all the DB2 instances present on the system and retrieves the 
 * database manager configuration parameters for each instance. It stores the 
 * configuration parameter, instance name, configuration parameter value, and 
 * the DB2 return code in the table.
 */
public class DB2InstanceConfigV1 extends CollectorV2
{
    // release number of the collector.
    private static final int RELEASE = 3;

    // description of the collector for Collector On Demand.
    private static final String DESCRIPTION = "Description: " +
        "Collects database manager configuration parameter values for all " +
        "DB2 instances.\nDefault Parameter: CONFIG_PARAM_NAME\nDefault Value: " +
        "All configuration parameters.";

    // list of supported operating systems.
    private static final String[] COMPATIBLE_OS = { "Windows", "LINUX",
        "SUNOS", "HP-UX", "AIX" };

    // list of the collector level parameters.
    private static final String[] PARAMETERS = new String[]
    {
        "CONFIG_PARAM_NAME"
    };

    // table names
    private static final String[] TABLENAME = { "ANY_DB2_DB_MGR_CFG_V1" };

    // table definition: instance name, configuration parameter name, 
    // configuration parameter value, sqlcode, sqlstate
    private static final CollectorV2.CollectorTable.Column[][] TABLE_DEFINITION
        = 
    {
        {
            new CollectorV2.CollectorTable.Column("INSTANCE_NAME", Types.VARCHAR, 
                20),
            new CollectorV2.CollectorTable.Column("CONFIG_PARAM_NAME", Types.VARCHAR,
                25),
            new CollectorV2.CollectorTable.Column("CONFIG_PARAM_VALUE", Types.VARCHAR, 
                255),
            new CollectorV2.CollectorTable.Column("SQLCODE", Types.VARCHAR,
                32),
            new CollectorV2.CollectorTable.Column("SQLSTATE",
                Types.VARCHAR, 32)
        }
    };

    // collector's class name
    private final String COLLECTOR_NAME = getClass().getName();
    // collector's message catalog
    private final String COLLECTOR_MESSAGE_CATALOG = COLLECTOR_NAME
        + "Messages";
    // common message catalog
    private static final String COMMON_MESSAGE_CATALOG = 
        "com.ibm.jac.msg.CollectorMessages";

    // name of the executeV2 method
    private static final String EXECUTE_METHOD_NAME = "executeV2()";

    // logger class object
    private Logger logger = null;

    /**
     * 
     * Constructor for DB2InstanceConfigV1 collector
     * Purpose:       Instantiates a collector object DB2InstanceConfigV1
     *                and its logger.
     * 
     */
    public DB2InstanceConfigV1()
    {
        // The logger is created here because executeV2 uses it before any other setup.
        logger = new Logger(this);
    }

    /**
     * getCompatibleOS()
     * Purpose:     this method returns the values for the imstructions OS field
     *              (compatibility with operating systems).
     * Input:       None.
     * Output:      String array containing the values for the imstructions line
     *              OS field.
     */
    public String[] getCompatibleOS()
    {
        return COMPATIBLE_OS;
    }

    /**
     * getReleaseNumber()
     * Purpose:     this method returns the value for the imstructions Release
     *              field.
     * Input:       None.
     * Output:      int value for the imstructions Release field.
     */
    public int getReleaseNumber()
    {
        return RELEASE;
    }

    /**
     * getDescription()
     * Purpose:     this method returns the description for the COD (Collector On
     *              Demand) window.
     * Input:       None.
     * Output:      Description for the COD window.
     */
    public String getDescription()
    {
        return DESCRIPTION;
    }

    /**
     * getParameters()
     * Purpose:     this method returns the collector level parameters.
     * Input:       None.
     * Output:      Vector of parameter names.
     */
    public Vector getParameters()
    {
        Vector vector = new Vector();

        // Each call builds a new Vector, so a caller that changes the result does not alter
        // PARAMETERS.
        vector.addAll(Arrays.asList(PARAMETERS));

        return vector;
    }

    /**
     * @see com.ibm.jac.CollectorV2#getTables()
     */
    public CollectorV2.CollectorTable[] getTables()
    {
        // TABLENAME and TABLE_DEFINITION are indexed together, so TABLE_DEFINITION needs one
        // column list for each table name.
        CollectorV2.CollectorTable[] tables = 
            new CollectorV2.CollectorTable[TABLENAME.length];

        // create empty tables
        for (int i = 0; i < TABLENAME.length; i++)
        {
            tables[i] = new CollectorV2.CollectorTable(TABLENAME[i]);
        }

        // add columns to the table objects based on the table definition
        // array.
        for (int i = 0; i < TABLENAME.length; i++)
        {
            for (int j = 0; j < TABLE_DEFINITION[i].length; j++)
            {
                tables[i].addColumn(TABLE_DEFINITION[i][j]);
            }
        }

        return tables;
    }

    /**
     * executeV2
     * Collector entry point
     */
    public Message[] executeV2()
    {
        // turn on logging
        logger.setAppendToStdout(true);
        // log entry and collector information
        logger.logCollectorEntryInformation();

        // message variable to hold error message or collector data
        Message[] messageArray = null;

        try
        {
            // Most failures are already turned into error messages inside internalExecute. These
            // catches handle what escapes it, such as a CollectorException or anything thrown
            // before its try block.
            messageArray = internalExecute();
        } 
        catch(CollectorException ce)
        {
            // return the corresponding error messages
            return ce.getErrorMessages(this);
        }
        catch (Exception ex)
        {
            // other errors are indicated like an unhandled exception
            return CollectorException.createErrorMessagesFromException(this, ex);
        }
        
        // Result messages are logged only on the normal path. The error paths above return before
        // reaching this line.
        logger.logResultMessages(messageArray);

        // return the message to the client
        return messageArray;
    }

    /**
     * Collector execution method
     */
    public Message[] internalExecute() throws CollectorException
    {
        entry(this, EXECUTE_METHOD_NAME);

        // common message array
        Message[] messageArray = null;

        // DB2 Instance object
        DB2Instance db2Instance = null;
        DB2Server db2Server = null;

        // DB2 manager configuration parameters for the current instance
        Hashtable instAllConfigParams = null;

        //instance configuration parameter
        String instConfigParam = null;
        //instance configuration parameters
        Vector instConfigParams = null;

        //sqlcode
        String sqlcode = null;
        //sqlstate
        String sqlstate = null;

        //Hashtable containing all the instances
        Hashtable allInst = null;

        // get the table descriptions
        CollectorV2.CollectorTable[] collectorTables = getTables();

        // get the column descriptions
        //then put all the column names in the result message
        Vector[] columnsVector = new Vector[TABLENAME.length];

        // message arrays
        Message[] dataMessages = new Message[TABLENAME.length];

        for (int i = 0; i < TABLENAME.length; i++)
        {
            dataMessages[i] = new Message(TABLENAME[i]);
            columnsVector[i] = collectorTables[i].getColumns();

            /*
             * Create the first row of the data section of the message,
             * this row is the column names
             * Collect all the columns names in an array
             */
            String columnNames[] = new String[columnsVector[i].size()];
            for (int j = 0; j < columnsVector[i].size(); j++)
            {
                CollectorV2.CollectorTable.Column columnInfo = 
                    (CollectorV2.CollectorTable.Column)columnsVector[i].elementAt(j);
                columnNames[j] = columnInfo.getName();
            }
            // The first row of every message holds the column names, in the order of
            // TABLE_DEFINITION. Every data row below must use that same order: instance,
            // parameter, value, SQLCODE, SQLSTATE.
            dataMessages[i].getDataVector().addElement(columnNames);
        }

        try
        {
            //get the value for first parameter (CONFIG_PARAM_NAME)
            instConfigParams = getParameterValues(PARAMETERS[0]);
            //instConfigParams is a local variable. After removing null and 
            //empty values from this vector, it will contain all the values
            //of the parameter for which the configuration information will be
            //retreived.
            removeNullEmptyValues(instConfigParams);

            allInst = null;
            //get the database manager object
            db2Server = new DB2Server();

            //Get all the instances on this system.
            //Map Instance Name to Associated DB2 Instance Object.
            logger.debug("Getting a list of all the DB2 instances.");
            allInst = db2Server.getAllInstances();
            logger.debug("Number of DB2 instances found: " 
                + allInst.size());

            // With no instances, only the header rows are returned, and a warning is logged.
            if (!allInst.isEmpty())
            {
                //create an enumeration of all the instances
                Enumeration instanceNames = allInst.keys();

                //'int' that holds the number of parameters specified by the user
                int numParams = instConfigParams.size();
                //initialize before use
                String currentParameter = null;
                //instance name
                String instanceName = null;
                //row that will be added to the message
                Object[] row = null;

                // Zero parameters means none were given, or every given value was null or blank.
                // In that case all configuration parameters of each instance are collected.
                if (numParams != 0) //parameter(s) specified
                {
                    db2Instance = null;

                    //repeat for each instance
                    while (instanceNames.hasMoreElements())
                    {
                        // Hashtable keys come back in no defined order, so the order of instances
                        // in the output is not fixed.
                        instanceName = (String)instanceNames.nextElement();
                        db2Instance = (DB2Instance)allInst.get(instanceName);

                        logger.debug("Examining DB2 instance: " + instanceName);
                        for (int i = 0; i < numParams; i++)
                        {
                            // initialize row
                            row = new Object[columnsVector[0].size()];

                            currentParameter = (String)instConfigParams.get(i);

                            // Reset for every parameter. Without it, a failed lookup would fall
                            // through to the else branch and write the previous parameter's value
                            // as if it belonged to this one.
                            instConfigParam = null;
                            try
                            {
                                //Retreive the value returned by
                                //db2Instance.getInstConfigParam()
                                //this should point to the value of the param
                                //specified. In case of an error, instConfigParam
                                //will remain null
                                instConfigParam = db2Instance.getInstConfigParam(
                                    currentParameter);
                            }
                            catch (DB2Exception dbex)
                            {
                                this.stackTrace(dbex, this, EXECUTE_METHOD_NAME);
                                //if an error occurs while executing the DB2
                                //command, print an error message in the log
                                //indicating the problem

                                this.logMessage("HCVHC0204W", COMMON_MESSAGE_CATALOG, 
                                    "An error occurred while executing the " +
                                    "db2 command on the {0} instance. SQLCODE: {1}, " +
                                    "SQLSTATE: {2}.", 
                                    new Object[]{
                                        instanceName, 
                                        dbex.getSQLCode(), 
                                        dbex.getSQLState()
                                    }
                                );

                                //get the sqlcode
                                sqlcode = dbex.getSQLCode();
                                //get the sqlstate
                                sqlstate = dbex.getSQLState();

                                //if sqlcode and sqlstate are both null, populate them
                                //with the cmdReturnCode
                                if (sqlcode == null && sqlstate == null)
                                {
                                    // When DB2 supplies neither SQLCODE nor SQLSTATE, the command
                                    // return code fills both columns so that the error row still
                                    // carries a code. For example, a return code of 4 gives
                                    // SQLCODE "4" and SQLSTATE "4".
                                    sqlcode = sqlstate = String.valueOf(dbex.getCmdReturnCode());
                                }

                                //add the message to the table
                                //instance name, parameter, value, sqlcode, sqlstate
                                // The error row has a null value. Because instConfigParam stays
                                // null, the check below also logs HCVNA0070W. A failed lookup
                                // therefore produces one error row and one "not defined" log
                                // entry, but no data row.
                                dataMessages[0].getDataVector().add(new Object[] {
                                        instanceName, 
                                        currentParameter, 
                                        null, 
                                        sqlcode, 
                                        sqlstate
                                    }
                                );
                            }

                            //check the 'found' condition of this parameter
                            if (instConfigParam == null)
                            {
                                this.logMessage("HCVNA0070W", COLLECTOR_MESSAGE_CATALOG, 
                                    "{0} configuration parameter is not defined for " +
                                    "the instance {1}.", 
                                    new Object[]{currentParameter, instanceName}
                                );
                            }
                            else
                            {
                                //parameter found. add it to the row
                                //instance name, parameter, value, sqlcode, sqlstate
                                // sqlcode and sqlstate are set to null
                                row[0] = instanceName;
                                row[1] = currentParameter;
                                row[2] = instConfigParam;
                                // Null SQLCODE and SQLSTATE mark a row that was read successfully.
                                // Error rows always carry a non-null code.
                                row[3] = null;
                                row[4] = null;
                                dataMessages[0].getDataVector().addElement(row);
                            }

                        }//this is the end of the for loop. this has represents
                        //all parameters specified for the current instance
                        //i.e. instance name being examines prior to encountering
                        //the 'for' loop.

                    }//end of while loop
                } //end of 'if' numParams != 0
                else
                {
                    //no parameters specified - get all the parameters
                    while (instanceNames.hasMoreElements())
                    {
                        instanceName = (String)instanceNames.nextElement();
                        db2Instance = (DB2Instance)allInst.get(instanceName);

                        logger.debug("Examining the following DB2 instance: " 
                                                + instanceName);

                        // reset for every instance, stays null on error
                        instAllConfigParams = null;
                        try
                        {
                            //Returns a hashtable containing all the database
                            //manager configuration parameters
                            instAllConfigParams = 
                                db2Instance.getAllInstConfigParams();

                        }
                        catch (DB2Exception dbex)
                        {
                            //if an error occurs while executing the DB2
                            //command, print an error message in the log
                            //indicating the problem
                            this.stackTrace(dbex, this, EXECUTE_METHOD_NAME);
                            this.logMessage("HCVHC0204W", COMMON_MESSAGE_CATALOG, 
                                "An error occurred while executing the " +
                                "db2 command on the {0} instance. SQLCODE: {1}, " +
                                "SQLSTATE: {2}.", 
                                new Object[]{
                                    instanceName, 
                                    dbex.getSQLCode(), 
                                    dbex.getSQLState()
                                }
                            );

                            //get the sqlcode
                            sqlcode = dbex.getSQLCode();
                            //get the sqlstate
                            sqlstate = dbex.getSQLState();

                            //if sqlcode and sqlstate are both null, populate them
                            //with the cmdReturnCode
                            if (sqlcode == null && sqlstate == null)
                            {
                                sqlcode = sqlstate = String.valueOf(dbex.getCmdReturnCode());
                            }

                            //add the message to the table
                            dataMessages[0].getDataVector().add(new Object[] {
                                    instanceName, 
                                    null, 
                                    null, 
                                    sqlcode, 
                                    sqlstate
                                }
                            );
                        }

                        //if there are no configuration parameters defined for
                        //this instance, add an entry in the log file
                        if (instAllConfigParams == null
                            || instAllConfigParams.isEmpty())
                        {
                            this.logMessage("HCVNA0071W", COLLECTOR_MESSAGE_CATALOG,
                                "Database manager configuration settings are not " +
                                "defined for the instance {0}.", 
                                new Object[]{instanceName}
                            );

                            // This skips the row loop both when the instance has no parameters and
                            // after a DB2Exception. In the exception case, the error row has
                            // already been added above.
                            continue;
                        }

                        // store the parameter values in the messages
                        Enumeration paramEnum = instAllConfigParams.keys();
                        String paramName = null;
                        String paramValue = null;

                        // The order of parameters within an instance is also not fixed, because it
                        // follows the Hashtable's key order.
                        while (paramEnum.hasMoreElements())
                        {
                            // create a fresh row for every parameter
                            row = new Object[columnsVector[0].size()];

                            // get the parameter name
                            paramName = (String) paramEnum.nextElement();

                            // get the param value
                            paramValue = (String) instAllConfigParams.get(paramName);

                            row[0] = instanceName;
                            row[1] = paramName;
                            row[2] = paramValue;
                            // sqlcode and sqlstate are set to null
                            row[3] = null;
                            row[4] = null;
                            
                            dataMessages[0].getDataVector().addElement(row);
                        }
                    }
                }
            }
            else
            {
                //no instance found
                this.logMessage("HCVHC0200W", COMMON_MESSAGE_CATALOG, 
                    "No DB2 instance is configured on the client system.");

            }

        }
        catch (LocalizedException lex) //localized exception from foundation
        {
            this.stackTrace(lex, this, EXECUTE_METHOD_NAME);
            // store parameter for message
            messageArray = new Message[1];
            // create Message fom localized exception
            messageArray[0] = errorMessage(lex);

            // Any data rows collected before the failure are dropped, and only the single error
            // message is returned.
            return messageArray;
        }
        catch (Exception ex) //unhandled exception
        {
            // trace exception
            this.stackTrace(ex, this, EXECUTE_METHOD_NAME);
            messageArray = new Message[1];
            messageArray[0] = this.errorMessage("HCVHC0000E", 
                COMMON_MESSAGE_CATALOG,
                "The {0} collector encountered an exception in the {1} " +
                "method. The following exception was not handled: {2}.",
                new Object[]{
                    COLLECTOR_NAME, 
                    EXECUTE_METHOD_NAME, 
                    ex.getClass().getName()
                }
           );

            return messageArray;
        }
        finally
        {
            // This runs on every path, including the early returns in both catch blocks, so each
            // entry() is matched by an exit().
            exit(this, EXECUTE_METHOD_NAME);
        }

        // finally return the messages
        return dataMessages;
    }

    /**
     * This method goes through the String Vector provided in the argument
     * and removes elements which are either null or empty
     * @param vector the vector to be edited
     */
    private void removeNullEmptyValues(Vector vector)
    {
        entry(this, "removeNullEmptyValues(Vector)");
        // A null vector would throw NullPointerException here. The caller runs this inside its
        // try, so that exception ends up as the HCVHC0000E error message. A non-String element
        // would fail the cast in the same way.
        for(int i = 0; i < vector.size(); i++)
        {
            if(vector.elementAt(i) == null)
            {
                vector.remove(i);
                // Step back after a removal, because the next element has shifted into index i.
                // For example, with [null, " ", "X"], removing index 0 moves " " to index 0, and
                // it must still be checked.
                i--;
            }
            else if( ((String)vector.elementAt(i)).trim().length() == 0)
            {
                vector.remove(i);
                i--;
            }
        }
        exit(this, "removeNullEmptyValues(Vector)");
    }
}
