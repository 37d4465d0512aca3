/*
 * Public-field holder with no logic; popupExam nests the static Exam type, which carries one
 * paperId.
 */
package com.weldaro.rider.model.request;

public class AnswerResult {

    public String remindRuleId;
    public String bizCodeEn;
    public String channel;
    public Exam popupExam;
    public static class Exam{
        public String paperId;
    }
}
