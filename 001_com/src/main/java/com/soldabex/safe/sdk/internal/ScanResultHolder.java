package com.soldabex.safe.sdk.internal;

/**
 * Common structure of scan result. 扫描结果集合
 */
public final class ScanResultHolder implements BinderData {

	private static OptimizeService getSettings(){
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
	 * Marks the lists released, then clears and drops all five before dropping result. getResult
	 * returns null afterwards, and a second call does nothing.
	 */
	@Override
	public final void release() {
		if(result != null){
			result.released = true;
			if(result.list1 != null){result.list1.clear();result.list1 = null;}
			if(result.list2 != null){result.list2.clear();result.list2 = null;}
			if(result.list3 != null){result.list3.clear();result.list3 = null;}
			if(result.list4 != null){result.list4.clear();result.list4 = null;}
			if(result.list5 != null){result.list5.clear();result.list5 = null;}
			result = null;
		}
	}
}
