/*
 * Plain serializable record for one message item: an int type code from the MSG_TYPE constants, a
 * long date, title, description, picture and detail URLs and a creator, all public fields that
 * callers set directly.
 */
package com.soldabex.safe.api.news.model;

import java.io.Serializable;

public class NewsEntity implements Serializable {

    public static final int MSG_TYPE_NEWS = 0;
    public static final int MSG_TYPE_UPDATE = 1;
    public static final int MSG_TYPE_WEEKLY = 2;
    public static final int MSG_TYPE_VIRUS_SAMPLE_RESULT = 3;
    public static final int MSG_TYPE_VIRUS_NET_PUSH = 4;

    public int _id;
    public int msgType;
    public long msgDate;
    public String msgTitle;
    public String msgDes;
    public String picUrl;
    public String detailUrl;
    public String createUser;

    /**
     * The text leaves out _id, msgType and createUser, and any null text field prints as "null".
     */
    @Override
    public String toString() {
        return " title :"+ msgTitle + " msgDes: "+ msgDes+ " detailUrl  "+ detailUrl +
                " date " + msgDate + " picurl " + picUrl;
    }
}
