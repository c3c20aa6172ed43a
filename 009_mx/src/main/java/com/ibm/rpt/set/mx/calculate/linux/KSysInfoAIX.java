package com.ibm.rpt.set.mx.calculate.linux;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class KSysInfoAIX implements IKSysInfo{

	private int totalMemoryMB;
	private boolean test;

	/**
	 * Memory stays 0 if the command fails or prints nothing. The second space-separated token of
	 * the first line is taken as realmem in KB, so 8388608 gives 8192.
	 */
	public KSysInfoAIX(boolean testMode) {
		test = testMode;

		try {
			/*
			 * Create a subprocess to run "lsattr -El sys0 -a realmem",
			 */
			Process freeproc =
				Runtime.getRuntime().exec ("lsattr -El sys0 -a realmem" );

			/*
			 * Create a BufferedReader on the input stream of the subprocess so
			 * we can capture its output in our Java program
			 */

			InputStream isfree = freeproc.getInputStream();
			BufferedReader brfree = null;
			brfree = new BufferedReader(new InputStreamReader(isfree));
			String sfree = null;

			/*
			 * Read the first line of the lsattr output and grab the realmem value (in KB)
			 */

			sfree = brfree.readLine();
			if(sfree != null) {
				StringTokenizer tokens =
					new StringTokenizer(sfree," ");
				tokens.nextToken();
				String two=tokens.nextToken();
				// A token that is not an int throws NumberFormatException, which is not caught
				// here.
				totalMemoryMB = Integer.parseInt(two)/1024;
			}

			// The process is destroyed before waitFor, so the wait does not block on a process
			// that is still running after its first line has been read.
			freeproc.destroy();
			freeproc.waitFor();

			brfree.close();
		}
		catch (IOException e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new
					PrintWriter(baos, true));
			log (baos.toString());
		}
		catch (InterruptedException e) {
			// Restores the interrupt flag so that callers can still see it.
			Thread.currentThread().interrupt();
		}

		log("totalMemoryMB=" + totalMemoryMB );
	}

	public KSysInfoAIX (){
		this (false);
	}
	@Override
	public int getTotalMemory() {

		return totalMemoryMB;

	}

	private void log ( String msg ){
		if (test){
			System.out.println(msg);
		}
	}

	public static void main (String[] args) {
		new KSysInfoAIX(true);
	}
}
