package com.milavan.wireless.cdss.core;

/**
 * Cacheable Data Share solution <br>
 * 内部协议的枚举定义
 */
public interface ProtocolSchema {
		
	/** 菜鸟cdss 服务器通信协议 */
	String PROTOCOL = "csp";
	
	/** 协议版本号 */
	String PROTOCOL_VERSION = "1.0";
	
	/** 初始化请求 request type */
	int REQUEST_TYPE_init = 1;
	
	/** 同步时序请求 request type */
	int REQUEST_TYPE_sync = 2;
	
	/** 同步请求 request type */
	int REQUEST_TYPE_sync_sequence = 3;
	
	/** 函数请求 request type */
	int REQUEST_TYPE_request = 4;

    /**
     * Used by buildRequest(topic, String), which sends data as one string.
     */
    int REQUEST_TYPE_request_bulk = 5;
	
	/** 取消一些 topic的订阅 request type */
	int REQUEST_TYPE_uninit = 6;

	/**
	 * buildRpcRequest writes the literal 7, so change both together.
	 */
	int REQUEST_TYPE_RPC=7;
	
	/** 服务器返回数据时，表示实际要返回的data body  */
	int RESPONSE_TYPE_data = 2;
	
	/** 序列返回标识 response type，此时data body 为 json array*/
	int RESPONSE_TYPE_sequence = 1;

    /** 服务器返回数据时，表示发出的某个上行请求的响应包 */
    int RESPONSE_TYPE_request_response = 3;

    /**
     * Response to an RPC request. It is distinct from the data (2), sequence (1) and request
     * response (3) types.
     */
    int RESPONSE_TYPE_RPC = 4;


    /** 控制数据时，表示收到控制包要做的事情 及 状态机state要发生的改变 update*/
	int COMMAND_TYPE_update = 1;
	
	/** 控制数据时，表示收到控制包要做的事情 及 状态机state要发生的改变 reinit*/
	int COMMAND_TYPE_reinit = 2;
}
