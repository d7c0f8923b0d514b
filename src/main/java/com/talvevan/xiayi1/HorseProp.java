/*
 * Plain record for one rider slot, filled by Horse's command-173 parsing.
 */
package com.talvevan.xiayi1;

public class HorseProp {
    String name;
	int riderId;
	short cultureLevel;
	short Percentage;
}
