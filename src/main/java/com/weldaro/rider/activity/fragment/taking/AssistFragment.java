/*
 * Runs the bottom assistant panel, which has two modes. In home mode it shows statistics, prompts
 * and history loaded by AssistHomeManager. In conversation mode it asks an AssistConversation
 * about a keyword and lists the matching orders. Typed text, recognized speech, and taps on
 * history or prompt cards all go through doSearchByKeyW. That method sets the mode, keyword and
 * source, then calls refresh(), which reaches initDatas to pick the loader. onRefreshCompleted
 * then reports the search to HunterTrack and updates the search-risk tip. The keyword to highlight
 * is kept in the static AssistConversation.highlightW, which HiglightOrderVHolder reads when it
 * draws a row.
 */
package com.weldaro.rider.activity.fragment.taking;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.sub.assist.AssistStatistics;
import com.milavan.component.bean.sub.assist.AssistTaskDTO;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.itemview.data.History;
import com.milavan.component.itemview.data.Prompts;
import com.milavan.component.itemview.viewholder.GridVHoler;
import com.milavan.component.itemview.viewholder.HistoryVHoler;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.itemview.viewholder.PromptsVHoler;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.speech.SpeechHelper;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNDataGrid;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.EmptyView;
import com.milavan.component.ui.RecordButton;
import com.milavan.component.util.FeedbackUtil;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.taking.assist.AssistConversation;
import com.weldaro.rider.activity.fragment.taking.assist.AssistHomeManager;
import com.weldaro.rider.activity.fragment.taking.assist.SearchRiskHelper;
import com.weldaro.rider.app.DwdRiderApplication;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InsightNodeDef(desc = "底部助手", key = "assist", moduleType = "native", type = 1000)
public class AssistFragment extends CNListFragment {
	public final static String NAME = "assist";
	/**
	 * Source codes for a search; the one last used is kept in from and sent as from_<code> in
	 * tracking events and in the context map.
	 */
	public static int FROM_HISTORY = 100, FROM_PROMPTS = 101, FROM_INPUT = 102,
			FROM_VOICE = 103;
	public static final int FROM_SYSTEM = 0, FROM_CLEAR = 1;
	public static final String KEY_VOICE_MODE = "voice_mode";
	/**
	 * mode is MODE_HOME exactly when keyWord is empty, as set by doSearchByKeyW and the back
	 * button.
	 */
	public static final int MODE_HOME = 0, MODE_CONVERSATION = 1;
	/**
	 * 滑动 以及 menu 区域
	 */
	SlidingUpPanelLayout parent;
	View inputContainer = null, quesContainer = null, clear = null, back = null, searchRiskTip;
	EditText input = null;
	ImageView btnVoice = null;
	RecordButton btnSpeech = null;
	View notice = null;
	TextView ques = null;
	boolean isVoice = false;
	/**
	 * Set true while doSearchByKeyW writes the keyword into input, so the TextWatcher does not
	 * start a second search from that change.
	 */
	boolean isSettingText = false;
	String keyWord = null;
	int from = -1;
	/**
	 * Passed to OfflineManager.getCount when tracking, to report the pool size for the current
	 * scene; changed by changeScence.
	 */
	int scence = 1;
	int mode = MODE_HOME;
	AssistConversation conversation = null;
	private SearchRiskHelper mSearchRiskHelper;

	@Override
	protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.assist_fragment, null);

	}

	@Override
	protected String getLoadingStr() {
		if (mode == MODE_CONVERSATION)
			return "订单搜索中...";
		return super.getLoadingStr();
	}

	@Override
	protected ILoadStrategy customLoadStragy() {
		return new RemoteStrategy();
	}

	/**
	 * Adds the assistant's search state to the parent's tracking context; the trace id, source and
	 * pinyin are added only after initDatas has made a conversation.
	 */
	@Override
	public Map<String, Object> getContextMap() {
		Map<String, Object> contextMap = super.getContextMap();
		contextMap.put("keyword", keyWord);
		contextMap.put("from", from);
		contextMap.put("mode", mode);
		contextMap.put("speechVersion", Switcher.speechVersion);
		if (conversation != null) {
			contextMap.put("traceid", conversation.getTraceId());
			contextMap.put("r_from", conversation.getSource());
			contextMap.put("pinyin", conversation.getPinyin());
		}
		return contextMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must be looked up before the listeners below and before initVoiceMode, because
		// setInputMode changes their visibility.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		inputContainer = root.findViewById(R.id.input_container);
		quesContainer = root.findViewById(R.id.ques_container);
		btnSpeech = (RecordButton) root.findViewById(R.id.btnSpeech);
		input = (EditText) root.findViewById(R.id.input);
		btnVoice = (ImageView) root.findViewById(R.id.btn_voice);
		ques = (TextView) root.findViewById(R.id.ques);
		clear = root.findViewById(R.id.clear);
		back = root.findViewById(R.id.back);
		notice = root.findViewById(R.id.notice);
		searchRiskTip = root.findViewById(R.id.search_risk_tip);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back clears the keyword so initDatas loads home data; in home mode this
				// reset does not go through doSearchByKeyW, so the adapter is not cleared first.
				mode = MODE_HOME;
				keyWord = null;
				refresh();
				HunterTrack.getInstance().hit("assist-back-home", null,
						new HashMap<String, Object>());
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				input.setText("");
			}
		});
		inputContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		btnVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggled mode is saved as {"isVoice": bool} under KEY_VOICE_MODE, and
				// initVoiceMode restores it on the next view creation.
				setInputMode(!isVoice);
				JSONObject object = new JSONObject();
				object.put("isVoice", isVoice);
				CNPrefer.getInstance().setUIPrefer(KEY_VOICE_MODE, object);
			}
		});

		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isSettingText)
					doSearchByKeyW(("" + s).replaceAll("\\s+", ""), FROM_INPUT);
				if (clear != null) {
					// The clear button is shown only in keyboard mode with non-empty text.
					clear.setVisibility(
							TextUtils.isEmpty(s) || isVoice ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btnSpeech.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String recognizedText) {
				if (TextUtils.isEmpty(recognizedText)) {
					Toolkit.toast("抱歉，没有听到您说话哟");
				} else
					doSearchByKeyW(recognizedText, FROM_VOICE);
			}

			@Override
			public void onTimeout() {
				Toolkit.toast("抱歉，没有识别到您说的话");
			}

			@Override
			public void onNoPermission() {
				// When the record button lacks permission, it asks for it; on success speech is
				// initialized so the next long press can record.
				PermissionChecker.actionCheck(DwdRiderApplication.getInstance(), "assistant",
						new IPermissionCheck() {

							@Override
							public void onCheckResult(boolean isSuccess,
													  PermissionTrigger trigger) {
								if (isSuccess) {
									SpeechHelper.getInstance().initAsync(getContext());
									Toolkit.toast("您可以长按话筒问小助手问题了哟");
								}
							}
						});
			}
		});
		initVoiceMode();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a context the helper stays null, and onRefreshCompleted and onAssistExpanded
		// then skip all risk handling.
		if (getContext() != null)
			mSearchRiskHelper = new SearchRiskHelper(getContext());
	}

	/**
	 * If no preference is saved, isVoice stays false and the views keep their layout state.
	 */
	private void initVoiceMode() {
		JSONObject obj = CNPrefer.getInstance().getUIPrefer(KEY_VOICE_MODE);
		if (obj != null && obj.containsKey("isVoice")) {
			isVoice = obj.getBooleanValue("isVoice");
			setInputMode(isVoice);
		}
	}

	private void setInputMode(boolean isVoice) {
		this.isVoice = isVoice;
		btnVoice.setImageResource(isVoice ? R.drawable.icon_keyboard : R.drawable.icon_voice);
		if (isVoice) {
			input.setVisibility(View.GONE);
			btnSpeech.setVisibility(View.VISIBLE);
			clear.setVisibility(View.GONE);
		} else {
			btnSpeech.setVisibility(View.GONE);
			input.setVisibility(View.VISIBLE);
			// The isVoice test here is always false inside this else branch; only the empty-text
			// test decides.
			clear.setVisibility(
					TextUtils.isEmpty(input.getText()) || isVoice ? View.GONE : View.VISIBLE);
		}
		Toolkit.hideKeyboard(getActivity());
	}

	@Override
	protected void customRefreshLayout(SmartRefreshLayout refreshLayout) {
		super.customRefreshLayout(refreshLayout);
		// Pull-to-refresh and load-more are turned off; data is reloaded only by the refresh()
		// calls in this class.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(false);
	}

	@Override
	protected void customRecycleView(RecyclerView recyclerView) {
		super.customRecycleView(recyclerView);
		// The recycler view is handed to the sliding panel only if setParentContainer ran before
		// this method.
		if (parent != null)
			parent.setScrollableView(recyclerView);
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {

			}

			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					Toolkit.hideKeyboard(getActivity());
				}
				// Returning false never claims the touch, so the list still scrolls and receives
				// clicks after the keyboard is hidden.
				return false;
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}
		});
	}

	@Override
	protected void customViewHoldeMap(Map<Integer, IVHFactory> factorys) {
		// View type 0 replaces any factory the parent registered for it, so order rows use the
		// highlighting holder.
		super.customViewHoldeMap(factorys);
		factorys.put(0, new IVHFactory() {
			public IViewHolder onCreate() {
				return new HiglightOrderVHolder();
			}
		});

		factorys.put(2, new IVHFactory() {
			public IViewHolder onCreate() {
				return new GridVHoler();
			}
		});
		factorys.put(3, new IVHFactory() {

			@Override
			public IViewHolder onCreate() {
				return new PromptsVHoler();
			}
		});
		factorys.put(4, new IVHFactory() {

			@Override
			public IViewHolder onCreate() {
				return new HistoryVHoler();
			}
		});
	}

	@Override
	public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard card, int position) {
		if (card instanceof History) {
			History historyObj = ((History) card);
			doSearchByKeyW(historyObj.getTitle(), FROM_HISTORY);
			Map<String, Object> utParams = new HashMap<>();
			utParams.put("title", historyObj.getTitle());
			HunterTrack.getInstance().hit("history-click", null, utParams);
		} else if (card instanceof AssistStatistics) {
			final AssistStatistics assistStatistics = (AssistStatistics) card;
			// The task hint opens the first task's redirect key; if the list is empty or null, the
			// click does nothing.
			if (view.getId() == R.id.taskHint) {
				List<AssistTaskDTO> taskDTOList = assistStatistics.getCopilotTaskDTOList();
				if (taskDTOList != null && taskDTOList.size() > 0) {
					AssistTaskDTO taskDTO = taskDTOList.get(0);
					CommonRouter.getInstance().launch(taskDTO.getRedirectKey(), null);
					Map<String, Object> utParams = new HashMap<>();
					utParams.put("code", taskDTO.getCode());
					utParams.put("title", taskDTO.getTitle());
					HunterTrack.getInstance().hit("inner-task-click", null, utParams);
				}
			} else {
				Toast.makeText(getActivity(), "功能建设中,敬请期待", Toast.LENGTH_SHORT).show();
				// The grid cell's data is read from the view's tag; if the tag is not a
				// CNDataGrid.VH, the exception is caught and the grid-click event is not sent.
				try {
					CNDataGrid.GridData grid = ((CNDataGrid.VH) view.getTag()).data;
					Map<String, Object> utParams = new HashMap<>();
					utParams.put("code", grid.getCode());
					utParams.put("title", grid.getTitle());
					HunterTrack.getInstance().hit("grid-click", null, utParams);
				} catch (Exception e) {
				}
			}
		} else if (card instanceof Prompts) {
			// The feedback view is excluded so that tapping it does not run a search with the
			// feedback label as the keyword.
			if (view instanceof TextView && view.getId() != R.id.feedback) {
				doSearchByKeyW(((TextView) view).getText() + "", FROM_PROMPTS);
				Map<String, Object> utParams = new HashMap<>();
				// keyWord now holds the prompt text, since doSearchByKeyW has just set it or it
				// was already equal.
				utParams.put("keyWord", keyWord);
				HunterTrack.getInstance().hit("prompt-click", null, utParams);
			}
		}
		// Checked apart from the branches above, so an order card is tracked with the full context
		// map plus its id.
		if (card instanceof IOrder) {
			Map<String, Object> contextMap = getContextMap();
			contextMap.put("taskOrderId", ((IOrder) card).getId());
			HunterTrack.getInstance().hit("assist-order-click", null, contextMap);
		}
	}

	public void setParentContainer(SlidingUpPanelLayout parent) {
		this.parent = parent;
	}

	@Override
	protected void customEmptyView(EmptyView emptyView) {
		super.customEmptyView(emptyView);
		emptyView.setBtn(true, "提交建议", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CNTag> tagPreferes = new ArrayList<>();
				tagPreferes.add(new CNTag(1, "语音识别不准，总识别错误"));
				tagPreferes.add(new CNTag(2, "查询结果,不符合预期"));
				tagPreferes.add(new CNTag(3, "列表的排序，希望增加维度"));
				tagPreferes.add(new CNTag(4, "希望增加除列表外的其他查询"));
				FeedbackUtil.show(getActivity(), "assist-no-result", tagPreferes);
			}
		});
	}

	/**
	 * Chooses the mode from the word, clears the adapter when the mode flips, and drops a repeat
	 * of the same non-empty keyword. The mode and the clear are applied before that early return.
	 * For example, with keyWord "abc", a second "abc" from voice changes nothing and does not
	 * refresh. An empty word always passes through, sets MODE_HOME and refreshes.
	 */
	public void doSearchByKeyW(String word, int son) {
		int lastMode = mode;
		mode = !TextUtils.isEmpty(word) ? MODE_CONVERSATION : MODE_HOME;
		if (lastMode != mode && mAdapter != null)
			mAdapter.clear();

		if ((!TextUtils.isEmpty(word)) && word.equals(keyWord)) {
			return;
		}
		this.from = son;
		// keyWord is set before setText below; the TextWatcher call that setText causes is
		// skipped while isSettingText is true.
		this.keyWord = word;
		// Typed input already shows the word, so only voice, history and prompt searches copy it
		// into the field; the finally block resets the flag even if setText throws.
		if (son != FROM_INPUT && input != null) {
			isSettingText = true;
			try {
				input.setText(keyWord != null ? keyWord : "");
			} finally {
				isSettingText = false;
			}
		}
		// Stored in a static field, so highlighting follows the latest search in any instance.
		AssistConversation.highlightW = new String[]{keyWord};
		// Before the first load, only the state is stored; the first load reads keyWord itself.
		if (isInited)
			refresh();
	}

	@Override
	protected void onRefreshCompleted() {
		super.onRefreshCompleted();
		Map<String, Object> params = new HashMap<>();
		Map<String, Object> contexts = getContextMap();
		if (contexts != null)
			params.putAll(contexts);
		params.put("count", mAdapter != null ? mAdapter.getCount() : 0);
		params.put("pool_count", OfflineManager.getInstance().getCount(scence));
		// With speechVersion 2 in home mode the event is "assist-search_2_0"; with speechVersion 0
		// the suffix is always 1, for example "assist-search_0_1".
		HunterTrack.getInstance().hit(
				NAME + "-search_" + Switcher.speechVersion + "_" + ((Switcher.speechVersion > 0) ? mode : MODE_CONVERSATION),
				"from_" + from, params, FlexPlan.SLS, FlexPlan.UT);
		if (mSearchRiskHelper != null) {
			// The tip follows the helper's downgrade state after every load; risk detection runs
			// only when the search returned no rows.
			searchRiskTip.setVisibility(mSearchRiskHelper.isDownGraded() ? View.VISIBLE : View.GONE);
			if (mAdapter != null && mAdapter.getCount() == 0) {
				mSearchRiskHelper.detectRiskOnSearchEmpty(keyWord);
			}
		}
	}

	public void onAssistExpanded() {
		if (mSearchRiskHelper != null) {
			mSearchRiskHelper.getConfig();
		}
	}

	public void changeScence(int scence) {
		this.scence = scence;
		refresh();
	}

	@Override
	protected void initDatas(IResultCallback callback) {
		String word = keyWord;
		String hint = AssistHomeManager.getInstance().getHint();
		if (!TextUtils.isEmpty(hint))
			input.setHint(hint);
		back.setVisibility(Switcher.speechVersion > 0 ? View.VISIBLE : View.GONE);
		inputContainer.setVisibility(Switcher.speechVersion > 0 ? View.VISIBLE : View.GONE);
		if (conversation != null) {
			conversation.dettach();
			conversation = null;
		}
		if (Switcher.speechVersion > 0 && TextUtils.isEmpty(word)) {
			notice.setVisibility(View.VISIBLE);
			quesContainer.setVisibility(View.GONE);
			mRecyclerView.setBackgroundColor(DisplayUtil.getColor(R.color.white_color));
			AssistHomeManager.getInstance().loadData(callback);
		} else {
			notice.setVisibility(View.GONE);
			if (TextUtils.isEmpty(word)) {
				quesContainer.setVisibility(View.GONE);
			} else {
				// The "问：" prefix appears only when speech is enabled; otherwise the raw keyword
				// is shown.
				ques.setText((Switcher.speechVersion > 0 ? "问：" : "") + word);
				quesContainer.setVisibility(View.VISIBLE);
			}
			mRecyclerView.setBackgroundColor(DisplayUtil.getColor(R.color.app_bg_color));

			conversation = new AssistConversation(getContext(), getScence(), keyWord);
			conversation.askQ(callback);
		}
	}

	@Override
	protected String getEmptyStr() {
		return "未找到揽收订单";
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected boolean isMyOrder(IOrder card) {
		// Every order is accepted, so whatever the conversation or home loader returns is shown
		// without filtering.
		return true;
	}

	static class HiglightOrderVHolder extends OrderVHolder {

		/**
		 * Draws order text with the current search keyword highlighted, using the words in
		 * AssistConversation.highlightW.
		 */
		protected void setText(TextView view, String text) {
			DisplayUtil.setText(view, text, AssistConversation.highlightW);
		}
	}

}
