/*
 * Orders cards by the shared setupCompare rule, breaks ties by ascending grasp time, and returns
 * the very list it was given.
 */
package com.milavan.component.offline.sortor;

import com.milavan.component.base.ISort;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sorts cards in place: ListUtil.setupCompare first, then the earliest grasp (order taking) time.
 */
public class GraspSortor implements ISort
{

	@Override
	public List<ICard> doSort(List<ICard> cards, Map<String, String> params)
	{
		// A null list comes back as null; params are never read.
		if (cards == null)
			return null;

		Collections.sort(cards, new Comparator<ICard>()
		{
			@Override
			public int compare(ICard lhs, ICard rhs)
			{
				int result = ListUtil.setupCompare(lhs, rhs);
				if (result != 0)
					return result;

				// E.g. grasp times 300 and 200 put the card with 200 first.
				return Long.compare(lhs.graspTime(), rhs.graspTime());
			}
		});
		return cards;
	}
}
