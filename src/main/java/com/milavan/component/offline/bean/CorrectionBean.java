/*
 * Serializable holder for a map from string keys to _LatLng points; starts as an empty HashMap
 * that setMap replaces wholesale.
 */
package com.milavan.component.offline.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorrectionBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Map<String, _LatLng> map = new HashMap<>();

	public Map<String, _LatLng> getMap()
	{
		return map;
	}

	public void setMap(Map<String, _LatLng> map)
	{
		this.map = map;
	}
}
