package com.galbevio.emoji;

/**
 * Obtains the store named "carb_store" once, when constructed.
 */
public final class CarbStoreHolder {
	DataStore carbStore;
	
	public CarbStoreHolder(){
		this.carbStore = DataStore.getInstance("carb_store");
	}
}
