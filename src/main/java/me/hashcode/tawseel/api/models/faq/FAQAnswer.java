/*
 * Holds the single answer string of an FAQ entry and carries it across a Parcel. The Parcel
 * constructor and writeToParcel must keep handling this one string in step.
 */
package me.hashcode.tawseel.api.models.faq;

import android.os.Parcel;
import android.os.Parcelable;

public class FAQAnswer implements Parcelable {
    public static final Creator<FAQAnswer> CREATOR = new Creator<FAQAnswer>() {
        @Override
        public FAQAnswer createFromParcel(Parcel in) {
            return new FAQAnswer(in);
        }

        @Override
        public FAQAnswer[] newArray(int size) {
            return new FAQAnswer[size];
        }
    };
    String answer;

    public FAQAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Reads back the one string that writeToParcel wrote.
     */
    protected FAQAnswer(Parcel in) {
        answer = in.readString();
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer);
    }
}
