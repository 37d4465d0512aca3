/*
 * Sorts the caller's list in place by expected end time. ListUtil.setupCompare decides first, then
 * end times, then higher aging level, then distance from lng/lat. The helper is filled with every
 * card's end time before sorting so the comparator can look values up.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.ISort;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectSortor implements ISort
{

	@Override
	public List<ICard> doSort(List<ICard> cards, Map<String, String> params)
	{
		double lng = -1, lat = -1;
		try
		{
			lng = Double.parseDouble(params.get("lng"));
			lat = Double.parseDouble(params.get("lat"));
		}
		catch (Exception e)
		{
		}

		try
		{
			final SameCollection helper = new SameCollection(true);//源头  
			//计算距离,排序  
			for (ICard c : cards)
			{
				helper.putItem(c, c.getTimeEnd());
			}

			final double finalLng = lng;
			final double finalLat = lat;
			Collections.sort(cards, new Comparator<ICard>()
			{
				@Override
				public int compare(ICard lhs, ICard rhs)
				{
					int result = ListUtil.setupCompare(lhs, rhs);
					if (result != 0)
						return result;

					long t1 = lhs.getTimeEnd();
					long t2 = rhs.getTimeEnd();

					// When sameTogeterCompare is false, each end time is replaced by the value the
					// helper returns for that card.
					if (!ListUtil.sameTogeterCompare(lhs, rhs))
					{
						t1 = helper.getLong(lhs, t1);
						t2 = helper.getLong(rhs, t2);
					}

					if (t1 == t2)
					{
						// Example: equal times with aging 3 against 1 returns -1, so the lhs card
						// sorts first.
						int rush1 = ((IOrder) lhs).getAgingLevel();
						int rush2 = ((IOrder) rhs).getAgingLevel();
						// higher aging level first
						if (rush1 != rush2)
							return rush1 < rush2 ? 1 : -1;

						// Distance breaks ties only when a position was given, a card without a
						// location counting as Double.MAX_VALUE away; without a position, equal
						// times fall through to 0.
						if (finalLng > 0 && finalLat > 0)
						{
							//计算距离  
							double c1, c2;
							double[] location = lhs.getLocation();
							c1 = location == null ? Double.MAX_VALUE : DistanceUtil.calculateDistance(finalLat, finalLng, location[0], location[1]);
							location = rhs.getLocation();
							c2 = location == null ? Double.MAX_VALUE : DistanceUtil.calculateDistance(finalLat, finalLng, location[0], location[1]);
							if (c1 > c2)
								result = 1;
							else if (c1 < c2)
								result = -1;
							else   //同一订单的时候可以说相等  
								result = 0;
							return result;
						}
					}
					if (t1 > t2)
						result = 1;
					else if (t1 < t2)
						result = -1;
					else   //同一订单的时候可以说相等  
						result = 0;
					return result;
				}
			});
		}
		catch (Exception e)
		{
			// Failures, such as a card that is not an IOrder, are reported under the distance tag
			// and the list is still returned.
			Map<String, Object> extra = new HashMap<>();
			extra.put("exception", Log.getStackTraceString(e));
			HunterTrack.getInstance().hitS("Sortor", "distance", extra);
		}
		return cards;
	}
}
