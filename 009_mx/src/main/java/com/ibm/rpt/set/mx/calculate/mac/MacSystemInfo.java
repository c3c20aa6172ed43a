package com.ibm.rpt.set.mx.calculate.mac;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class gets the physical memory present in Mac systems.
 * 
 */
public class MacSystemInfo
{
	private final static int ONE_K = 1024;
	
	/**
	 * sysctl reports bytes, so 17179869184 / 1048576 = 16384 MB. Any failure returns 0.
	 */
	public int getPhysicalMemoryInMB()
	{
		int phyMem = 0;
		BufferedReader reader = null;

		try
		{
			java.lang.Process p = Runtime.getRuntime().exec("sysctl -n hw.memsize");
			// Waiting before reading is acceptable because the output is a single short line.
			p.waitFor();
			
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line = reader.readLine();
			if(line != null)
			{
				// This command gives the total memory present in the system in Bytes.
				long mem = Long.parseLong(line.trim());
				// A long is used because the byte count overflows an int above 2 GB.
				phyMem = (int) (mem/(ONE_K * ONE_K));
			}
		}
		catch (IOException e){ }
		catch (InterruptedException e) { }
		finally
		{
			try
			{
				if(reader != null)
					reader.close();
			}
			catch (Exception e) { /*ignore*/ }
		}
		
		return phyMem;
	}
	
	
	public static void main(String[] args)
	{
		MacSystemInfo sInfo = new MacSystemInfo();
		System.out.println("mem=" + sInfo.getPhysicalMemoryInMB());
	}
}
