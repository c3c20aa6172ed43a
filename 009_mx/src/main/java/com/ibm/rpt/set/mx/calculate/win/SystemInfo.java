/*
 * Runs the Windows wmic command through cmd to read total physical memory in bytes, keeps the last
 * non-header output line, and converts it to whole megabytes. An I/O or parse failure leaves the
 * result at 0, and main prints the value for a quick check.
 */
package com.ibm.rpt.set.mx.calculate.win;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemInfo {

    private static final int ONE_K = 1024;

    public int getPhysicalMemoryInMB () {
        int phyMem = 0;
        String memStr = "";
        String option = "TotalPhysicalMemory";
        String[] command =
        		 {
        		     "CMD", 
        		     "/C",
        		     "wmic computersystem get " +option + " <NUL "
        		 };
        ProcessBuilder pb = new ProcessBuilder(command);
        // Error output is merged into the same stream so one reader drains both; any error text
        // becomes a candidate line and then fails to parse.
        pb.redirectErrorStream(true);
        InputStreamReader iStream = null;
        BufferedReader bReader = null;
        
        try
        {
            Process p = pb.start();
            iStream = new InputStreamReader(p.getInputStream());
            bReader = new BufferedReader(iStream);
            String str;
            // the last non-empty line that is not the header holds the value
            while ((str = bReader.readLine()) != null)
            {
            	if (!str.equalsIgnoreCase(option) && !str.equals(""))
            	{
            		memStr = str.trim();
            	}
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
        	try
        	{
        		if (iStream != null)
        		{
        			iStream.close();
        		}
        		if (bReader != null)
        		{
        			bReader.close();
        		}
        	}
        	catch (IOException e)
        	{
        	}
        }

        if (!memStr.equals(""))
        {
	        try 
	        {
	            // Integer division truncates to whole megabytes, e.g. 8589934592 / 1048576 = 8192.
	            phyMem = (int) (Long.parseLong(memStr) / (ONE_K * ONE_K));
	        } 
	        catch (NumberFormatException e) 
	        {
	        }
        }

        return phyMem;
    }

    public static void main (String[] args) 
    {
        SystemInfo sInfo = new SystemInfo();
         System.out.println("mem="
                + sInfo.getPhysicalMemoryInMB());
    }
}
