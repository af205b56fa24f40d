/*
 * Serializable holder for one filter keyword and its row id.
 */
package com.soldabex.safe.api.tcprotect.filterlist.entity;

import java.io.Serializable;

public class KeywordEntity implements Serializable {
    public String keyword;
    public int _id;
}
