/*
 * Scans /proc/meminfo once in the constructor for the MemTotal line, converts its kilobyte figure
 * to megabytes and caches it for getTotalMemory. On an I/O error the size stays 0. Test mode only
 * enables printing of errors and the result to standard output.
 */
package com.ibm.rpt.mx.check.memory.linux;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class KSysInfoLinux implements IKSysInfo {

	private int totalMemoryMB;
	private boolean test;
	
	/**
     * Constructor. Reads the total memory from /proc/meminfo.
     */
	public KSysInfoLinux(boolean testMode)
	{
		test = testMode;
		
		try
        {
        	BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
        	
                String str;
                	while((str=br.readLine()) != null)
                    {
                        // This is a substring match, so if several lines contained it, the last
                        // one read would set the value.
                        if (str.indexOf("MemTotal:") != -1) // value is given in KB
                        {
                            StringTokenizer tokens = new StringTokenizer(str, " ");
                            tokens.nextToken();
                            String value = tokens.nextToken();
                            // Integer division truncates, so 16303892 KB gives 15921 MB.
                            totalMemoryMB	= Integer.parseInt(value) / 1024;
                        }
                    }
                	br.close();
		} catch(IOException _e)
        {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			_e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
        }
		
		log("totalMemoryMB="+totalMemoryMB);
	}
	
	public KSysInfoLinux()
	{
		this(false);
	}
	
	@Override
	public int getTotalMemory()
	{
		return totalMemoryMB;
	}
	
	private void log(String msg)
	{
		if( test ) System.out.println( msg );
	}
	
	public static void main(String[] args) {
		new KSysInfoLinux(true);
		
	}
}
