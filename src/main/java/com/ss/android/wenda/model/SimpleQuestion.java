/*
 * Small parcelable question summary that holds an id, a title, a schema string and an answer
 * count.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleQuestion implements Parcelable {
    public static final Parcelable.Creator<SimpleQuestion> CREATOR = new SimpleQuestionCreator();
    public String mQid;
    public String mTitle;
    public String mSchema;
    public int mAnswerNum;

    public SimpleQuestion() {
    }

    /**
     * Reads the three strings and then the int in the order writeToParcel writes them (qid, title,
     * schema, answer count), so changing one side without the other shifts every later field.
     */
    protected SimpleQuestion(Parcel in) {
        this.mQid = in.readString();
        this.mTitle = in.readString();
        this.mSchema = in.readString();
        this.mAnswerNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQid);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSchema);
        dest.writeInt(this.mAnswerNum);
    }
}
