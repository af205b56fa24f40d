package com.soldabex.safe.module.heartconnect.provider;

/**
 * The family members the guard list offers before any real member is connected. The tag keys
 * the member's clicked/connected/deleted marks; the name is shown in its place and passed on as
 * the nickname when it is connected.
 */
public enum HeartInitMember {
    Father("init_member_father", "爸爸"),
    Mother("init_member_mother", "妈妈"),
    Child("init_member_child", "孩子");

    private final String memberTag;
    private final String memberName;

    HeartInitMember(String memberTag, String memberName) {
        this.memberTag = memberTag;
        this.memberName = memberName;
    }

    public String getMemberTag() {
        return memberTag;
    }

    public String getMemberName() {
        return memberName;
    }
}
