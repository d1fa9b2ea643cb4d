/*
 * Holds a preference store opened under the "carb_store" name.
 */
package com.galbevio.emoji;

public final class CarbStoreHolder {
	PreferenceStore carbStore;
	
	public CarbStoreHolder(){
		this.carbStore = PreferenceStore.getInstance(AppContext.get(), "carb_store");
	}
}
