/*
 * Runs lsattr once in the constructor to read the realmem attribute of sys0, converts that
 * kilobyte figure to megabytes and caches it for getTotalMemory. If the command raises an I/O
 * error or prints no line, the cached value stays 0. Test mode only turns on printing of errors
 * and the result to standard output.
 */
package com.ibm.rpt.mx.check.memory.linux;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class KSysInfoAIX implements IKSysInfo {

	private int totalMemoryMB;
	private boolean test;
	
	/**
     * Constructor. Reads the real memory size reported by lsattr.
     */
	public KSysInfoAIX(boolean testMode)
	{
		test = testMode;

		try {
			Process freeproc = Runtime.getRuntime().exec(
					"lsattr -El sys0 -a realmem");

			InputStream isfree = freeproc.getInputStream();
			BufferedReader brfree = null;

			brfree = new BufferedReader(new InputStreamReader(isfree));
			String sfree = null;

			sfree = brfree.readLine();

			if (sfree != null) {
				// second token is the memory size in KB
				StringTokenizer tokens = new StringTokenizer(sfree, " ");
				// The first token is skipped and the second is taken as kilobytes, so 4194304
				// becomes 4194304 / 1024 = 4096 MB.
				tokens.nextToken();
				String two = tokens.nextToken();
				totalMemoryMB	= Integer.parseInt(two) / 1024;
			}
			freeproc.destroy();
			freeproc.waitFor(); // Wait for the process to complete.
			brfree.close();
		} catch (IOException _e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			_e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
		}
		catch (InterruptedException _e) {
	          // The interrupt flag is restored, and the size keeps whatever was parsed before the
	          // interruption.
	          Thread.currentThread().interrupt();
	    }
		
		log("totalMemoryMB="+totalMemoryMB);
	}
	
	public KSysInfoAIX()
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
		new KSysInfoAIX(true);
		
	}
}
