/*
 * Getter and setter pairs for four float weights, named A through D.
 */
package com.soldabex.safe.sdk.internal;

public interface ScoreWeights {

    float getWeightA();

    void setWeightA(float weight);

    float getWeightB();

    void setWeightB(float weight);

    float getWeightC();

    void setWeightC(float weight);

    float getWeightD();

    void setWeightD(float weight);

}
