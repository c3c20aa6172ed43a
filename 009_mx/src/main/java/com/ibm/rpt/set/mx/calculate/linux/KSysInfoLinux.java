/*
 * Reads total memory once, at construction, from the MemTotal line of /proc/meminfo and caches it
 * in megabytes for getTotalMemory. An unreadable file leaves zero, which callers treat as unknown;
 * the boolean constructor turns on console logging of the result and of any failure.
 */
package com.ibm.rpt.set.mx.calculate.linux;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class KSysInfoLinux implements IKSysInfo{
	
	private int totalMemoryMB;
    private boolean test;
	
	public KSysInfoLinux(  boolean testMode ){
		
		test = testMode;
	      try (BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"))) {
	    	  
	         String str;
	         while ((str=br.readLine()) != null) {
	   
	        	if ( str.indexOf("MemTotal:") != -1 ) {
	        		 
	        		StringTokenizer tokens = new StringTokenizer(str," ");
	        		tokens.nextToken();
	        		String value = tokens.nextToken();
	        		// Example: "MemTotal: 16384000 kB" splits into MemTotal:, 16384000 and kB, and
	        		// 16384000/1024 gives 16000 MB, with integer division truncating any
	        		// remainder.
	        		totalMemoryMB=Integer.parseInt(value)/1024;
	        	}
	         }
	      } 
	      catch (IOException e) {
	    	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	  e.printStackTrace(new
	    	  PrintWriter(baos, true));
	    	  log(baos.toString());
	      }

	     log("totalMemoryMB=" + totalMemoryMB );
	}

	public KSysInfoLinux (){
		this(false);
	}

	@Override
	public int getTotalMemory() {
		return totalMemoryMB;
	}

	private void log ( String msg ){
		if ( test ) {
			System.out.println(msg);
		}
	}
	
	public static void main (String[] args) {
		
		new KSysInfoLinux(true);
	
	}

}
