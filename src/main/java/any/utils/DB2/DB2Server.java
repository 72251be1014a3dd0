package any.utils.DB2;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This class represents the DB2 installation of the system: it lists its
 * instances and runs the DB2 commands.
 */
public class DB2Server
{
    /**
     * getAllInstances()
     * Purpose:     lists the DB2 instances of the system with db2ilist.
     * Input:       None.
     * Output:      Hashtable of instance name to DB2Instance, empty when no
     *              instance is listed.
     */
    public Hashtable getAllInstances() throws DB2Exception
    {
        Hashtable instances = new Hashtable();
        String output = runCommand(null, new String[] { "db2ilist" });
        for (String line : output.split("\\R"))
        {
            String instanceName = line.trim();
            if (instanceName.length() > 0)
            {
                instances.put(instanceName, new DB2Instance(instanceName));
            }
        }
        return instances;
    }

    /**
     * runCommand()
     * Purpose:     runs a DB2 command, found on the PATH, for an instance.
     * Input:       the instance to set as DB2INSTANCE, null for none, and the
     *              command with its arguments.
     * Output:      the command's output, its standard error included.
     */
    static String runCommand(String instanceName, String[] command) throws DB2Exception
    {
        String commandLine = String.join(" ", command);
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (instanceName != null)
        {
            builder.environment().put("DB2INSTANCE", instanceName);
        }
        try
        {
            Process process = builder.start();
            String output = new String(process.getInputStream().readAllBytes());
            int returnCode = process.waitFor();
            if (returnCode != 0)
            {
                throw new DB2Exception(commandLine, returnCode, output);
            }
            return output;
        }
        catch (IOException | InterruptedException ex)
        {
            // the command could not be run
            throw new DB2Exception(commandLine, -1, ex.toString());
        }
    }
}
