/*
 * Holds one sign-in record as a plain serializable data object. It has nine public fields, each
 * also reachable through a getter and setter. An instance is filled field by field after the
 * no-argument constructor, or all at once through one of two full constructors. It has no logic
 * beyond printing its fields in toString.
 */
package com.soldabex.safe.module.optimize.utils;

import java.io.Serializable;

/**
 * 用户签到实体
 */
public class UserSignEntity implements Serializable {

    /**
     * A fixed stream id, so instances written by Java serialization still read back after the
     * class is recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 6209368246812152931L;

    /**
     * The fields are public and also wrapped by accessors, so direct writes and setter calls
     * change the same state.
     */
    public int status;
    public String sumNum;
    public int continueDate;
    public int nextScore;
    public int score;
    public int type;
    public int sum;
    public int sort;
    public String describe;

    /**
     * Leaves every int at 0 and both strings null until they are set.
     */
    public UserSignEntity() {
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSumNum() {
        return sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public int getContinueDate(int todayIsExceed) {
        return continueDate;
    }

    public void setContinueDate(int continueDate) {
        this.continueDate = continueDate;
    }

    public int getNextScore(int todayIsExceed) {
        return nextScore;
    }

    public void setNextScore(int nextScore) {
        this.nextScore = nextScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Sets every field except describe, which stays null and prints as describe=null.
     */
    public UserSignEntity(int status, String sumNum, int continueDate, int nextScore,
                          int score, int type, int sum, int sort) {
        this.status = status;
        this.sumNum = sumNum;
        this.continueDate = continueDate;
        this.nextScore = nextScore;
        this.score = score;
        this.type = type;
        this.sum = sum;
        this.sort = sort;
    }

    public UserSignEntity(int status, String sumNum, int continueDate, int nextScore,
                          int score, int type, int sum, int sort, String describe) {
        this.status = status;
        this.sumNum = sumNum;
        this.continueDate = continueDate;
        this.nextScore = nextScore;
        this.score = score;
        this.type = type;
        this.sum = sum;
        this.sort = sort;
        this.describe = describe;
    }

    @Override
    public String toString() {
        // sumNum is printed inside single quotes and describe is not; a null string prints as the
        // word null.
        return "UserScoreEntity{" + "status=" + status + ", sumNum='" + sumNum + '\''
                + ", continueDate=" + continueDate + ", nextScore=" + nextScore + ", score=" + score
                + ", type=" + type + ", sum=" + sum + ", sort=" + sort + ", describe=" + describe + '}';
    }
}
