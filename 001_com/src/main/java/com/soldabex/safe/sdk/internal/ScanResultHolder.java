/*
 * Carrier, passed around as BinderData, that owns one ScanResultLists and can drop its item lists
 * when it is released.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Common structure of scan result. 扫描结果集合
 */
public final class ScanResultHolder implements BinderData {

	private static OptimizeService getOptimizeService(){
        return OptimizeProvider.getOptimizeService();
    }
	
	public ScanResultLists result = new ScanResultLists();

	public ScanResultHolder() {
	}


	/**
	 * @return the result
	 */
	public final ScanResultLists getResult() {
		return result;
	}


	/**
	 * Marks the lists as released, then clears and nulls five item lists before dropping the
	 * holder's reference. After this call getResult returns null, and a second call does nothing.
	 */
	public final void release() {
		if(result != null){
			result.released = true;
			if(result.residueItems != null){result.residueItems.clear();result.residueItems = null;}
			if(result.adJunkItems != null){result.adJunkItems.clear();result.adJunkItems = null;}
			if(result.cacheJunkItems != null){result.cacheJunkItems.clear();result.cacheJunkItems = null;}
			if(result.memoryItems != null){result.memoryItems.clear();result.memoryItems = null;}
			if(result.emptyFolderItems != null){result.emptyFolderItems.clear();result.emptyFolderItems = null;}
			result = null;
		}
	}
}
