/*
 * Single-method contract for reporting the machine's total memory as an int.
 */
package com.ibm.rpt.mx.check.memory.linux;

public interface IKSysInfo
{
    public int getTotalMemory();
}
