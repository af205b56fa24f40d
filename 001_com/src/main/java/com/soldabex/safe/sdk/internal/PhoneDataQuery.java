/*
 * Queries rows of type E for a list of phone numbers and a time, either returned as a list or
 * handed to a DataHolder.
 */
package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public interface PhoneDataQuery<E> {

    List<E> queryByNumbers(long time, List<String> numbers);

    void query(long time, ArrayList<String> numbers, PhoneDataService.DataHolder<E> holder, boolean isThirdPart);

    void query(long time, ArrayList<String> numbers, PhoneDataService.DataHolder<E> holder);


}
