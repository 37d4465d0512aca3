package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * A card that holds other cards (e.g. the orders of one area), can be expanded, loads its cards
 * through a strategy and sorts them by its own sort type.
 */
public interface IGroup extends ICard {

    String getDesc();

    void setSubItems(List<ICard> subItems);

    List<ICard> subItems();

    boolean isExpend();

    void setExpend(boolean expend);

    void attachLoader(IGroupLoadStrategy loader);

    void detachLoader();

    void setProcess(int process);

    int getProcess();

    /** Recounts the group from its cards and returns the count. */
    int calCount();

    IGroupLoadStrategy getLoadStrategy();

    String getSortType();

    void setSortType(String sortType);
}
