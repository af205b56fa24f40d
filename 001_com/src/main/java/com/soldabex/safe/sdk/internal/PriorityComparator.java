/*
 * Orders Runnables so that PriorityTasks with a higher priority come first; any other pair
 * compares as equal.
 */
package com.soldabex.safe.sdk.internal;

import java.util.Comparator;

/**
 * 优先级比较
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class PriorityComparator implements Comparator {

	/**
	 * 构造函数
	 */
	PriorityComparator() {
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		return compareByPriority((Runnable) lhs, (Runnable) rhs);
	}

	private static int compareByPriority(Runnable  lhs, Runnable rhs) {
		if ((lhs != null) && (rhs != null) && (lhs instanceof PriorityTask) && (rhs instanceof PriorityTask)) {
			// Example: lhs 5 and rhs 2 give -3, so lhs sorts first; setPriority rejects negatives,
			// so this subtraction cannot overflow.
			return ((PriorityTask) rhs).getPriority() - ((PriorityTask) lhs).getPriority();
		}

		return 0;
	}
}
