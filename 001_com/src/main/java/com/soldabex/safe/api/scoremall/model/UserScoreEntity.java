/*
 * Carries a user's score data as a serializable bean with private fields, getters and setters.
 * sumNum is kept as a String, while the other counts are ints. Two constructors fill the fields,
 * one of them leaving describe null. The no-arg constructor leaves everything at its default for
 * the setters to fill.
 */
package com.soldabex.safe.api.scoremall.model;

import java.io.Serializable;

/**
 * desc : 用户积分实体类
 */
public class UserScoreEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written before a compatible field change readable; if
     * Java computed it, deserialization would fail after such a change.
     */
    private static final long serialVersionUID = 6209368246812152931L;

    private int status;
    private String sumNum;     //总积分
    private int continueDate;  //连续签到天数
    private int nextScore;
    private int score;
    private int type;
    private int sum;
    private int sort;
    private String describe;


    public UserScoreEntity() {
    }

    /**
     * Static accessor for the constant; it is not an instance property, and serialization does not
     * write it as a field.
     */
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

    /**
     * Returns the stored count; the int argument does not affect the result.
     */
    public int getContinueDate(int i) {
        return continueDate;
    }

    public void setContinueDate(int continueDate) {
        this.continueDate = continueDate;
    }

    public int getNextScore() {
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
     * describe is left null here; use the nine-argument constructor or setDescribe to set it.
     */
    public UserScoreEntity(int status, String sumNum, int continueDate, int nextScore, int score, int type, int sum, int sort) {
        this.status = status;
        this.sumNum = sumNum;
        this.continueDate = continueDate;
        this.nextScore = nextScore;
        this.score = score;
        this.type = type;
        this.sum = sum;
        this.sort = sort;
    }

    public UserScoreEntity(int status, String sumNum, int continueDate, int nextScore, int score, int type, int sum, int sort, String describe) {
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
        // sumNum is quoted and describe is not, so a null describe prints as describe=null.
        return "UserScoreEntity{" +
                "status=" + status +
                ", sumNum='" + sumNum + '\'' +
                ", continueDate=" + continueDate +
                ", nextScore=" + nextScore +
                ", score=" + score +
                ", type=" + type +
                ", sum=" + sum +
                ", sort=" + sort +
                ", describe=" + describe +
                '}';
    }
}
