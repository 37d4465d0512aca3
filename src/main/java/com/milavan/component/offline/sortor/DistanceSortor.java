package com.milavan.component.offline.sortor;

import com.milavan.component.base.ISort;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sorts cards in place: ListUtil.setupCompare first, then the nearest to the "lat"/"lng" params.
 * Each card's distance is stored with setDistance. Without coordinates only pinned cards move.
 */
public class DistanceSortor implements ISort
{

	@Override
	public List<ICard> doSort(List<ICard> cards, Map<String, String> params)
	{
		if (cards == null)
			return null;

		// -1 turns off the distance comparison, as in ExpectSortor.
		double lng = -1, lat = -1;
		try
		{
			lng = Double.parseDouble(params.get("lng"));
			lat = Double.parseDouble(params.get("lat"));
		}
		catch (Exception e)
		{
		}

		final boolean hasLocation = lng > 0 && lat > 0;
		if (hasLocation)
		{
			for (ICard c : cards)
			{
				double[] location = c.getLocation();
				if (location != null && location.length == 2)
					c.setDistance(DistanceUtil.calculateDistance(lat, lng, location[0], location[1]));
			}
		}

		Collections.sort(cards, new Comparator<ICard>()
		{
			@Override
			public int compare(ICard lhs, ICard rhs)
			{
				int result = ListUtil.setupCompare(lhs, rhs);
				if (result != 0 || !hasLocation)
					return result;

				return Double.compare(lhs.distance(), rhs.distance());
			}
		});
		return cards;
	}
}
