package com.ibm.rpt.mx.check.memory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * This class gets memory info for AIX systems 
 *
 */
public class KSysInfoAIX implements IKSysInfo {
	
	private int totalMemoryMB;
	
	private boolean test;
	
	/**
	 * Constructor
	 * with test as whether you want to print to system.out the logging used in this class or not
	 * @param test
	 */
	public KSysInfoAIX(boolean test){
		
		this.test = test;
		
		try {
			
			//get the total memory
			Process freeproc = Runtime.getRuntime().exec("lsattr -El sys0 -a realmem");
			InputStream isfree = freeproc.getInputStream();
			BufferedReader brfree = null;
			brfree = new BufferedReader(new InputStreamReader(isfree));
			String sfree = null;
			sfree = brfree.readLine(); 
			if(sfree != null){
				StringTokenizer tokens = new StringTokenizer(sfree, " ");
				tokens.nextToken();
				String two = tokens.nextToken(); 
				// realmem is reported in KB, so dividing by 1024 gives MB, e.g. 4194304 becomes
				// 4096. A missing second token or a non-numeric value throws an unchecked
				// exception, which escapes the constructor.
				totalMemoryMB = Integer.parseInt(two)/1024;
			}
			// The process is destroyed after the first line is read, because only that line is
			// needed.
			freeproc.destroy();
			freeproc.waitFor();
			brfree.close();
			
		} catch (IOException e) {
		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
			
		} catch (InterruptedException e){
			
			// The interrupt flag is restored so callers can still see it; totalMemoryMB keeps
			// whatever was parsed before the wait.
			Thread.currentThread().interrupt();
			
		}
		
		log("totalMemoryMB=" + totalMemoryMB);
		
		
	}
	
	/**
	 * Constructor (test default = false)
	 *
	 */
	public KSysInfoAIX(){
		
		this(false);
		
	}	
	
	/**
	 * returns total memory in MB's
	 */
	public int getTotalMemory() {

		return this.totalMemoryMB;

	}
	
	private void log(String msg){
		
		if(test)
			System.out.println(msg);
	}
	
	public static void main(String[] args){
		//just for testing purposes
		

		new KSysInfoAIX(true);

	}	

}
