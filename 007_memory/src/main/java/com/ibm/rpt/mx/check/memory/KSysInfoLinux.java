package com.ibm.rpt.mx.check.memory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * This class gets memory info for Linux systems. 
 *
 */
public class KSysInfoLinux implements IKSysInfo {
	
	private int totalMemoryMB;
	
	private boolean test;	
	
	/**
	 * Constructor
	 * with test as whether you want to print to system.out the logging used in this class or not
	 * @param test
	 */
	public KSysInfoLinux(boolean test){
		
		this.test = test;
		
		try (BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"))) {
			
			//get the total memory
			String str;
			// Every MemTotal line is parsed, so the last one wins. If none is found, or the file
			// can't be read, the total stays 0.
			while ((str = br.readLine()) != null) {
				if (str.indexOf("MemTotal:") != -1){
					StringTokenizer tokens = new StringTokenizer(str, " ");
					tokens.nextToken();
					String value = tokens.nextToken();
					// The MemTotal value is in kB, e.g. 8048576 / 1024 gives 7859 MB using integer
					// division. A malformed value throws NumberFormatException, which is not
					// caught here.
					totalMemoryMB = Integer.parseInt(value)/1024;
				}
			}
				
		} catch (IOException e) {
		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
			
		} 
		
		log("totalMemoryMB=" + totalMemoryMB);		
			
	}
	
	/**
	 * Constructor (test default = false)
	 *
	 */
	public KSysInfoLinux(){
		
		this(false);
		
	}		
	
	/**
	 * returns total memory in MB's
	 */	
	public int getTotalMemory() {

		return this.totalMemoryMB;

	}
	
	/**
	 * Print the log message to system.out if the test is true
	 * @param msg
	 */	
	private void log(String msg){
		
		if(test)
			System.out.println(msg);
	}

	/**
	 * For testing purposes
	 * @param args
	 */	
	public static void main(String[] args){
		//just for testing purposes
		

		new KSysInfoLinux(true);

	}	
	
}
