package com.galbevio.emoji;

/**
 * The four codes start at -1, and network stays null until assigned.
 */
public final class CellIdentifier {
	int lac;
	int cid;
	int psc;
	int pci;
	String network;
	
	public CellIdentifier(){
		// -1 marks a value that is not known
		this.lac = -1;
		this.cid = -1;
		this.psc = -1;
		this.pci = -1;
	}
}
