/*
 * Fixed set of romanization systems whose names serve as XML element names in PinyinXmlLookup
 * queries.
 */
package com.soldabex.safe.sdk.internal;

public final class RomanizationSystem {

    /**
     * The private constructor limits instances to these six, and HANYU and GWOYEU are visible only
     * inside this package.
     */
    static final RomanizationSystem HANYU = new RomanizationSystem("Hanyu");
    public static final RomanizationSystem WADE = new RomanizationSystem("Wade");
    public static final RomanizationSystem MPSII = new RomanizationSystem("MPSII");
    public static final RomanizationSystem YALE = new RomanizationSystem("Yale");
    public static final RomanizationSystem TONGYONG = new RomanizationSystem("Tongyong");
    static final RomanizationSystem GWOYEU = new RomanizationSystem("Gwoyeu");

    /**
     * String representation of this romanization system.
     */
    protected String name;

    private RomanizationSystem(String name) {
        setName(name);
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * This method is package-private, so only code in this package can read the name.
     */
    final String getName() {
        return name;
    }
}
