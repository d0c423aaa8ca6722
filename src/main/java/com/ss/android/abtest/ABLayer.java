/*
 * Holds one A/B layer assignment: the layer name, the chosen experiment, a random number and an
 * end time stamp. It can write these to a JSON object or a readable string.
 */
package com.ss.android.abtest;

import org.json.JSONObject;

public final class ABLayer {
    String name;
    String experiment;
    int randomNum;
    long endTimeStamp;
    public ABLayer(String name, String experiment, int randomNum, long endTimeStamp) {
        this.name = name;
        this.experiment = experiment;
        this.randomNum = randomNum;
        this.endTimeStamp = endTimeStamp;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Keys match the field names; the int and the long are boxed before being put.
        android.support.a.a.AppHelpers.jsonPut(jsonObject, "name", this.name);
        android.support.a.a.AppHelpers.jsonPut(jsonObject, "experiment", this.experiment);
        android.support.a.a.AppHelpers.jsonPut(jsonObject, "randomNum", Integer.valueOf(this.randomNum));
        android.support.a.a.AppHelpers.jsonPut(jsonObject, "endTimeStamp", Long.valueOf(this.endTimeStamp));
        return jsonObject;
    }

    /**
     * Meant for logging: string fields are single-quoted, number fields are not.
     */
    @Override
    public final String toString() {
        return "ABLayer{" +
                "name='" + name + '\'' +
                ", experiment='" + experiment + '\'' +
                ", randomNum=" + randomNum +
                ", endTimeStamp=" + endTimeStamp +
                '}';
    }
}
