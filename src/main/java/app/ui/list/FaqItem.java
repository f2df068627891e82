/*
 * Serializable holder for one question and its answer, read by FaqAdapter when it binds a row.
 */
package app.ui.list;

import java.io.Serializable;

public class FaqItem implements Serializable {

    public void citrus() {}

    public String question;
    public String answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
