package com.ibm.rpt.mx.check.memory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class gets memory info for Windows systems
 *
 */
public class KSysInfoWindows implements IKSysInfo {
	
	private int totalMemoryMB;
	
	private String tokenDelimiter = "\"";
	
	//column used when no cell contains "MB"
	private int memcol = 45;	
	
	private boolean test;

	/**
	 * Constructor
	 * with test as whether you want to print to system.out the logging used in this class or not
	 * @param test
	 */
	public KSysInfoWindows(boolean test){
		
		this.test = test;
		
		try {

			//get the total memory by parsing the comma separated systeminfo output
			Process proc = Runtime.getRuntime().exec("systeminfo /fo csv /nh");
			InputStream istr = proc.getInputStream();
			
			BufferedReader br = new BufferedReader(new InputStreamReader(istr));
			String str = null;
			
			// The first read may block until systeminfo writes; empty lines are retried up to 3
			// times, 500 ms apart.
			int tries = 3;
			while((str == null || str.equalsIgnoreCase("")) && tries > 0){
				
				str = br.readLine();
				
				if(str == null || str.equalsIgnoreCase("")){	
					Thread.sleep(500);
				}

				tries--;
			}
			
			log("Read from stream:  " + str);				
			
			if(str != null && !str.equalsIgnoreCase("")){
				StringTokenizer tokens = new StringTokenizer(str, tokenDelimiter);
				String memStr = null;
				int idx = 0;
				while (tokens.hasMoreTokens()) {
					idx++;
					String cell = tokens.nextToken();
					// The first cell containing "MB" is taken as total memory, so the order of
					// columns in the output matters.
					if(memStr == null && 
							(cell.indexOf("MB") != -1) ){
						// Only the text before the first space is kept, e.g. "8,192 MB" gives
						// "8,192". A cell without a space throws StringIndexOutOfBoundsException,
						// which the generic catch below swallows.
						memStr = cell.substring(0, cell.indexOf(" "));	
						log("Parsed memStr='" + memStr + "' ");
					}
				}//while
				
				if(memStr == null){
					idx = 0;
					tokens = new StringTokenizer(str, tokenDelimiter);
					while (tokens.hasMoreTokens()) {
						idx++;
						String cell = tokens.nextToken();
						if(memStr == null && 
								(idx == memcol) ){
							memStr = cell.substring(0, cell.indexOf(" "));	
							log("By column number memStr='" + memStr + "'");
						}
					}					
				}//if
				
				if(memStr != null){
					// The default locale is used so that grouping separators are parsed, e.g.
					// "8,192" gives 8192 in an English locale; a different locale may read it
					// differently.
					NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
					try {
						totalMemoryMB = nf.parse(memStr).intValue();
					} catch (ParseException e) {
					
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						e.printStackTrace(new PrintWriter(baos, true));
						log(baos.toString());
						
					}
				}//if
				
			}//if

			br.close();
			proc.destroy();
			log("totalMemoryMB=" + totalMemoryMB);
			
		} catch (IOException e) {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
			
		}catch(InterruptedException e){
			
			Thread.currentThread().interrupt();
			
		} catch (Exception e) {
		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
			
		}
				
	}
	
	/**
	 * Constructor(test default set to false)
	 *
	 */
	public KSysInfoWindows(){
		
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
		

		new KSysInfoWindows(true);

	}	

}
