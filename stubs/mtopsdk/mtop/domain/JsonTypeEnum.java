// Stand-in for the mtop gateway SDK (mtopsdk.mtop.domain.JsonTypeEnum): response format asked of the gateway.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
