/*
 * Shows the list of red packets the user has picked up: the activity hosts
 * PickupRedPacketRecordFragment and answers its page requests. Each onPageRequest builds a
 * RedPacketRecordRequest for the given start and page size. It maps the returned
 * TopDataWrap<RecordPageVo> into a RedPacketPickupRecord through parseModel and hands that to the
 * fragment. A start of 0 replaces the fragment's data, and any other start adds a further page.
 * The last built chain is kept in flow so onDestroy can call f() on it.
 */
package com.milavan.sdk.im.redpacket;

import android.os.Bundle;
import android.view.View;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.im.redpacket.rpc.records.RecordPageVo;
import com.milavan.sdk.im.redpacket.rpc.records.RedPacketRecordRequest;
import com.milavan.sdk.im.redpacket.rpc.records.RedPacketRecordVo;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.ui.packet.pickup.record.PickupRedPacketRecordFragment;
import com.milavan.wireless.im.ui.packet.pickup.record.RedPacketPickupRecord;
import com.milavan.wireless.im.ui.packet.pickup.record.RedPacketPickupRecordItem;

import java.util.ArrayList;

import workflow.a.a;
import workflow.a.g;
import workflow.e;
import workflow.j;

/**
 * 领取红包记录.
 */
public class PickupRedPacketRecordActivity extends ToolbarActivity implements PickupRedPacketRecordFragment.OnDataInteractListener {

    /**
     * Tag passed to replace(), so the added fragment can later be found with findFragmentByTag.
     */
    private static final String TAG = "IM_RED_PACKET_PICK_UP_RECORD";

    /**
     * Kept so the end callback in onPageRequest pushes each page into the same fragment instance
     * that onCreate added.
     */
    private PickupRedPacketRecordFragment fragment;
    /**
     * Only the chain from the latest onPageRequest is kept; each call overwrites the previous one,
     * so onDestroy reaches the last one alone.
     */
    private e flow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout may have no toolbar; it is shown and given the back arrow icon only when
        // present.
        if(getToolbar()!=null){
            getToolbar().setVisibility(View.VISIBLE);
            getToolbar().setNavigationIcon(R.drawable.im_red_packet_arrow);
        }
        fragment = new PickupRedPacketRecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentId, fragment, TAG).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set in onResume, so it is applied again each time the activity returns to
        // the foreground.
        setTitle("感谢红包记录");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.im_records_red_packet;
    }

    @Override
    public void onPageRequest(final int start, int pageSize) {
        flow = j.a()
                .d(new RedPacketRecordRequest(start, pageSize).startAction())
                .g(new a<TopDataWrap<RecordPageVo>, RedPacketPickupRecord>() {
                    @Override
                    public RedPacketPickupRecord call(TopDataWrap<RecordPageVo> rankRecordVo) {
                        // Only the data part of the wrapper is mapped; its status fields are not
                        // read here.
                        return parseModel(rankRecordVo.data);
                    }
                })
                .a(ApiHandler.<RedPacketPickupRecord>defaultErrorListener())
                .e(new g<RedPacketPickupRecord>() {
                    @Override
                    public void end(RedPacketPickupRecord record) {
                        // Example: the first load with start 0 binds a fresh record, while a later
                        // call with start 20 and pageSize 20 passes the next page to
                        // updateDataSource.
                        if (start == 0) {
                            fragment.bindDataSource(record);
                        } else {
                            fragment.updateDataSource(record);
                        }
                    }
                })
                .h();
    }

    /**
     * Copies the page summary (end flag, total amount, avatar URL, received count) and turns each
     * RedPacketRecordVo into a RedPacketPickupRecordItem with amount, cluster id, date text,
     * status and title.
     */
    private RedPacketPickupRecord parseModel(final RecordPageVo vo) {
        RedPacketPickupRecord record = new RedPacketPickupRecord();
        record.end = vo.isEnd();
        record.totalAmount = vo.getTotal_amount();
        record.avatarUrl = vo.getAvatar_url();
        record.receivedCount = vo.getReceived_count();

        Queryable<RedPacketPickupRecordItem> queryable = Queryable.each(vo.getRecords(), new Func<RedPacketRecordVo, RedPacketPickupRecordItem>() {
            @Override
            public RedPacketPickupRecordItem map(RedPacketRecordVo redPacketRecordVo) {
                RedPacketPickupRecordItem item = new RedPacketPickupRecordItem();
                item.amount = redPacketRecordVo.getAmount();
                item.clusterId = redPacketRecordVo.getCluster_id();
                item.sendDate = redPacketRecordVo.getDate_desc();
                item.status = redPacketRecordVo.getStatus();
                item.title = redPacketRecordVo.getTitle();
                return item;
            }
        });
        // The mapped Queryable goes to the ArrayList constructor, which copies it into a concrete
        // list on the record.
        record.records = new ArrayList<RedPacketPickupRecordItem>(queryable);
        return record;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // flow stays null when no page was ever requested, so the guard skips calling f().
        if (flow != null) {
            flow.f();
        }
    }
}
