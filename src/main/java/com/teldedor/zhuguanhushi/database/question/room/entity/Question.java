package com.teldedor.zhuguanhushi.database.question.room.entity;

/**
 * 试题（question 表）：question 为加密题干，answerJson 为选项 JSON，questionType 1 单选/判断、2 多选、3 不定项、4 问答
 */
public class Question {

    private int id;
    private String question;
    private String answer;
    private String resolve;
    private String answerJson;
    private int questionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResolve() {
        return resolve;
    }

    public void setResolve(String resolve) {
        this.resolve = resolve;
    }

    public String getAnswerJson() {
        return answerJson;
    }

    public void setAnswerJson(String answerJson) {
        this.answerJson = answerJson;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
