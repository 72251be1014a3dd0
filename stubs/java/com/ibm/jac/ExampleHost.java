/*
 * Stand-in for the collector host program, which can't be had here: a short example host.
 * Usage: ExampleHost COLLECTOR_CLASS [NAME=VALUE ...]; a NAME given again adds a value.
 */
package com.ibm.jac;

import java.sql.JDBCType;
import java.util.Vector;

/**
 * Loads a collector by class name, prints what it says of itself, runs it and prints the
 * messages it returns.
 */
public class ExampleHost
{
    public static void main(String[] args) throws Exception
    {
        CollectorV2 collector = (CollectorV2) Class.forName(args[0])
            .getDeclaredConstructor().newInstance();
        for (int i = 1; i < args.length; i++)
        {
            String name = args[i].substring(0, args[i].indexOf('='));
            Vector values = collector.getParameterValues(name);
            values.add(args[i].substring(name.length() + 1));
            collector.setParameterValues(name, values);
        }

        System.out.println(collector.getDescription());
        System.out.println("Release: " + collector.getReleaseNumber());
        System.out.println("Operating systems: " + String.join(", ", collector.getCompatibleOS()));
        System.out.println("Parameters: " + collector.getParameters());
        for (CollectorV2.CollectorTable table : collector.getTables())
        {
            System.out.println("Table " + table.getName());
            for (Object each : table.getColumns())
            {
                CollectorV2.CollectorTable.Column column = (CollectorV2.CollectorTable.Column) each;
                System.out.println("  " + column.getName() + " "
                    + JDBCType.valueOf(column.sqlType).getName() + "(" + column.size + ")");
            }
        }

        for (Message message : collector.executeV2())
        {
            System.out.println(message);
        }
    }
}
