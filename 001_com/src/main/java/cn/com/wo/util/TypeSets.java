package cn.com.wo.util;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The package type codes of a data-usage reply that count as data flow (the codes the 2G parser
 * checks one by one: 01, 13, 18, 20).
 */
public class TypeSets {

	public static HashSet<String> getTypes() {
		return new HashSet<String>(Arrays.asList("01", "13", "18", "20"));
	}
}
