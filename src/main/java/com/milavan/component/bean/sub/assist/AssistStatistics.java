package com.milavan.component.bean.sub.assist;

import com.milavan.component.ui.CNDataGrid;

import java.util.List;

/**
 * The assistant's statistics card: counts by group (taking, delivering) and the tasks it points
 * to. Drawn by the grid holder (view type 2); its ordering members are neutral.
 */
public class AssistStatistics extends AssistCard {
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

    @Override public String getId() {
        return "assist-statistics";
    }
}
