package com.milavan.component.bean.sub.assist;

import com.milavan.component.ui.CNDataGrid;
import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * The assistant's statistics card: counts by group (taking, delivering) and the tasks it points
 * to. Drawn by the grid holder (view type 2); its ordering members are neutral.
 */
public class AssistStatistics implements ICard {
    public static final int VIEW_TYPE = 2;

    private List<CNDataGrid.GridDataGroup> copilotDataDTOList;
    private List<AssistTaskDTO> copilotTaskDTOList;

    public List<CNDataGrid.GridDataGroup> getCopilotDataDTOList() {
        return copilotDataDTOList;
    }

    public void setCopilotDataDTOList(List<CNDataGrid.GridDataGroup> copilotDataDTOList) {
        this.copilotDataDTOList = copilotDataDTOList;
    }

    public List<AssistTaskDTO> getCopilotTaskDTOList() {
        return copilotTaskDTOList;
    }

    public void setCopilotTaskDTOList(List<AssistTaskDTO> copilotTaskDTOList) {
        this.copilotTaskDTOList = copilotTaskDTOList;
    }

    @Override public int getViewType() {
        return VIEW_TYPE;
    }

    @Override public int getDataType() {
        return 0;
    }

    @Override public String getId() {
        return "assist-statistics";
    }

    @Override public String groupId() {
        return null;
    }

    @Override public String groupName() {
        return null;
    }

    @Override public int getCount() {
        return 0;
    }

    @Override public void setDistance(double distance) {
    }

    @Override public double distance() {
        return 0;
    }

    @Override public long graspTime() {
        return 0;
    }

    @Override public long doneTime() {
        return 0;
    }

    @Override public long getTimeEnd() {
        return 0;
    }

    @Override public void prepare() {
    }

    @Override public double[] getLocation() {
        return new double[0];
    }
}
