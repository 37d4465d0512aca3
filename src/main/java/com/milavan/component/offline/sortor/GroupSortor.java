/*
 * Builds one TakingHeader per groupId from a flat card list and fills each with its cards, counts
 * and a location. It then orders the headers and sorts each header's children with the sorter its
 * sort type names. Header locations prefer a correction point from CorrectionDataHelper and
 * otherwise follow the nearest card. Returns a new list of headers; the input list is not
 * reordered.
 */
package com.milavan.component.offline.sortor;

import android.util.Log;

import com.milavan.component.base.IGroup;
import com.milavan.component.base.ISort;
import com.milavan.component.bean.sub.group.GroupSortType;
import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.CorrectionDataHelper;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.bean._LatLng;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSortor implements ISort
{
	/**
	 * Cards ending within 30 min (1,800,000 ms) of server time count as near timeout.
	 */
	private static final long OFFSET_NEAR_TIMEOUT = 30 * 60 * 1000L;

	@Override
	public List<ICard> doSort(List<ICard> cards, Map<String, String> params)
	{
		// Server time, not device time, decides timeout counts.
		final long now = CounterDownUtil.getInstance().getServerTime();
		double lng = -1, lat = -1;
		try
		{
			lng = Double.parseDouble(params.get("lng"));
			lat = Double.parseDouble(params.get("lat"));
		}
		catch (Exception e)
		{
		}

		final Map<String, TakingHeader> groupMap = new HashMap<>();
		// Headers are created on first sight of a groupId, with this scene and the
		// defaultSubSortType param.
		String scene = params.get("scence");

		for (ICard card : cards)
		{
			String groupId = card.groupId();
			TakingHeader group = groupMap.get(groupId);
			if (group == null)
			{
				group = ListUtil.createHeader(scene, groupId, card.groupName(), params != null ? params.get("defaultSubSortType") : "expectCheckEnd");
				// A correction point, if any, is set as the header's current location before its
				// cards are seen.
				_LatLng latLng = CorrectionDataHelper.getInstance().get(group.groupId());
				if (latLng != null)
				{
					group.setCurrentLocation(latLng.getLatitude(), latLng.getLongitude());
				}
				groupMap.put(groupId, group);
			}

			List<ICard> subCards = group.subItems();
			if (subCards == null)
			{
				subCards = new ArrayList<>();
				group.setSubItems(subCards);
			}
			subCards.add(card);

			if (lng > 0 && lat > 0)
			{
				//----------计算距离--------------------  
				double[] location = card.getLocation();
				if (location != null && location.length == 2)
				{
					double distance = DistanceUtil.calculateDistance(lat, lng, location[0], location[1]);
					card.setDistance(distance);

					// With a correction point (latitude above 0) the header distance is computed
					// once from that point, while it still holds Double.MAX_VALUE; without one the
					// header takes the location and distance of its nearest card so far.
					if (group.getCurrentLocation()[0] > 0)
					{
						if (group.distance() == Double.MAX_VALUE)
						{
							group.setDistance(DistanceUtil.calculateDistance(lat, lng, group.getCurrentLocation()[0], group.getCurrentLocation()[1]));
						}
					}
					// 如果取修正点，不能根据订单的位置修正group位置
					else if (group.distance() > distance)
					{
						group.setLocation(location[0], location[1]);
						group.setDistance(distance);
					}
				}
			}


			// Totals add each card's count, so a card with a count of several adds several.
			int oldNum = group.getTotalNum();
			int bumber = card.getCount();
			group.setTotalNum(oldNum + bumber);

			// Only cards not yet done count: ended at or before now is timed out, ending within
			// the next 30 min is near timeout; e.g. end = now + 20 min is near, now + 40 min is
			// neither.
			if (card.doneTime() <= 0)
			{
				if (card.getTimeEnd() <= now)
					group.setTimeOutNum(group.getTimeOutNum() + bumber);
				else if (card.getTimeEnd() - GroupSortor.OFFSET_NEAR_TIMEOUT <= now)
					group.setNearTimeOutNum(group.getNearTimeOutNum() + bumber);
			}

			// Header end time becomes the earliest card end time.
			if (card.getTimeEnd() < group.getTimeEnd())
			{
				group.setTimeEnd(card.getTimeEnd());
			}

			if (card instanceof IOrder)
			{
				IOrder orderModel = (IOrder) card;
				if (orderModel.isUrgent())
				{
					// Urgent scene 1 cards add their count; urgent scene 2 cards add 1 each.
					if (orderModel.scence() == 1)
						group.setUrgentTakingNum(group.getUrgentTakingNum() + bumber);
					else if (orderModel.scence() == 2)
						group.setUrgentDeliveringNum(group.getUrgentDeliveringNum() + 1);
				}

				// A scene 2 order clears both timeout counters accumulated so far; later cards of
				// the group can still add to them.
				if (orderModel.scence() == 2)
				{
					group.setNearTimeOutNum(0);
					group.setTimeOutNum(0);
				}
			}
		}

		List<ICard> sort = new ArrayList<>(groupMap.values());
		try
		{
			Collections.sort(sort, new Comparator<ICard>()
			{
				@Override
				public int compare(ICard lhs, ICard rhs)
				{
					// Header order: USER_SET_UP first, then URGENT_GROUP, id -10086 last, then top
					// groups by ascending priority ahead of others, and finally nearest distance
					// first.
					if ("USER_SET_UP".equals(lhs.groupId()))
						return -1;
					else if ("USER_SET_UP".equals(rhs.groupId()))
						return 1;

					if ("URGENT_GROUP".equals(lhs.groupId()))
						return -1;
					else if ("URGENT_GROUP".equals(rhs.groupId()))
						return 1;

					if ("-10086".equals(lhs.getId()))
						return 1;
					else if ("-10086".equals(rhs.getId()))
						return -1;

					GroupSortType star1 = GroupManager.getInstance().getTopGroupMeta(lhs.groupId());
					GroupSortType star2 = GroupManager.getInstance().getTopGroupMeta(rhs.groupId());
					if (star1 != null && star2 != null)
					{
						int p1 = star1.getGroupPriority();
						int p2 = star2.getGroupPriority();
						int result;
						if (p1 > p2)
							result = 1;
						else if (p1 < p2)
							result = -1;
						else   //同一订单的时候可以说相等  
							result = 0;
						return result;
					}
					else if (star1 != null)
						return -1;
					else if (star2 != null)
						return 1;

					int result;
					double distance1 = lhs.distance();
					double distance2 = rhs.distance();
					if (distance1 > distance2)
						result = 1;
					else if (distance1 < distance2)
						result = -1;
					else
						result = 0;
					return result;
				}
			});

			for (ICard c : sort)
			{
				IGroup g = (IGroup) c;
				// A sort type with no sorter leaves that group's children in insertion order.
				ISort groupSortor = SortType.getSortor(g.getSortType());
				if (groupSortor != null)
				{
					groupSortor.doSort(g.subItems(), params);
				}
			}
		}
		catch (Exception e)
		{
			// A failure is reported under the group tag; the headers are still returned, possibly
			// unsorted.
			Map<String, Object> extra = new HashMap<>();
			extra.put("exception", Log.getStackTraceString(e));
			HunterTrack.getInstance().hitS("Sortor", "group", extra);
		}
		return sort;
	}
}
