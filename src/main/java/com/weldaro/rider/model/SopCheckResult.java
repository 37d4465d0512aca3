/*
 * Serializable check result with two nested parts: a SopExam holding desc and forwardUrl, and a
 * StrongPopup holding picture, forwardUrl and an int readTime. Either part stays null unless set.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SopCheckResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public SopExam exam;
    public StrongPopup strongPopup;

    public static class SopExam implements Serializable {
        private static final long serialVersionUID = 1L;

        public String desc;
        public String forwardUrl;
    }

    public static class StrongPopup implements Serializable {
        private static final long serialVersionUID = 1L;

        public String picture;
        public String forwardUrl;
        public int readTime;
    }
}
