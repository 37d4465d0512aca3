/*
 * Wires the IM modules into one process-wide engine and starts it for a user. The host sets any
 * modules it supplies, then calls init. init fills the rest with defaults (upload excepted),
 * initializes them with the shared params, and builds fresh message and conversation services on
 * the RPC module. It then registers a listener with the channel before starting the channel. The
 * getters then hand modules and services to the rest of the IM code; the services are null until
 * the first init.
 */
package com.milavan.wireless.im;

import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.module.channel.DoradoChannelModule;
import com.milavan.wireless.im.module.channel.IChannelModule;
import com.milavan.wireless.im.module.channel.ResponseListener;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.module.monitor.StatisticsModule;
import com.milavan.wireless.im.module.monitor.StatisticsModuleImpl;
import com.milavan.wireless.im.module.monitor.SwitchModule;
import com.milavan.wireless.im.module.monitor.SwitchModuleImpl;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.rpc.RPCModule;
import com.milavan.wireless.im.module.storage.FileStorageModule;
import com.milavan.wireless.im.module.storage.IFileStorageModule;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM engine: holds the modules the host hands in (channel, RPC, upload, storage, switch,
 * statistics; defaults for those it leaves out) and the message and conversation services built on
 * them. init starts it for the signed-in user; the channel's pushes then reach the services.
 */
public class IMServiceEngine {

    /**
     * One eager instance shared by the whole process.
     */
    private static final IMServiceEngine INSTANCE = new IMServiceEngine();

    /**
     * volatile so isInitSuccess, which takes no lock, sees the value init wrote.
     */
    private volatile boolean initSuccess;
    /**
     * One logger shared by the storage module and the channel listener.
     */
    private final L log = new L();
    private String appCode;
    private long userId;

    private IChannelModule channelModule;
    private IRPCModule rpcModule;
    private IFileUploadModule fileUploadModule;
    private IFileStorageModule fileStorageModule;
    private SwitchModule switchModule;
    private StatisticsModule statisticsModule;
    private IAudioRecordModule audioRecordModule;
    private IMediaPlayerModule mediaPlayerModule;

    private MessageService messageService;
    private ConversationService conversationService;

    public static IMServiceEngine getInstance() {
        return INSTANCE;
    }

    public static boolean isInitSuccess() {
        return INSTANCE.initSuccess;
    }

    /**
     * Module setters return this for chaining and take effect at the next init. Services already
     * built keep the RPC module they were given.
     */
    public IMServiceEngine setChannelModule(IChannelModule channelModule) {
        this.channelModule = channelModule;
        return this;
    }

    public IMServiceEngine setRPCModule(IRPCModule rpcModule) {
        this.rpcModule = rpcModule;
        return this;
    }

    public IMServiceEngine setFileUploadModule(IFileUploadModule fileUploadModule) {
        this.fileUploadModule = fileUploadModule;
        return this;
    }

    public IMServiceEngine setFileStorageModule(IFileStorageModule fileStorageModule) {
        this.fileStorageModule = fileStorageModule;
        return this;
    }

    public IMServiceEngine setSwitchModule(SwitchModule switchModule) {
        this.switchModule = switchModule;
        return this;
    }

    public IMServiceEngine setStatisticsModule(StatisticsModule statisticsModule) {
        this.statisticsModule = statisticsModule;
        return this;
    }

    /**
     * Starts the engine for a user. A second call (the next sign-in) builds new services and hands
     * the channel a new listener. params go to each module's initialize.
     */
    public synchronized boolean init(String appCode, long userId, Map<String, Object> params) {
        this.appCode = appCode;
        this.userId = userId;
        // Null params become an empty map so every initialize call gets a map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Defaults apply only to modules not set. Upload has no default and stays null, so it is
        // initialized only when supplied.
        if (channelModule == null) {
            channelModule = new DoradoChannelModule();
        }
        if (rpcModule == null) {
            rpcModule = new RPCModule();
        }
        if (fileStorageModule == null) {
            fileStorageModule = new FileStorageModule(log);
        }
        if (switchModule == null) {
            switchModule = new SwitchModuleImpl();
        }
        if (statisticsModule == null) {
            statisticsModule = new StatisticsModuleImpl();
        }
        // The storage and channel modules are not given params here; the channel is started last,
        // below.
        rpcModule.initialize(params);
        switchModule.initialize(params);
        statisticsModule.initialize(params);
        if (fileUploadModule != null) {
            fileUploadModule.initialize(params);
        }
        // init builds new services, with empty conversation state, each time it runs; listeners
        // added to the old services do not carry over.
        messageService = new MessageService(rpcModule);
        conversationService = new ConversationService(rpcModule);

        // Each Supplier reads the engine's current field when called, not the service that existed
        // at registration, so pushes go to the services the latest init built.
        channelModule.registerMessageListener(new ResponseListener(
                new Supplier<MessageReceiveHandler>() {
                    @Override
                    public MessageReceiveHandler get() {
                        return messageService.receiveHandler;
                    }
                },
                new Supplier<ConversationReceiveHandler>() {
                    @Override
                    public ConversationReceiveHandler get() {
                        return conversationService.receiveHandler;
                    }
                },
                new Supplier<MessageDeleteHandler>() {
                    @Override
                    public MessageDeleteHandler get() {
                        return messageService.deleteHandler;
                    }
                },
                new Supplier<ConversationDeleteHandler>() {
                    @Override
                    public ConversationDeleteHandler get() {
                        return conversationService.deleteHandler;
                    }
                },
                new Supplier<L>() {
                    @Override
                    public L get() {
                        return log;
                    }
                }));
        // The channel subscribes its topics once; a later sign-in only refreshes them.
        if (initSuccess) {
            // After a successful start the channel only refreshes its topics, and initSuccess
            // stays true whatever initTopics does.
            channelModule.initTopics();
        } else {
            // Until one start succeeds, each init retries the full initialize: a failed first call
            // leaves initSuccess false and the next call tries again.
            initSuccess = channelModule.initialize(params);
        }
        return initSuccess;
    }

    public L getLog() {
        return log;
    }

    public String getAppCode() {
        return appCode;
    }

    public long getUserId() {
        return userId;
    }

    public IChannelModule getChannelModule() {
        return channelModule;
    }

    public IFileUploadModule getFileUploadModule() {
        return fileUploadModule;
    }

    public SwitchModule getSwitchModule() {
        return switchModule;
    }

    public IAudioRecordModule getAudioRecordModule() {
        return audioRecordModule;
    }

    public IMediaPlayerModule getMediaPlayerModule() {
        return mediaPlayerModule;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public ConversationService getConversationService() {
        return conversationService;
    }
}
