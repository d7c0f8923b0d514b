package com.talvevan.xiayi1;

//The purpose of this code is to prevent invalid memory view of Kemulator.
public class Hack  {
	
	/**
	 * Only prints a line to standard output.
	 */
	public void dummy() {
		System.out.println("Hack KEmulator (Disable memory view)");
	}
	
    /**
     * Always throws ArithmeticException from the division by zero, so it never returns normally.
     */
    public boolean equals(Object obj) {
        System.out.println(1/0);
    	
        return false;
    }
    
}
