/*
 * Argument checks that throw GuardIllegalArgumentException when the condition is false. The
 * message is either fixed, the caller's object through String.valueOf (so null becomes "null"), or
 * a template in which each "%s" is filled in order by format.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardIllegalArgumentException;

public final class Preconditions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new GuardIllegalArgumentException("pls check args...");
        }
    }

    public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new GuardIllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    private static void checkArgumentFormat(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new GuardIllegalArgumentException(format(template, args));
        }
    }

    /**
     * Fills the "%s" placeholders left to right and leaves any surplus ones literal: "a %s b %s"
     * with [1] gives "a 1 b %s". Extra arguments are listed in brackets at the end: "x=%s" with
     * [1, 2, 3] gives "x=1 [2, 3]".
     */
    private static String format(String template, Object... args) {
        String templateString = String.valueOf(template);
        StringBuilder stringBuilder = new StringBuilder(templateString.length() + args.length * 16);

        int argIndex = 0;

        for (int start = 0; argIndex < args.length; ++argIndex) {
            int placeholderIndex = templateString.indexOf("%s", start);
            if (placeholderIndex == -1) {
                break;
            }

            stringBuilder.append(templateString, start, placeholderIndex);
            stringBuilder.append(args[argIndex]);
            start = placeholderIndex + 2;
        }

        // append the remaining template text after the last replaced placeholder
        int tailStart = 0;
        // start is scoped to the loop above, so the end of the last consumed placeholder is found
        // again here; with no arguments consumed, tailStart stays 0.
        for (int i = 0; i < argIndex; i++) {
            tailStart = templateString.indexOf("%s", tailStart) + 2;
        }
        stringBuilder.append(templateString, tailStart, templateString.length());
        if (argIndex < args.length) {
            stringBuilder.append(" [");
            stringBuilder.append(args[argIndex++]);

            while (argIndex < args.length) {
                stringBuilder.append(", ");
                stringBuilder.append(args[argIndex++]);
            }

            stringBuilder.append(']');
        }

        return stringBuilder.toString();
    }
}
