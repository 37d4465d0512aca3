/*
 * Keeps an in-memory pool of orders, each an AliveOrder holding a queue of operations, keyed by
 * order id, and runs them. Callers record and remove operations and query per-order state. They
 * call executeOperationQueue to run every order, and orders whose finish response sets needRemove
 * are dropped afterward. saveOrdersToDisk and restoreOrdersFromDisk move the whole map through the
 * Preloader on one background thread, so a save and a later restore run in call order. A restore
 * reads stored data once and ignores data older than thirty minutes.
 */
package com.milavan.component.aliveorder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.model.AliveOrder;
import com.milavan.component.aliveorder.util.AliveOrderSerializer;
import com.milavan.component.offline.Preloader;
import com.milavan.component.util.Toolkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliveOrderPool {

    // 操作队列：
    // map中的key对应AliveOrder中的orderId，
    // value对应AliveOrder数据体
    private final Map<String, AliveOrder> orders = new ConcurrentHashMap<>();

    // 本地持久化相关属性
    private Preloader loader; // 用于本地存储流程数据
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, compared against the age of the saved timestamp during
     * restore.
     */
    private static final long CACHE_EXPIRATION_MILLIS = 30 * 60 * 1000; // 存储时长

    // 操作队列执行器关闭状态
    private boolean isExecuteDisable;

    // 本地存储读写使用的单线程执行器
    private final ExecutorService diskExecutor = Executors.newSingleThreadExecutor();

    /**
     * A null loader is allowed; saving and restoring then return at once and the pool lives in
     * memory only.
     */
    public AliveOrderPool(Preloader loader) {
        this.loader = loader;
    }

    /***
     * 记录流程单操作数据
     *
     * @param orderId   追踪标识
     * @param operation 操作数据
     */
    public void recordOperationData(String orderId, IOrderOperation operation) {
        // The first operation for an id creates its AliveOrder; later operations append to that
        // same order.
        if (!orders.containsKey(orderId)) {
            orders.put(orderId, new AliveOrder(orderId));
        }

        AliveOrder m = orders.get(orderId);
        m.addOperation(operation);
    }

    /**
     * 移除流程单
     *
     * @param orderId     追踪标识
     * @param operationId 操作标识
     */
    public void removeOperationData(String orderId, String operationId) {
        AliveOrder om = orders.get(orderId);
        if (om == null) {
            return;
        }
        // A null or empty operationId removes the whole order; otherwise one operation goes, and
        // an order whose last operation is removed leaves the map.
        if (TextUtils.isEmpty(operationId)) {
            orders.remove(orderId);
        } else {
            om.removeOperation(operationId);

            if (om.getOperationQueue().isEmpty()) {
                orders.remove(orderId);
            }
        }
    }


    /**
     * Synchronized so two runs cannot overlap; callback may be null, and it only receives events
     * forwarded from each order.
     */
    public synchronized void executeOperationQueue(IOperationCallback callback) {

        if (isExecuteDisable) return;

        final Set<String> keysToRemove = new HashSet<>();
        for (Map.Entry<String, AliveOrder> entry : orders.entrySet()) {
            entry.getValue().execute(new IOperationCallback() {
                @Override
                public void onStart(String orderId) {
                    if (callback != null) {
                        callback.onStart(orderId);
                    }
                }

                @Override
                public void onFinish(JSONObject response) {

                    if (response != null) {
                        // getBooleanValue yields false when the field is absent, so only an
                        // explicit true marks the order for removal.
                        boolean needRemove = response.getBooleanValue("needRemove");
                        if (needRemove) {
                            keysToRemove.add(entry.getKey());
                        }
                    }

                    if (callback != null) {
                        callback.onFinish(response);
                    }
                }
            });
        }

        // Removal waits until the loop ends so the map is not changed during its own iteration;
        // only keys whose onFinish has already run are in the set at this point.
        for (String order : keysToRemove) {
            orders.remove(order);
        }
    }


    /**
     * 获取订单操作数据
     *
     * @param orderId 订单标识
     * @return 详情对象
     */
    public JSONObject getOperationData(String orderId) {
        // An unknown id gives null here and in getBillData.
        return orders.containsKey(orderId) ? orders.get(orderId).getOperationData() : null;
    }

    /**
     * 订单费用信息获取操作
     *
     * @param orderId 订单标识
     * @return 详情对象
     */
    public JSONObject getBillData(String orderId) {
        return orders.containsKey(orderId) ? orders.get(orderId).getBillData() : null;
    }


    /**
     * 获取操作队列运行状态
     *
     * @param orderId 订单标识
     * @return 是否运行
     */
    public boolean isExecuting(String orderId) {
        // False for an unknown id, so callers need not check existence first; canExecute behaves
        // the same way.
        return orders.containsKey(orderId) && orders.get(orderId).isExecuting();
    }

    /**
     * 判断单子是否可运行
     *
     * @param orderId 订单标识
     * @return 是否可以
     */
    public boolean canExecute(String orderId) {
        return orders.containsKey(orderId) && orders.get(orderId).canExecute();
    }

    // 本地存储与读取功能
    /**
     * 将当前 orders 缓存数据通过 Preloader 以 JSON 形式保存到本地
     */
    public void saveOrdersToDisk() {
        if(loader == null){
            return;
        }
        // 异步执行保存操作
        diskExecutor.execute(() -> {
            try {
                // 记录当前保存的时间戳
                long timestamp = System.currentTimeMillis();
                // 将 orders 中每个 AliveOrder 序列化后存入 Map
                Map<String, String> ordersMap = new HashMap<>();
                for (Map.Entry<String, AliveOrder> entry : orders.entrySet()) {
                    ordersMap.put(entry.getKey(), AliveOrderSerializer.toJsonString(entry.getValue()));
                }
                // 使用 FastJSON 将 ordersMap 转成 JSON 字符串
                String ordersJson = JSON.toJSONString(ordersMap);
                // 构造目标 JSON 对象，包含时间戳和订单数据字符串
                JSONObject root = new JSONObject();
                root.put("timestamp", timestamp);
                // Each order becomes its own string, and the map of strings is encoded again as
                // one string stored under orders, so restore must parse twice.
                root.put("orders", ordersJson);
                loader.putContent(createCacheKey(),
                        0,
                        root.toJSONString()
                );
            } catch (Exception e) {
            }
        });
    }

    /**
     * 恢复本地存储的数据
     */
    public void restoreOrdersFromDisk() {
        if(loader == null){
            return;
        }
        // Uses the same single-thread executor as saving, so a restore queued after a save reads
        // that save.
        diskExecutor.execute(() -> {
            try {
                // Memory is cleared before anything is read, so the pool ends empty when nothing
                // is stored or the data has expired.
                orders.clear();
                String saveData =
                        loader.getContent(createCacheKey(), 0);
                // Stored data is cleared after loading or when expired, so a second restore finds
                // nothing.
                if (!TextUtils.isEmpty(saveData)) {
                    JSONObject root = JSON.parseObject(saveData);
                    // A missing timestamp reads as 0 and counts as expired. Example: saved at time
                    // T and restored 31 minutes later, 1,860,000 ms exceeds 1,800,000 ms, so the
                    // slot is cleared and nothing loads.
                    long savedTimestamp = root.getLongValue("timestamp");
                    // 如果缓存数据已超过有效期，则清除缓存
                    if (System.currentTimeMillis() - savedTimestamp > CACHE_EXPIRATION_MILLIS) {
                        loader.clearContent(createCacheKey());
                        return;
                    }
                    // 提取 orders 数据部分
                    String ordersJson = root.getString("orders");
                    // 将 ordersJson 解析为 Map<String, String>
                    Map<String, String> ordersMap =
                            JSON.parseObject(ordersJson, new TypeReference<Map<String, String>>() {
                            });
                    // 遍历 Map ，反序列化每个 AliveOrder 并放入 orders
                    for (Map.Entry<String, String> entry : ordersMap.entrySet()) {
                        String orderId = entry.getKey();
                        AliveOrder aliveOrder = AliveOrderSerializer.fromJsonString(entry.getValue());
                        orders.put(orderId, aliveOrder);
                    }
                    // 数据读取完毕后清除缓存
                    loader.clearContent(createCacheKey());
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * 生成缓存 Key
     * @return Key
     */
    private String createCacheKey(){
        // Built from the rider id at call time, so different riders save to and restore from
        // separate slots.
        return Toolkit.getRiderId() + "_alive_order";
    }

    /**
     * True makes executeOperationQueue return without running anything; recording, removing and
     * querying still work.
     */
    public void setExecuteDisable(boolean executeDisable) {
        isExecuteDisable = executeDisable;
    }

    /**
     * Clears memory only; a saved copy in the Preloader stays until a restore consumes it or finds
     * it expired.
     */
    public void clearAll(){
        orders.clear();
    }
}
