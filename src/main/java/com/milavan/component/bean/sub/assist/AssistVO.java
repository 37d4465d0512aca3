package com.milavan.component.bean.sub.assist;

import com.milavan.component.itemview.data.Taking;

import java.util.List;

/**
 * The assistant's answer to an order search: the words it matched (to highlight) and the orders.
 */
public class AssistVO {
    private List<String> sourceWord;
    private List<Taking> taskList;

    public List<String> getSourceWord() {
        return sourceWord;
    }

    public void setSourceWord(List<String> sourceWord) {
        this.sourceWord = sourceWord;
    }

    public List<Taking> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Taking> taskList) {
        this.taskList = taskList;
    }
}
