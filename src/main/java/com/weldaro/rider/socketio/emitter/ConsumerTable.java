package com.weldaro.rider.socketio.emitter;

import com.weldaro.rider.socketio.consumer.ArriveShopNotifyConsumer;
import com.weldaro.rider.socketio.consumer.CarryRightChangeConsumer;
import com.weldaro.rider.socketio.consumer.DialogConsumer;
import com.weldaro.rider.socketio.consumer.ForbiddenNotifyConsumer;
import com.weldaro.rider.socketio.consumer.IConsumer;
import com.weldaro.rider.socketio.consumer.LostConnectionConsumer;
import com.weldaro.rider.socketio.consumer.ModifyPhoneSuccessConsumer;
import com.weldaro.rider.socketio.consumer.ModifyUserAddressConsumer;
import com.weldaro.rider.socketio.consumer.NewMessageArriveConsumer;
import com.weldaro.rider.socketio.consumer.OrderDiagnosisConsumer;
import com.weldaro.rider.socketio.consumer.ReceivingQualificationConsumer;
import com.weldaro.rider.socketio.consumer.ResidentCheckinConsumer;
import com.weldaro.rider.socketio.consumer.VerifyResultConsumer;
import com.weldaro.rider.socketio.consumer.WeatherChangeConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Topic to consumer table for socket messages. The server's topic names are not in the tree, so
 * each topic is named after its consumer (e.g. "weatherChange" for WeatherChangeConsumer).
 */
public final class ConsumerTable {

    private static final Map<String, IConsumer> CONSUMERS = new HashMap<>();

    static {
        CONSUMERS.put("arriveShopNotify", new ArriveShopNotifyConsumer());
        CONSUMERS.put("carryRightChange", new CarryRightChangeConsumer());
        CONSUMERS.put("dialog", new DialogConsumer());
        CONSUMERS.put("forbiddenNotify", new ForbiddenNotifyConsumer());
        CONSUMERS.put("lostConnection", new LostConnectionConsumer());
        CONSUMERS.put("modifyPhoneSuccess", new ModifyPhoneSuccessConsumer());
        CONSUMERS.put("modifyUserAddress", new ModifyUserAddressConsumer());
        CONSUMERS.put("newMessageArrive", new NewMessageArriveConsumer());
        CONSUMERS.put("orderDiagnosis", new OrderDiagnosisConsumer());
        CONSUMERS.put("receivingQualification", new ReceivingQualificationConsumer());
        CONSUMERS.put("residentCheckin", new ResidentCheckinConsumer());
        CONSUMERS.put("verifyResult", new VerifyResultConsumer());
        CONSUMERS.put("weatherChange", new WeatherChangeConsumer());
    }

    private ConsumerTable() {
    }

    /** The consumer of a topic, or null when no consumer handles it. */
    public static IConsumer get(String topic) {
        return topic == null ? null : CONSUMERS.get(topic);
    }
}
