package com.soldabex.safe.module.heartconnect;

import java.util.ArrayList;
import java.util.List;

/**
 * What the member being connected is to the user. The name is shown in the picker and sent
 * through SubmitHeartConnectView, which turns it into the relation code.
 */
public enum HeartRelationShip {
    Parent("父母"),
    Child("孩子"),
    Lover("情侣"),
    Friend("朋友"),
    Other("其他");

    private final String name;

    HeartRelationShip(String name) {
        this.name = name;
    }

    public static List<HeartRelationShip> getHeartRelationShips() {
        List<HeartRelationShip> list = new ArrayList<HeartRelationShip>();
        for (HeartRelationShip r : values()) {
            list.add(r);
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
