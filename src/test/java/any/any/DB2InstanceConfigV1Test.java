/*
 * Runs the collector end to end against instance folders written under DB2_STUB_HOME, each holding
 * a dbm.cfg file. Each test lays out instances, passes CONFIG_PARAM_NAME values through collect(),
 * compares the returned rows as an unordered set and searches the captured standard output for log
 * lines. removeInstances wipes and recreates the home before every test, so instances from one
 * test do not reach the next. rows() requires a successful run to return exactly one table message
 * whose first row is the column names.
 */
package any.any;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the collector as the host does, on instances of the stand-in DB2 that each test
 * lays out in DB2_STUB_HOME.
 */
public class DB2InstanceConfigV1Test
{
    /**
     * new File(null) throws NullPointerException, so the class cannot initialize unless
     * DB2_STUB_HOME is set.
     */
    private static final File HOME = new File(System.getenv("DB2_STUB_HOME"));

    /**
     * One order serves both getTables() and the header row of the returned data.
     */
    private static final List<String> COLUMNS = Arrays.asList("INSTANCE_NAME",
        "CONFIG_PARAM_NAME", "CONFIG_PARAM_VALUE", "SQLCODE", "SQLSTATE");

    // what the collector and the host wrote to standard output
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void removeInstances() throws IOException
    {
        if (HOME.exists())
        {
            try (Stream<Path> paths = Files.walk(HOME.toPath()))
            {
                // Reverse order puts every child before its parent, so each folder is already
                // empty when File.delete reaches it; a folder that still holds files would not be
                // deleted.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile)
                    .forEach(File::delete);
            }
        }
        // The home is left existing and empty, which returnsTheColumnNamesAloneWithoutInstances
        // relies on.
        HOME.mkdirs();
    }

    // lays out an instance; a null configuration leaves it without dbm.cfg
    private static File instance(String name, String configuration) throws IOException
    {
        File folder = new File(HOME, name);
        folder.mkdirs();
        File cfg = new File(folder, "dbm.cfg");
        if (configuration != null)
        {
            Files.writeString(cfg.toPath(), configuration);
        }
        // The file is returned even when nothing was written to it, so a caller can turn it into a
        // folder, as the BROKEN instance does.
        return cfg;
    }

    /**
     * Object varargs let a test pass null, blanks or a non-String such as an Integer as parameter
     * values.
     */
    private Message[] collect(Object... values)
    {
        DB2InstanceConfigV1 collector = new DB2InstanceConfigV1();
        collector.setParameterValues("CONFIG_PARAM_NAME", new Vector(Arrays.asList(values)));
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            return collector.executeV2();
        }
        finally
        {
            // Restoring in finally keeps later tests printing to the real console even when
            // executeV2 throws.
            System.setOut(stdout);
        }
    }

    // the data rows of the one table message, after its column-name row
    private static Set<List<Object>> rows(Message[] messages)
    {
        assertEquals(1, messages.length);
        assertNull(messages[0].getMessageID());
        Vector data = messages[0].getDataVector();
        assertEquals(COLUMNS, Arrays.asList((Object[]) data.get(0)));
        // A set ignores row order and merges identical rows, so tests do not depend on the order
        // instances or parameters are visited.
        Set<List<Object>> rows = new HashSet<>();
        for (int i = 1; i < data.size(); i++)
        {
            rows.add(Arrays.asList((Object[]) data.get(i)));
        }
        return rows;
    }

    private static Set<List<Object>> expected(Object[]... rows)
    {
        Set<List<Object>> expected = new HashSet<>();
        for (Object[] row : rows)
        {
            expected.add(Arrays.asList(row));
        }
        return expected;
    }

    private void assertLogged(String line)
    {
        // The whole captured output is the failure text, so a failed assertion shows what was
        // actually logged.
        assertTrue(out.toString(), out.toString().contains(line));
    }

    @Test
    public void describesItself()
    {
        DB2InstanceConfigV1 collector = new DB2InstanceConfigV1();
        assertTrue(collector.getDescription().contains("database manager configuration"));
        assertEquals(3, collector.getReleaseNumber());
        assertTrue(Arrays.asList(collector.getCompatibleOS()).contains("LINUX"));
        assertEquals(Arrays.asList("CONFIG_PARAM_NAME"), collector.getParameters());

        CollectorV2.CollectorTable[] tables = collector.getTables();
        assertEquals(1, tables.length);
        assertEquals("ANY_DB2_DB_MGR_CFG_V1", tables[0].getName());
        List<String> columns = new ArrayList<>();
        for (Object column : tables[0].getColumns())
        {
            columns.add(((CollectorV2.CollectorTable.Column) column).getName());
        }
        assertEquals(COLUMNS, columns);
    }

    @Test
    public void collectsNamedParametersAndWarnsOfMissingOnes() throws IOException
    {
        instance("INST1", "DIAGLEVEL=3\nSVCENAME=50000\n");
        instance("INST2", "DIAGLEVEL=4\n");

        // null and blank values are dropped; names match ignoring case
        Message[] messages = collect(null, " ", "DIAGLEVEL", "svcename");

        // INST2 has no SVCENAME, so it gets no svcename row, only the warning; the requested
        // lowercase name is kept as given in the row.
        assertEquals(expected(
            new Object[] { "INST1", "DIAGLEVEL", "3", null, null },
            new Object[] { "INST1", "svcename", "50000", null, null },
            new Object[] { "INST2", "DIAGLEVEL", "4", null, null }), rows(messages));
        assertLogged("HCVNA0070W  svcename configuration parameter is not defined for the "
            + "instance INST2.");
    }

    @Test
    public void collectsAllParametersWhenNoneIsNamed() throws IOException
    {
        instance("INST1", "DIAGLEVEL=3\nSYSADM_GROUP=\nINSTANCE_MEMORY=AUTOMATIC(4096)\n");
        instance("EMPTY", "");

        // An empty setting such as SYSADM_GROUP= gives "", while the empty EMPTY instance adds no
        // rows and only logs a warning.
        assertEquals(expected(
            new Object[] { "INST1", "DIAGLEVEL", "3", null, null },
            new Object[] { "INST1", "SYSADM_GROUP", "", null, null },
            new Object[] { "INST1", "INSTANCE_MEMORY", "AUTOMATIC(4096)", null, null }),
            rows(collect(null, "  ")));
        assertLogged("HCVNA0071W Database manager configuration settings are not defined "
            + "for the instance EMPTY.");
    }

    @Test
    public void reportsDB2ErrorsAndCollectsTheOtherInstances() throws IOException
    {
        instance("GOOD", "DIAGLEVEL=3\n");
        instance("STOPPED", null);
        instance("BROKEN", null).mkdir();

        // With dbm.cfg missing (STOPPED) or a folder in its place (BROKEN), the test expects a row
        // with a null value and the SQLCODE and SQLSTATE filled in. When no name is requested,
        // CONFIG_PARAM_NAME is null in those rows, as the second call checks.
        assertEquals(expected(
            new Object[] { "GOOD", "DIAGLEVEL", "3", null, null },
            new Object[] { "STOPPED", "DIAGLEVEL", null, "-1032", "57019" },
            new Object[] { "BROKEN", "DIAGLEVEL", null, "8", "8" }),
            rows(collect("DIAGLEVEL")));
        assertLogged("An error occurred while executing the db2 command on the STOPPED "
            + "instance. SQLCODE: -1032, SQLSTATE: 57019.");

        assertEquals(expected(
            new Object[] { "GOOD", "DIAGLEVEL", "3", null, null },
            new Object[] { "STOPPED", null, null, "-1032", "57019" },
            new Object[] { "BROKEN", null, null, "8", "8" }),
            rows(collect()));
    }

    @Test
    public void returnsTheColumnNamesAloneWithoutInstances()
    {
        assertEquals(expected(), rows(collect()));
        assertLogged("No DB2 instance is configured on the client system.");
    }

    @Test
    public void returnsOneErrorWhenDB2OrTheCollectorFails()
    {
        // Deleting the empty home left by removeInstances makes the instance listing itself fail,
        // so only one HCVHC0204E error comes back.
        HOME.delete();
        Message[] messages = collect();
        assertEquals(1, messages.length);
        assertEquals("HCVHC0204E", messages[0].getMessageID());
        assertTrue(messages[0].getText().contains("DB2 is not installed"));

        // An Integer value ends in ClassCastException, which comes back as HCVHC0000E with the
        // collector's class, executeV2() and the exception's class filled into the text.
        messages = collect(Integer.valueOf(5));
        assertEquals(1, messages.length);
        assertEquals("HCVHC0000E", messages[0].getMessageID());
        assertEquals("The any.any.DB2InstanceConfigV1 collector encountered an exception in "
            + "the executeV2() method. The following exception was not handled: "
            + "java.lang.ClassCastException.", messages[0].getText());
    }

    @Test
    public void logsEntryDebugAndResults() throws IOException
    {
        instance("INST1", "DIAGLEVEL=3\n");
        collect("DIAGLEVEL");
        assertLogged("Collector any.any.DB2InstanceConfigV1, release 3");
        // Logger writes the parameter's Vector with its toString brackets, so ["DIAGLEVEL"]
        // appears as [DIAGLEVEL].
        assertLogged("CONFIG_PARAM_NAME = [DIAGLEVEL]");
        assertLogged("Number of DB2 instances found: 1");
        // Message.toString puts the table name on one line and each row on its own indented line,
        // the one checked next.
        assertLogged("RESULT TABLE ANY_DB2_DB_MGR_CFG_V1");
        assertLogged("[INST1, DIAGLEVEL, 3, null, null]");
    }
}
