package com.bravoria.ctg.rcl;

/**
 *
 * This class provides RCL Checker functionality to user interfaces.
 *
 */
public class JRCLCheck
{

    /**
     * Query the machine to determine whether RCL is installed.
     * 
     * @return true if RCL is installed, else false
     */
    public native boolean isRCLInstalled();

    /**
     * 
     * @return String - the RCL version
     */
    public native String getRCLVersion();

    /**
     * 
     * @return String - the RCL file name
     */
    public native String getRCLFileName();

}
