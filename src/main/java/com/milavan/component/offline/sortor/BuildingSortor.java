/*
 * Reorders cards by building around the caller's position. Each card's distance from lng/lat is
 * stored on the card, SameCollection's building tuples supply the grouping, and each tuple's cards
 * are sorted then appended in tuple order. The caller's list is refilled in place and returned.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.ISort;
import com.milavan.component.util.DistanceUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildingSortor implements ISort
{
	@Override
	public List<ICard> doSort(List<ICard> cards, Map<String, String> params)
	{
		try
		{
			List<ICard> sort = new ArrayList<>();  

			double lng = -1, lat = -1;  

			// Missing or unparsable coordinates leave -1, which skips all sorting and returns the
			// list untouched.
			try
			{
				lng = Double.parseDouble(params.get("lng"));  
				lat = Double.parseDouble(params.get("lat"));
			}
			catch (Exception e)
			{
			}

			SameCollection helper = new SameCollection(true, true);//源头

			//计算距离和填充单量  
			if (lng > 0 && lat > 0)
			{
				for (ICard c : cards)
				{
					//----------计算距离--------------------  
					double[] location = c.getLocation();
					if (location != null && location.length == 2)
					{
						double distance = DistanceUtil.calculateDistance(lat, lng, location[0], location[1]);
						c.setDistance(distance);
					}
					// Cards without a two-element location are still added, with whatever distance
					// they already carry.
					helper.putItem(c, c.distance());
				}

				//按照楼合并和排序  
				List<SameCollection.Tuple> buildingList = helper.getBuildingList();
				if (buildingList != null && buildingList.size() > 0)
				{
					for (SameCollection.Tuple t : buildingList)
					{
						Collections.sort(t.list, new Comparator<ICard>()
						{
							@Override
							public int compare(ICard lhs, ICard rhs)
							{
								String source1 = ((IOrder) lhs).source();
								String source2 = ((IOrder) rhs).source();
								// Cards of the same source, ignoring case, compare equal; others
								// order nearest first.
								if (source1 != null && source1.equalsIgnoreCase(source2))
									return 0;

								double c1 = lhs.distance();
								double c2 = rhs.distance();
								int result;
								if (c1 > c2)
									result = 1;
								else if (c1 < c2)
									result = -1;
								else   //同一订单的时候可以说相等  
									result = 0;
								return result;
							}
						});

						sort.addAll(t.list);
					}
				}
			}

			// Contents are replaced only when something was collected, so an empty result leaves
			// the input as it was.
			if (!sort.isEmpty())
			{
				cards.clear();
				cards.addAll(sort);
			}

		}
		catch (Exception e)
		{
			// Any failure, including a card that is not an IOrder, is reported under the building
			// tag and the list is returned without its contents replaced.
			Map<String, Object> extra = new HashMap<>();
			extra.put("exception", Log.getStackTraceString(e));
			HunterTrack.getInstance().hitS("Sortor", "building", extra);
		}
		return cards;
	}
}
