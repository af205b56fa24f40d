package com.soldabex.safe.module.tcprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.sdk.internal.PhoneNumberHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the call and SMS filters rest on: how a black/white list wildcard entry matches a number,
 * how an incoming number is normalized before the lists are searched, and how a stored block
 * reason maps back to its rule.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    @Test
    public void wildcardListEntriesMatchNumbers() {
        // '*' matches any run, '#' exactly one character.
        assertTrue(PhoneNumberHelper.matchesWildcard("138*", "13812345678"));
        assertFalse(PhoneNumberHelper.matchesWildcard("138*", "13912345678"));
        assertTrue(PhoneNumberHelper.matchesWildcard("1#0", "120"));
        assertFalse(PhoneNumberHelper.matchesWildcard("1#0", "1200"));
        // Regex metacharacters in an entry are taken literally.
        assertFalse(PhoneNumberHelper.matchesWildcard("1.0", "120"));
    }

    @Test
    public void incomingNumbersAreNormalizedBeforeLookup() {
        assertEquals("13812345678", PhoneNumberHelper.normalizePhoneNumber("+86 138-1234-5678"));
        assertEquals("13812345678", PhoneNumberHelper.normalizePhoneNumber("008613812345678"));
        // IP-dial prefixes are dropped.
        assertEquals("13812345678", PhoneNumberHelper.normalizePhoneNumber("1795113812345678"));
    }

    @Test
    public void storedBlockReasonsMapBackToRules() {
        assertSame(Rule.Common.BLACK, Rule.RuleRegistry.getRuleByValue(Rule.Common.BLACK.getValue()));
        // A value shared by the smart and the old rules reads back as the old one.
        assertSame(Rule.Old.INTERCEPT_HIDE, Rule.RuleRegistry.getRuleByValue(18));
        // Unknown values fall back to the smart rule.
        assertSame(Rule.Common.SMART, Rule.RuleRegistry.getRuleByValue(-42));
    }
}
