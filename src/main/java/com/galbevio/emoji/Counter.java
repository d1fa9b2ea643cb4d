package com.galbevio.emoji;

public final class Counter {

	public int count;
	
	public Counter() {
		
		count = 0;
	}
}
