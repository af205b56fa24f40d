/*
 * Holds a phone's score rank along with phone and sum strings. Every accessor is private, so code
 * outside the class reads the fields only through toString.
 */
package com.soldabex.safe.sdk.internal;

public final class ScoreRankEntity {
    private String phoneSum;
    private String phone;
    private int currentScoreRank;
    private String currentSum;

    private String getPhoneSum() {
        return phoneSum;
    }

    private void setPhoneSum(String phoneSum) {
        this.phoneSum = phoneSum;
    }

    private String getPhone() {
        return phone;
    }

    private void setPhone(String phone) {
        this.phone = phone;
    }

    private int getRank() {
        return currentScoreRank;
    }

    private void setRank(int rank) {
        this.currentScoreRank = rank;
    }

    private String getSum() {
        return currentSum;
    }

    private void setCurrentSum(String currentSum) {
        this.currentSum = currentSum;
    }

    @Override
    public String toString() {
        // Quotes the strings but not the rank. For example, phone "p", sums "a" and "b" and rank 3
        // print as ScoreRankEntity{phoneSum='a', phone='p', currentScoreRank=3, currentSum='b'},
        // and a null string prints as 'null'.
        return "ScoreRankEntity{" +
                "phoneSum='" + phoneSum + '\'' +
                ", phone='" + phone + '\'' +
                ", currentScoreRank=" + currentScoreRank +
                ", currentSum='" + currentSum + '\'' +
                '}';
    }
}
