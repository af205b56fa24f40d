package com.soldabex.safe.module.heartconnect;

/**
 * The group a connected member is filed under. The follow group is the code sent to and read
 * from the server ("followGroup"); the group is the name shown to the user.
 */
public enum HeartGroup {
    Elder("elder", "老人"),
    Children("children", "孩子"),
    Other("other", "其他");

    private final String followGroup;
    private final String group;

    HeartGroup(String followGroup, String group) {
        this.followGroup = followGroup;
        this.group = group;
    }

    public String getFollowGroup() {
        return followGroup;
    }

    public String getGroup() {
        return group;
    }

    /**
     * An unknown or empty code is filed under Other.
     */
    public static HeartGroup valueOfFollowGroup(String followGroup) {
        for (HeartGroup g : values()) {
            if (g.followGroup.equals(followGroup)) {
                return g;
            }
        }
        return Other;
    }

    public static String getGroup(String followGroup) {
        return valueOfFollowGroup(followGroup).group;
    }

    @Override
    public String toString() {
        return group;
    }
}
