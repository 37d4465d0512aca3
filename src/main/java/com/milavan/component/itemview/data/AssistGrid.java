package com.milavan.component.itemview.data;

import com.milavan.component.bean.sub.assist.AssistStatistics;

/**
 * The assistant's statistics as a list card (grid of counts and the first task hint).
 */
public class AssistGrid extends AssistStatistics {
}
