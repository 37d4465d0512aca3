package com.milavan.wireless.transfer.locus.model;

import java.util.ArrayList;
import java.util.List;

/** The bridge's copy of one CDSS update (its rows), for code that reaches CDSS by reflection. */
public class UpdateInfoDO {
    public List<DataRowDO> childList = new ArrayList<DataRowDO>();
}
