// Stand-in for the mtop gateway SDK (mtopsdk.mtop.domain.ProtocolEnum): transport of a gateway request.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP, HTTPSECURE
}
