package any.utils.DB2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DB2ExceptionTest
{
    @Test
    public void readsSQLCodeAndStateFromTheOutput()
    {
        DB2Exception error = new DB2Exception("db2 get dbm cfg", 4,
            "SQL1032N  No start database manager command was issued.  SQLSTATE=57019\n");
        assertEquals("-1032", error.getSQLCode());
        assertEquals("57019", error.getSQLState());
        assertEquals(4, error.getCmdReturnCode());

        // a warning's code is positive, leading zeros dropped
        assertEquals("100", new DB2Exception("db2", 1, "SQL0100W  No row was found.")
            .getSQLCode());
        assertEquals("-1390", new DB2Exception("db2", 4, "SQL1390C  Not defined.")
            .getSQLCode());

        // a DB2 command line message such as DB21018E is no SQL message
        DB2Exception noCode = new DB2Exception("db2", 8, "DB21018E  A system error occurred.");
        assertNull(noCode.getSQLCode());
        assertNull(noCode.getSQLState());
    }
}
