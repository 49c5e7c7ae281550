/*
 * Builds the FAQ list from two string-array resources, pairing each question with the answer at
 * the same index.
 */
package me.hashcode.tawseel.api.models.faq;

import java.util.ArrayList;
import java.util.List;

import me.hashcode.tawseel.App;
import me.hashcode.tawseel.R;

/**
 * A question and its answer, from the built-in FAQ.
 */
public class FAQModel {
    String question;
    String answer;

    FAQModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public static List<FAQModel> getDummy() {
        String[] questions = App.getInstance().getResources().getStringArray(R.array.faq_questions);
        String[] answers = App.getInstance().getResources().getStringArray(R.array.faq_answers);
        List<FAQModel> list = new ArrayList<>();
        // The answers array must be at least as long as the questions array, or answers[i] throws
        // ArrayIndexOutOfBoundsException. Extra answers are ignored.
        for (int i = 0; i < questions.length; i++)
            list.add(new FAQModel(questions[i], answers[i]));
        return list;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
