/*
 * Simulates an offline task: doTask blocks the calling thread for three seconds, then reports a
 * random outcome to the given callback.
 */
package com.milavan.sdk.cnhybrid.offline;

import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.offline.task.ITask;

public class DemoTask extends ITask<String, String>
{

	@Override
	public void onTaskClick()
	{

	}

	@Override
	public void doTask(CallBack<String, String> callback)
	{
		try
		{
			Thread.sleep(3000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		if (callback != null)
		{
			// rand is 0–9. The even values (five of ten) succeed, 3 and 9 give the network error,
			// and 1, 5 and 7 give a generic failure.
			int rand = (int) ((Math.random() * 10));
			if (rand % 2 == 0)
			{
				callback.onSuccess("执行成功");
			}
			else if (rand % 3 == 0)
			{
				callback.onFailed("出现网络错误...", TaskConstants.Error.NETWORK_ERROR.errorCode, TaskConstants.Error.NETWORK_ERROR.errorMsg);
			}
			else
			{
				callback.onFailed("执行失败", "errorCode", "errorMsg");
			}
		}
	}

	@Override
	public String getDes()
	{
		return "Demo任务:" + (taskModel != null ? taskModel.params : "");
	}

	@Override
	public String getLabel()
	{
		return "Demo任务";
	}
}
